/*
 * Wraps Android's Geocoder, created with a given locale, to turn a place name, a latitude and
 * longitude pair, or a Location into a single Address. Each lookup asks for at most one result and
 * returns the first one, or null when there is none. A failed lookup is only logged and also
 * returns null.
 */
package com.caldatec.app.pils.services;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationService {
    private GoogleMap map;
    private Context context;
    private Geocoder geocoder;
    private Locale locale;

    public LocationService(Context context, Locale locale) {
        this.context = context;
        this.locale = locale;
        this.geocoder = new Geocoder(context, locale);
    }

    public Address getAddress(String location) {
        Address address = null;
        try {
            // A maximum of 1 limits the geocoder to the single best match.
            List<Address> addressResults = this.geocoder.getFromLocationName(location, 1);
            if (addressResults != null && addressResults.size() > 0) {
                address = addressResults.get(0);
            }
        } catch (IOException e) {
            // Log message is the exception text; the caller only sees a null address.
            Log.d("LocationService.getAddress", e.getMessage());
        }

        return address;
    }

    public Address getAddress(Double latitude, Double longitude) {
        Address address = null;
        try {
            List<Address> addressResults = this.geocoder.getFromLocation(latitude, longitude, 1);
            if (addressResults != null && addressResults.size() > 0) {
                address = addressResults.get(0);
            }
        } catch (IOException e) {
            Log.d("LocationService.getAddress", e.getMessage());
        }

        return address;
    }

    public Address getAddress(Location location) {
        if (location != null) {
            // Delegates to the coordinate lookup, so a Location yields the same result as its
            // latitude and longitude.
            return getAddress(location.getLatitude(), location.getLongitude());
        }
        else {
            return null;
        }
    }
}
