package com.caldatec.app.pils;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import host.MedSearchServer;

/**
 * The host's part for the app: the MedSearch stand-in with the API setting pointed at it,
 * the device's location, and the app's background work, run when the main thread has settled.
 */
public final class AppHost {
    /**
     * Created once, on the first start, and reused by every later test in the JVM.
     */
    private static MedSearchServer sServer;
    private static final List<Runnable> sBackgroundWork = new ArrayList<>();

    public static String start() throws Exception {
        if (sServer == null) {
            // Port 0 lets the system pick a free port.
            sServer = new MedSearchServer(0);
        }
        // Set on every start because a test may change it, for example by appending an unknown
        // path.
        System.setProperty("medsearch.api.url", sServer.getUrl());
        sBackgroundWork.clear();
        // AsyncTasks are queued here instead of run, so they run only inside idle().
        ShadowPausedAsyncTask.overrideExecutor(sBackgroundWork::add);
        return sServer.getUrl();
    }

    public static void setLocation(double latitude, double longitude) {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(location);
    }

    /** Lets the main thread settle, then runs the background work, each with its results on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // This loops because a task's results may queue more work. Tasks run oldest first.
        while (!sBackgroundWork.isEmpty()) {
            sBackgroundWork.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
