/*
 * Shows the name, address and telephone number of one HealthOrganisation. newInstance stores the
 * organisation as a Serializable argument, and onCreateView reads it back from there. The fragment
 * therefore has to be created through newInstance, because with a plain constructor getArguments()
 * is null and onCreateView throws.
 */
package com.caldatec.app.pils.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldatec.app.pils.R;
import com.caldatec.app.pils.models.HealthOrganisation;

/**
 * The card for one health service organisation
 */
public class HealthServiceDetailFragment extends Fragment {

    private static final String ARG_HEALTH_ORGANISATION = "health_organisation";

    public static HealthServiceDetailFragment newInstance(HealthOrganisation healthOrganisation) {
        HealthServiceDetailFragment fragment = new HealthServiceDetailFragment();
        Bundle args = new Bundle();
        // Arguments are kept when the framework recreates the fragment, so the organisation
        // travels in the Bundle instead of in a field.
        args.putSerializable(ARG_HEALTH_ORGANISATION, healthOrganisation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself.
        View rootView = inflater.inflate(R.layout.fragment_health_service_detail, container, false);
        HealthOrganisation healthOrganisation = (HealthOrganisation) getArguments().getSerializable(ARG_HEALTH_ORGANISATION);

        ((TextView) rootView.findViewById(R.id.name)).setText(healthOrganisation.getName());
        ((TextView) rootView.findViewById(R.id.address)).setText(healthOrganisation.getAddress());
        ((TextView) rootView.findViewById(R.id.telephone)).setText(healthOrganisation.getTelephone());

        return rootView;
    }
}
