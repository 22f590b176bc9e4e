/*
 * Holds the state of a map of health services: the chosen organisation, the location search text,
 * the current address and its marker, and the organisations found along with their markers. It has
 * only getters and setters that store and return references, without copying.
 */
package com.caldatec.app.pils.viewModels;

import android.location.Address;

import com.caldatec.app.pils.models.HealthOrganisation;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Locale;

public class ServiceMapViewModel {
    private String organisationSlug;
    private String locationSearchTerm;
    private Address currentAddress;
    private Marker currentLocationMarker;
    private ArrayList<HealthOrganisation> healthOrganisations;
    private ArrayList<Marker> healthOrganisationMarkers;


    public ServiceMapViewModel() {
        // Starts with an empty Address in the default locale rather than null, so callers can read
        // it before any lookup; the slug and search term start null.
        this.currentAddress = new Address(Locale.getDefault());
        // Null means no current-location marker has been placed yet.
        this.currentLocationMarker = null;
        this.healthOrganisations = new ArrayList<>();
        // Both lists start empty and are replaced, not copied, by their setters.
        this.healthOrganisationMarkers = new ArrayList<Marker>();
    }

    public String getOrganisationSlug() {
        return this.organisationSlug;
    }

    public void setOrganisationSlug(String organisationSlug) {
        this.organisationSlug = organisationSlug;
    }

    public String getLocationSearchTerm() {
        return locationSearchTerm;
    }

    public void setLocationSearchTerm(String locationSearchTerm) {
        this.locationSearchTerm = locationSearchTerm;
    }

    public Address getCurrentAddress() {
        return currentAddress;
    }

    public void setCurrentAddress(Address currentAddress) {
        this.currentAddress = currentAddress;
    }


    public Marker getCurrentLocationMarker() {
        return currentLocationMarker;
    }

    public void setCurrentLocationMarker(Marker currentLocationMarker) {
        this.currentLocationMarker = currentLocationMarker;
    }

    public ArrayList<HealthOrganisation> getHealthOrganisations() {
        return healthOrganisations;
    }

    public void setHealthOrganisations(ArrayList<HealthOrganisation> healthOrganisations) {
        this.healthOrganisations = healthOrganisations;
    }

    public ArrayList<Marker> getHealthOrganisationMarkers() {
        return healthOrganisationMarkers;
    }

    public void setHealthOrganisationMarkers(ArrayList<Marker> healthOrganisationMarkers) {
        this.healthOrganisationMarkers = healthOrganisationMarkers;
    }

}
