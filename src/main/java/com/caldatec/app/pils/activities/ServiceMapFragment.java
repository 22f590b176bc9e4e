/*
 * Shows health organisations of one service type near an address, both as pins on a Google map and
 * as swipeable detail pages, and keeps the pages and pins in step. onCreate reads the service slug
 * and title from the arguments and seeds the view model's current address from the GPS fix.
 * onActivityCreated wires the search box, the my-location button, the pager and marker clicks,
 * then starts the first load. Each load builds a URL from the slug and the address and fetches
 * JSON off the UI thread. It then refills the view model's organisation list, redraws the markers
 * and rebuilds the pager, so that index i in the pager and in the marker list names the same
 * organisation.
 */
package com.caldatec.app.pils.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.Toast;

import com.caldatec.app.pils.R;
import com.caldatec.app.pils.models.HealthOrganisation;
import com.caldatec.app.pils.services.GpsTracker;
import com.caldatec.app.pils.services.LocationService;
import com.caldatec.app.pils.services.UrlService;
import com.caldatec.app.pils.transforms.ZoomOutPageTransformer;
import com.caldatec.app.pils.viewModels.ServiceMapViewModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceMapFragment extends Fragment {

    private static final String TAG = "ServiceMapFragment";

    /**
     * Keys under which callers put the service slug and title into this fragment's arguments;
     * onCreate reads both and shows the title on the activity.
     */
    public static final String ARG_SERVICE_SLUG = "service_slug";
    public static final String ARG_SERVICE_TITLE = "service_title";

    /**
     * The slug goes into every request URL to select the service type, and refreshServiceType
     * replaces it.
     */
    private String serviceSlug;
    private String serviceTitle;

    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    private SearchView search;
    private SupportMapFragment mapFragment;
    private LocationService locationService;
    private GpsTracker mGpsTracker;
    /**
     * Holds the current address, the organisation list and the marker list; handlers below use one
     * index into both lists, so they must be filled in the same order.
     */
    private ServiceMapViewModel viewModel;
    private ImageButton btnUserMyLocation;

    public ServiceMapFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            serviceSlug = getArguments().getString(ARG_SERVICE_SLUG);
            serviceTitle = getArguments().getString(ARG_SERVICE_TITLE);
            getActivity().setTitle(serviceTitle);
        }

        // Each helper is created only when still null, so a repeated onCreate on the same instance
        // keeps the existing objects and the current address.
        if (mGpsTracker == null) {
            mGpsTracker = new GpsTracker(getActivity());
        }

        if (viewModel == null) {
            viewModel = new ServiceMapViewModel();
        }

        if (locationService == null) {
            locationService = new LocationService(getActivity(), Locale.getDefault());
            // The address is seeded only when the location service is first built; if the lookup
            // gives null, refreshServiceMap later does nothing until a search or the my-location
            // button sets one.
            viewModel.setCurrentAddress(locationService.getAddress(mGpsTracker.getLocation()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_service_location_map, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The alert only offers the settings screen; setup below continues either way, using
        // whatever address onCreate stored.
        if (!mGpsTracker.canGetLocation()) {
            ShowSettingsAlert();
        }

        search = (SearchView) getView().findViewById(R.id.searchView);

        btnUserMyLocation = (ImageButton) getView().findViewById(R.id.btnMyLocation);
        btnUserMyLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Re-reads the GPS fix and reloads; this highlightMarker(0) acts on the markers
                // present before the asynchronous load ends, and onPostExecute highlights the
                // first marker again once the new ones exist.
                viewModel.setCurrentAddress(locationService.getAddress(mGpsTracker.getLocation()));
                refreshServiceMap();
                highlightMarker(0);
            }
        });

        pager = (ViewPager) getView().findViewById(R.id.pager);
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        // The child fragment manager is used because the detail pages are nested inside this
        // fragment.
        pagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlightMarker(position);
                // The page position indexes the organisation list directly, which is valid because
                // the adapter builds page i from the same list entry.
                HealthOrganisation healthOrganisation = viewModel.getHealthOrganisations().get(position);

                mapFragment.getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(healthOrganisation.getLatitude(), healthOrganisation.getLongitude())));
            }
        });

        mapFragment = ((SupportMapFragment) getFragmentManager().findFragmentById(R.id.map));
        mapFragment.getMap().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only organisation markers are in the list, so a click on the red
                // current-position marker gives -1 and returning false leaves that click to the
                // map's default handling.
                int position = viewModel.getHealthOrganisationMarkers().indexOf(marker);
                if (position < 0) {
                    return false;
                }
                // Moving the pager fires onPageSelected, which highlights the marker and centres
                // the camera on it.
                pager.setCurrentItem(position);
                return true;
            }
        });

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search.clearFocus();

                // The typed text is geocoded, and only an address whose country code is GB is
                // accepted; null or any other country shows the alert and keeps the previous
                // address.
                Address address = locationService.getAddress(query);
                if (address != null && "GB".equals(address.getCountryCode())) {
                    viewModel.setCurrentAddress(address);
                    refreshServiceMap();
                    highlightMarker(0);
                }
                else {
                    AlertDialog.Builder addressAlert = new AlertDialog.Builder(
                            getActivity());
                    addressAlert.setMessage("Unable to find a location for the search term provided. Please note this service is only available in England.");
                    addressAlert.setTitle("No Location Found");
                    addressAlert.setCancelable(false);
                    addressAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    });
                    addressAlert.create().show();
                }

                // Returning false leaves the submit to the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }

        });

        // First load, using the address seeded in onCreate.
        refreshServiceMap();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Does nothing while no current address is set; a new task is built on each call because an
     * AsyncTask instance can execute only once.
     */
    private void refreshServiceMap() {
        if (viewModel.getCurrentAddress() != null) {
            String url = UrlService.getLocalHealthServicesUrl(
                    this.serviceSlug,
                    viewModel.getCurrentAddress().getLatitude(),
                    viewModel.getCurrentAddress().getLongitude());

            new ApiOperation().execute(url);
        }
    }

    /**
     * Switches to another service type and reloads the map for the current address.
     * @param slug slug of the new service type
     * @param title title shown for the new service type
     */
    public void refreshServiceType(String slug, String title) {
        this.serviceSlug = slug;
        this.serviceTitle = title;

        //change the title
        getActivity().setTitle(title);

        //update the map
        refreshServiceMap();
    }

    /**
     * Example with three markers and markerPosition 0: marker 0 turns orange and shows its info
     * window, markers 1 and 2 turn blue and hide theirs. With no markers the loop is skipped and
     * only the pager moves.
     */
    private void highlightMarker(int markerPosition) {
        for(int i = 0; i < viewModel.getHealthOrganisationMarkers().size(); i++) {
            Marker marker = viewModel.getHealthOrganisationMarkers().get(i);

            if (i == markerPosition) {
                marker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
                marker.showInfoWindow();
            }
            else {
                marker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                marker.hideInfoWindow();
            }
        }

        // When this changes the page, onPageSelected calls back here with the same position; the
        // pager is then already on that page, so the nesting stops.
        pager.setCurrentItem(markerPosition);
    }

    /*
        Function to show settings alert dialog
        On pressing Settings button will launch Settings Options
    */
    private void ShowSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Location Service");
        alertDialog.setMessage("The location service is not enabled on your device. Do you want to go to settings menu and enable this service?");

        // On pressing Settings button

        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                getActivity().startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * Pages are read straight from the view model's organisation list, so its size is the page
     * count at the time the adapter asks.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return HealthServiceDetailFragment.newInstance(viewModel.getHealthOrganisations().get(position));
        }

        @Override
        public int getCount() {
            return viewModel.getHealthOrganisations().size();
        }

        @Override
        public int getItemPosition(Object object){
            // Returning POSITION_NONE makes notifyDataSetChanged discard every existing page and
            // build new ones, so detail pages from a previous load are not reused for new
            // organisations.
            return POSITION_NONE;
        }
    }

    /**
     * doInBackground only downloads the raw response; parsing and all map and pager updates happen
     * in onPostExecute on the UI thread.
     */
    private class ApiOperation extends AsyncTask<String, Void, Void> {
        private final HttpClient client = new DefaultHttpClient();
        private String content;
        private String error = null;

        /**
         * The dialog is built when the task object is constructed, so the fragment must be
         * attached to an activity at that moment.
         */
        private ProgressDialog progressDialog = new ProgressDialog(getActivity());

        protected void onPreExecute() {
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }


        protected Void doInBackground(String... urls) {
            BufferedReader reader = null;
            try {
                URL url = new URL(urls[0]);
                URLConnection conn = url.openConnection();
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                StringBuilder sb = new StringBuilder();
                String line = null;
                // readLine drops line breaks, so the lines are joined without separators, which
                // leaves the JSON text parseable.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                content = sb.toString();
            } catch (Exception ex) {
                // Any failure (bad URL, connection or read error) stores its message and leaves
                // content unset.
                error = ex.getMessage();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception ex) {
                    Log.d(TAG, ex.getMessage());
                }
            }

            return null;
        }

        protected void onPostExecute(Void unused) {
            // If the fragment is no longer attached, the task returns before touching views.
            if (!isAdded()) {
                return;
            }
            progressDialog.dismiss();

            // The old list is cleared before parsing, so a failed load leaves no pages and no
            // organisation markers.
            viewModel.getHealthOrganisations().clear();

            if (error == null) {

                try {
                    JSONArray jsonArray = new JSONArray(content);

                    // An empty array only shows a toast; the map is still redrawn below with just
                    // the current-position marker.
                    if (jsonArray.length() == 0) {
                        Toast.makeText(getActivity().getBaseContext(), "No articles found. Please try again.", Toast.LENGTH_LONG).show();
                    }
                    else {
                        search.clearFocus();
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        viewModel.getHealthOrganisations().add(HealthOrganisation.newInstance(jsonObject));
                    }

                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                    // Organisations parsed before the failing element stay in the list and still
                    // get markers and pages below.
                    error = String.valueOf(e.getMessage());
                }
            }

            if (error != null) {
                Toast.makeText(getActivity(), "Unable to find health services. Please try again.", Toast.LENGTH_LONG).show();
            }

            //clear the map
            mapFragment.getMap().clear();

            //add custom marker for current position
            mapFragment.getMap().addMarker(new MarkerOptions().position(
                    new LatLng(
                            viewModel.getCurrentAddress().getLatitude(),
                            viewModel.getCurrentAddress().getLongitude()))
                    .title(viewModel.getCurrentAddress().getFeatureName())
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));

            //clear the markers list
            viewModel.getHealthOrganisationMarkers().clear();

            //add markers for each of the health service organisations
            for (int i = 0; i < viewModel.getHealthOrganisations().size(); i++) {
                // Markers are appended in organisation-list order, which keeps marker i and page i
                // pointing at the same organisation.
                Marker marker = mapFragment.getMap().addMarker(new MarkerOptions().position(
                        new LatLng(viewModel.getHealthOrganisations().get(i).getLatitude(), viewModel.getHealthOrganisations().get(i).getLongitude()))
                        .title(viewModel.getHealthOrganisations().get(i).getName())
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));

                viewModel.getHealthOrganisationMarkers().add(marker);
            }

            // Centres on the current address, not on the organisations, at zoom level 12.
            mapFragment.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(viewModel.getCurrentAddress().getLatitude(), viewModel.getCurrentAddress().getLongitude()), 12.0f));

            // With POSITION_NONE this rebuilds all pages from the refilled list.
            pagerAdapter.notifyDataSetChanged();

            // Selects the first organisation both on the map and in the pager after each load.
            highlightMarker(0);
        }
    }
}
