/*
 * Finds the device's position through the system LocationManager, asking GPS first and then the
 * network. Only enabled providers are consulted, and getLocation returns cached fixes rather than
 * requesting new ones.
 */
package com.caldatec.app.pils.services;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class GpsTracker {
    /**
     * Array order sets the priority, with GPS ahead of the network provider.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private LocationManager locationManager;

    public GpsTracker(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Whether GPS or the network can give the device's location
     */
    public boolean canGetLocation() {
        for (String provider : PROVIDERS) {
            if (this.locationManager.isProviderEnabled(provider)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The last known location of an enabled provider, or null
     */
    public Location getLocation() {
        for (String provider : PROVIDERS) {
            if (this.locationManager.isProviderEnabled(provider)) {
                // A provider that is enabled but has no cached fix yields null here, so the loop
                // falls through to the next provider.
                Location location = this.locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        }
        return null;
    }
}
