/*
 * Stand-in for the Google Maps Android API (a map renderer and service that cannot be had here):
 * only what the app calls; nothing is drawn.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
