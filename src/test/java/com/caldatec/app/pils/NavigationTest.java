/*
 * Checks the app's navigation: home's article-type buttons, the drawer's route to each screen, the
 * dialog shown without a connection, and the banner after upgrading. Each screen is built from the
 * intent that the screen before it started, so the extras carried between screens are checked
 * along the way.
 */
package com.caldatec.app.pils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caldatec.app.pils.activities.BookmarksActivity;
import com.caldatec.app.pils.activities.BrowseActivity;
import com.caldatec.app.pils.activities.HealthServicesActivity;
import com.caldatec.app.pils.activities.HomeActivity;
import com.caldatec.app.pils.activities.SearchActivity;
import com.caldatec.app.pils.core.PatientApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void homeHasAButtonPerArticleTypeThatOpensItsBrowse() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup buttons = (ViewGroup) home.findViewById(R.id.home_buttons);

        // There is one button per article type, three here; child 1 is the drug type, and its
        // intent opens Browse with that type's title.
        assertEquals(3, buttons.getChildCount());
        assertEquals("Drug Information", ((TextView) buttons.getChildAt(1).findViewById(R.id.title)).getText());

        buttons.getChildAt(1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowseActivity.class.getName(), intent.getComponent().getClassName());
        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class, intent).setup().get();
        assertEquals("Drug Information", browse.getActionBar().getTitle());
    }

    @Test
    public void eachDrawerItemStartsItsScreenWithItsItemChecked() {
        // Listed in drawer order; each screen's own drawer must check the same position, which is
        // why SearchActivity selects item 1.
        Class<?>[] screens = {HomeActivity.class, SearchActivity.class, BrowseActivity.class,
                BookmarksActivity.class, HealthServicesActivity.class};
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        for (int position = 0; position < screens.length; position++) {
            ListView drawer = (ListView) home.findViewById(R.id.nav_drawer);
            // Every click comes from home; getNextStartedActivity pops the intent that this click
            // started.
            drawer.performItemClick(null, position, position);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[position].getName(), intent.getComponent().getClassName());

            // asSubclass gives buildActivity the Activity type it needs from the Class<?> array.
            View screen = Robolectric.buildActivity(screens[position].asSubclass(android.app.Activity.class), intent)
                    .setup().get().findViewById(R.id.nav_drawer);
            assertEquals(position, ((ListView) screen).getCheckedItemPosition());
        }
    }

    @Test
    public void withoutConnectionScreensButHomeSayItAndClose() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the app sees no connection.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);

        Robolectric.buildActivity(HomeActivity.class).setup();
        // Home shows no dialog even without a connection.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle());
        assertFalse(search.isFinishing());
        // The screen stays open until the positive button is pressed; idling after the click lets
        // the finish take effect.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(search.isFinishing());
    }

    @Test
    public void upgradeHidesTheBanner() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner_adview).getVisibility());

        // The home already built is not checked again; a new home built after the flag is set
        // hides the banner.
        PatientApplication.setIsProfessional(true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.banner_adview).getVisibility());
    }
}
