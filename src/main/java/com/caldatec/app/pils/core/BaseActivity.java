package com.caldatec.app.pils.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldatec.app.pils.R;
import com.caldatec.app.pils.activities.BookmarksActivity;
import com.caldatec.app.pils.activities.BrowseActivity;
import com.caldatec.app.pils.activities.HealthServicesActivity;
import com.caldatec.app.pils.activities.HomeActivity;
import com.caldatec.app.pils.activities.SearchActivity;
import com.caldatec.app.pils.adapters.NavDrawerListAdapter;
import com.caldatec.app.pils.models.NavDrawerItem;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.util.ArrayList;

/**
 * Subclasses supply a layout that must contain drawer_layout and nav_drawer. The nav_drawer_items
 * and nav_drawer_item_icons arrays must each hold at least five entries.
 */
public abstract class BaseActivity extends FragmentActivity {

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;

    private CharSequence title;
    private String[] navMenuItemNames;
    private ArrayList<NavDrawerItem> navDrawerItems;
    private TypedArray navMenuItemIcons;
    private NavDrawerListAdapter navDrawerListAdapter;

    protected abstract int getMainLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If there is no internet connection and the current activity is
        // NOT the home activity, display the no internet connection dialog
        if (!getIsNetworkConnectionAvailable()
                && getMainLayout() != R.layout.activity_home) {

            // The dialog does not stop onCreate, so the layout and drawer below are still built.
            // Because it is not cancelable, Back cannot dismiss it; only Ok finishes the activity.
            AlertDialog.Builder networkAlert = new AlertDialog.Builder(this);
            networkAlert
                    .setMessage("This app requires an internet connection to function correctly. Please connect your device to the internet and try again.");
            networkAlert.setTitle("No Internet Connection");
            networkAlert.setCancelable(false);
            networkAlert.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Close current activity as no internet connection has
                            // been found
                            finish();
                        }
                    });

            networkAlert.create().show();
        }

        setContentView(getMainLayout());

        // get reference to the drawer layout
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // get reference to the list view
        drawerList = (ListView) findViewById(R.id.nav_drawer);
        // get an array of nav drawer menu item names
        navMenuItemNames = getResources().getStringArray(
                R.array.nav_drawer_items);
        // get an array of icons for the nav drawer menu items
        navMenuItemIcons = getResources().obtainTypedArray(
                R.array.nav_drawer_item_icons);
        // save current title
        this.title = getTitle();
        // create and fill a new array list with the navigation menu items to
        // display
        navDrawerItems = new ArrayList<NavDrawerItem>();

        // NavDrawerItem ids run 1 to 5, but list positions run 0 to 4. An icon entry that is not a
        // resource yields -1.
        navDrawerItems.add(new NavDrawerItem(1, navMenuItemNames[0],
                navMenuItemIcons.getResourceId(0, -1)));

        navDrawerItems.add(new NavDrawerItem(2, navMenuItemNames[1],
                navMenuItemIcons.getResourceId(1, -1)));

        navDrawerItems.add(new NavDrawerItem(3, navMenuItemNames[2],
                navMenuItemIcons.getResourceId(2, -1)));

        navDrawerItems.add(new NavDrawerItem(4, navMenuItemNames[3],
                navMenuItemIcons.getResourceId(3, -1)));

        navDrawerItems.add(new NavDrawerItem(5, navMenuItemNames[4],
                navMenuItemIcons.getResourceId(4, -1)));

        // Every icon id has been read by now; the TypedArray must not be touched after it is
        // recycled.
        navMenuItemIcons.recycle();

        // create an instance of the custom navigation drawer adapter
        navDrawerListAdapter = new NavDrawerListAdapter(getBaseContext(),
                navDrawerItems);

        // set the adapter on the list view
        drawerList.setAdapter(navDrawerListAdapter);

        // setup item click listener
        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        // enable ActionBar app icon to behave as action to toggle nav drawer
        getActionBar().setHomeButtonEnabled(true);

        // show the up affordance next to the app icon
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // The two zeros are the open and close description string resources.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.drawable.ic_navigation_drawer, 0, 0) {

            // Called when a drawer has settled in a completely closed state
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getActionBar().setTitle(title);
                // Rebuild the options menu
                invalidateOptionsMenu();
            }

            // Called when a drawer has settled in a completely open state
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActionBar().setTitle(R.string.menu);
                // Rebuild the options menu
                invalidateOptionsMenu();
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);

        // Set positions of navigation drawer item
        drawerList.setItemChecked(PatientApplication.getNavigationPosition(), true);

        // If the upgrade has been purchased, hide the advertising banner
        if (PatientApplication.getIsProfessional()) {
            // The banner is looked up by id and may be missing from a layout, hence the null
            // check.
            MobclixMMABannerXLAdView bannerAdd = (MobclixMMABannerXLAdView) findViewById(R.id.banner_adview);
            if (bannerAdd != null) {
                bannerAdd.pause();
                bannerAdd.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Orientation is forced on every start: landscape when the isTablet resource is true,
        // portrait otherwise.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Detect whether there is a valid internet connection.
     */
    private boolean getIsNetworkConnectionAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A connection that is still being set up also counts as available.
        boolean isConnected = activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();

        return isConnected;
    }

    /**
     * Creates a new intent based on which item in the nav drawer has been clicked, and starts the activity
     *
     * @param position The position of the navigation item
     */
    protected void onNavItemSelected(int position) {
        Intent newIntent = null;

        // Cases follow the drawer order built in onCreate. An unlisted position leaves the intent
        // null.
        switch (position) {
            case 0: // Home
                newIntent = new Intent(this, HomeActivity.class);
                break;
            case 1:
                newIntent = new Intent(this, SearchActivity.class);
                break;
            case 2:
                newIntent = new Intent(this, BrowseActivity.class);
                break;
            case 3: // Bookmarks
                newIntent = new Intent(this, BookmarksActivity.class);
                break;
            case 4: // Health services
                newIntent = new Intent(this, HealthServicesActivity.class);
                break;

            default:
                break;
        }

        // This runs before the intent is checked, so a position outside 0 to 4 throws here.
        setTitle(navDrawerItems.get(position).getTitle());

        // Hide the navigation drawer
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawer(drawerList);
        }

        if (newIntent != null) {
            // If the target already sits in the back stack, the activities above it are finished
            // rather than stacked again.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(newIntent);
            // Zero for both animations makes drawer navigation swap screens without a transition.
            overridePendingTransition(0, 0);

            // Save the appropriate position so we can highlight it on other screens
            PatientApplication.setNavigationPosition(position);
        } else {
            Log.d("BaseActivity", "Error in creating new intent");
        }
    }

    /**
     * Returns false for items the toggle does not handle; subclasses handle their own items by
     * overriding this.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawers.
        // ActionBarDrawerToggle will take care of this.
        return drawerToggle.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passed on so the toggle indicator matches the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Slide menu item click listener
     */
    private class DrawerItemClickListener implements
            ListView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // display view for selected nav drawer item
            onNavItemSelected(position);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title is kept so that onDrawerClosed restores it after the drawer has shown the menu
        // title.
        this.title = title;
        getActionBar().setTitle(this.title);
    }

    /**
     * This only highlights the item; it does not navigate.
     */
    public void selectNavigationItem(int position) {
        drawerList.setItemChecked(position, true);
    }
}
