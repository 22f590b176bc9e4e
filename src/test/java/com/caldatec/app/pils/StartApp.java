/*
 * Starts the local server and the device location through AppHost, builds the home screen, and
 * prints its title, each drawer item and each home button's title. The app can be seen running
 * this way with no assertions, and the run fails only if a step throws.
 */
package com.caldatec.app.pils;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caldatec.app.pils.activities.HomeActivity;
import com.caldatec.app.pils.models.NavDrawerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, and prints the home screen:
 * mvn -q test -Dtest=StartApp (not part of the test run).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("MedSearch stand-in at " + AppHost.start());
        AppHost.setLocation(53.4808, -2.2426);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        System.out.println("Title: " + home.getActionBar().getTitle());
        ListView drawer = (ListView) home.findViewById(R.id.nav_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            // isItemChecked marks the drawer entry that home selects for itself.
            System.out.println("Drawer item: " + ((NavDrawerItem) drawer.getItemAtPosition(i)).getTitle()
                    + (drawer.isItemChecked(i) ? " (checked)" : ""));
        }
        ViewGroup buttons = (ViewGroup) home.findViewById(R.id.home_buttons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            System.out.println("Button: " + ((TextView) buttons.getChildAt(i).findViewById(R.id.title)).getText());
        }
    }
}
