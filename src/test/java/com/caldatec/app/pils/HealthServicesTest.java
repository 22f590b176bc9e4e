/*
 * Checks the health-services screen against the local server, with the device location set through
 * AppHost and the map read through getMarkers and getCameraTarget. One long test moves a single
 * activity through location, card and marker selection, a typed place, a type change, rejected
 * places, the my-location button and a failed request. Each step builds on the state the previous
 * step left. A second test covers the alert shown when location is off.
 */
package com.caldatec.app.pils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.caldatec.app.pils.activities.HealthServicesActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HealthServicesTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    private static HealthServicesActivity open() {
        HealthServicesActivity activity = Robolectric.buildActivity(HealthServicesActivity.class).setup().get();
        // Runs the location lookup and the service load that opening queued, so markers and cards
        // exist when this returns.
        AppHost.idle();
        return activity;
    }

    private static GoogleMap map(HealthServicesActivity activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** The map's marker titles: the current place first, then the services, nearest first. */
    private static String titles(GoogleMap map) {
        // A trailing * marks the marker whose info window is open, so one string gives both the
        // order and the selection.
        StringBuilder titles = new StringBuilder();
        for (Marker marker : map.getMarkers()) {
            titles.append(marker.getTitle()).append(marker.isInfoWindowShown() ? "*" : "").append("; ");
        }
        return titles.toString();
    }

    @Test
    public void nearbyServicesBecomeMarkersAndCardsThatFollowEachOtherAndTheChosenPlaceAndType() {
        AppHost.setLocation(53.4808, -2.2426);
        HealthServicesActivity activity = open();
        GoogleMap map = map(activity);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

        assertEquals("GP Practices", activity.getActionBar().getTitle());
        assertEquals("Manchester; Piccadilly Health Centre*; Manchester Road Surgery; Headingley Practice; Soho Medical Centre; ",
                titles(map));
        // There are four cards for five markers because the first marker is the place; card n
        // pairs with marker n + 1.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Piccadilly Health Centre", ((TextView) pager.findViewById(R.id.name)).getText());

        // A card selects its marker and centres the map on it; a marker selects its card
        pager.setCurrentItem(2);
        // Card 2 selects marker 3 by that offset, and the camera moves to that marker's latitude.
        assertTrue(map.getMarkers().get(3).isInfoWindowShown());
        assertEquals(53.8190, map.getCameraTarget().latitude, 1e-9);
        // In the other direction, tapping marker 2 selects card 1 and moves the star.
        map.clickMarker(map.getMarkers().get(2));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Manchester; Piccadilly Health Centre; Manchester Road Surgery*; Headingley Practice; Soho Medical Centre; ",
                titles(map));

        // A place in England re-centres and reloads
        SearchView search = (SearchView) activity.findViewById(R.id.searchView);
        // Submitting a place re-centres on it and reorders the services, nearest to Leeds first,
        // with the nearest one selected.
        search.setQuery("Leeds", true);
        AppHost.idle();
        assertEquals("Leeds; Headingley Practice*; Piccadilly Health Centre; Manchester Road Surgery; Soho Medical Centre; ",
                titles(map));
        assertEquals(53.8008, map.getCameraTarget().latitude, 1e-9);

        // Another service type reloads for the same place
        ((ListView) activity.findViewById(R.id.service_type_list)).performItemClick(null, 1, 1);
        AppHost.idle();
        assertEquals("Pharmacies", activity.getActionBar().getTitle());
        assertEquals("Leeds; Deansgate Pharmacy*; Strand Pharmacy; ", titles(map));

        // A place abroad, in no country or unknown is not searched
        for (String place : new String[] {"Paris", "North Sea", "Atlantis"}) {
            // The reset makes sure the dialog checked is the one this query raised, not one from
            // before.
            ShadowAlertDialog.reset();
            search.setQuery(place, true);
            AppHost.idle();
            assertEquals("No Location Found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            assertEquals("Leeds; Deansgate Pharmacy*; Strand Pharmacy; ", titles(map));
        }

        // My location goes back to the device's location
        activity.findViewById(R.id.btnMyLocation).performClick();
        AppHost.idle();
        // The place goes back to Manchester while Pharmacies stays the chosen type.
        assertEquals("Manchester; Deansgate Pharmacy*; Strand Pharmacy; ", titles(map));

        // A failed request says so and leaves none of the last type's services
        System.setProperty("medsearch.api.url", System.getProperty("medsearch.api.url") + "/unknown");
        ((ListView) activity.findViewById(R.id.service_type_list)).performItemClick(null, 2, 2);
        // Appending /unknown breaks the API URL for this request; AppHost.start in the next test's
        // setUp sets the property again.
        AppHost.idle();
        assertEquals("Unable to find health services. Please try again.", ShadowToast.getTextOfLatestToast());
        // Only the place marker remains, and the pager has no cards.
        assertEquals("Manchester; ", titles(map));
        assertEquals(0, pager.getAdapter().getCount());
    }

    @Test
    public void withLocationOffTheSettingsAlertShows() {
        // With location disabled, opening the screen raises the Location Service alert.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLocationEnabled(false);
        open();
        assertEquals("Location Service", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
