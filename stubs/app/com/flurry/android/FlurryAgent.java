/*
 * Stand-in for Flurry's analytics agent (an outside service that cannot be had here):
 * the two calls the app makes, which send nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }
}
