/*
 * Pairs a list of service types with a single ServiceMapFragment. Two string-array resources, the
 * slugs and the display names, are read side by side by index, so both must have the same length
 * and order. onCreate shows the map for the first type and marks row 0 as checked. Later taps
 * reuse the same fragment instance through refreshServiceType instead of replacing it.
 */
package com.caldatec.app.pils.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.caldatec.app.pils.R;
import com.caldatec.app.pils.core.BaseActivity;

/**
 * Health services activity: a map of nearby services of the chosen type
 */
public class HealthServicesActivity extends BaseActivity {

    /**
     * Created once in onCreate and kept, so that list taps can update the map in place.
     */
    private ServiceMapFragment mServiceMapFragment;

    @Override
    protected int getMainLayout() {
        return R.layout.activity_health_services;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Select Health services from navigation panel
        selectNavigationItem(4);

        // Index i in both arrays describes the same service type; if either array is empty,
        // reading index 0 below throws.
        final String[] serviceSlugs = getResources().getStringArray(R.array.service_type_slugs);
        final String[] serviceNames = getResources().getStringArray(R.array.service_type_names);

        // Show the map for the first service type
        Bundle args = new Bundle();
        args.putString(ServiceMapFragment.ARG_SERVICE_SLUG, serviceSlugs[0]);
        args.putString(ServiceMapFragment.ARG_SERVICE_TITLE, serviceNames[0]);
        mServiceMapFragment = new ServiceMapFragment();
        mServiceMapFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.service_map_container, mServiceMapFragment).commit();

        // Choosing another service type reloads the map
        ListView serviceTypeList = (ListView) findViewById(R.id.service_type_list);
        // The activated row layout draws a checked row differently, and row 0 is marked checked to
        // match the map shown first.
        serviceTypeList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, serviceNames));
        serviceTypeList.setItemChecked(0, true);
        serviceTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One position indexes both arrays, giving the slug that is loaded and the name
                // that is shown together.
                mServiceMapFragment.refreshServiceType(serviceSlugs[position], serviceNames[position]);
            }
        });
    }
}
