/*
 * Stand-in for the device's geocoder backend (none answers under Robolectric): a Robolectric
 * shadow of android.location.Geocoder that looks places up in a small table of its own.
 */
package host;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowGeocoder {
    // name, latitude, longitude, country code
    private static final Object[][] PLACES = {
            {"London", 51.5074, -0.1278, "GB"},
            {"Manchester", 53.4808, -2.2426, "GB"},
            {"Leeds", 53.8008, -1.5491, "GB"},
            {"Paris", 48.8566, 2.3522, "FR"},
            {"North Sea", 56.0, 3.0, null},
    };

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> addresses = new ArrayList<>();
        for (Object[] place : PLACES) {
            // A null name throws NullPointerException here, where Android's Geocoder throws
            // IllegalArgumentException.
            if (addresses.size() < maxResults && ((String) place[0]).equalsIgnoreCase(locationName.trim())) {
                addresses.add(address(place, (Double) place[1], (Double) place[2]));
            }
        }
        return addresses;
    }

    /** The place nearest to the location, at the location itself. */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // There is no range check on latitude or longitude here, unlike Android's Geocoder, which
        // throws IllegalArgumentException outside -90..90 and -180..180.
        Object[] nearest = PLACES[0];
        for (Object[] place : PLACES) {
            if (distance(place, latitude, longitude) < distance(nearest, latitude, longitude)) {
                nearest = place;
            }
        }
        List<Address> addresses = new ArrayList<>();
        addresses.add(address(nearest, latitude, longitude));
        return addresses.subList(0, Math.min(maxResults, 1));
    }

    private static double distance(Object[] place, double latitude, double longitude) {
        return Math.hypot((Double) place[1] - latitude, (Double) place[2] - longitude);
    }

    private static Address address(Object[] place, double latitude, double longitude) {
        Address address = new Address(Locale.UK);
        address.setFeatureName((String) place[0]);
        address.setLocality((String) place[0]);
        address.setCountryCode((String) place[3]);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }
}
