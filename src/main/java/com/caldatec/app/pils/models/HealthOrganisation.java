/*
 * Holds a health service organisation parsed from one JSON object. It is Serializable so it can be
 * put in a Bundle, as HealthServiceDetailFragment does.
 */
package com.caldatec.app.pils.models;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class HealthOrganisation implements Serializable {

    private String mName;
    private String mAddress;
    private String mTelephone;
    private double mLatitude;
    private double mLongitude;

    /**
     * Name, Latitude and Longitude are required, because getString and getDouble throw
     * JSONException when they are absent; Address and Telephone use optString, which gives an
     * empty string instead.
     */
    public static HealthOrganisation newInstance(JSONObject jsonObject) throws JSONException {
        HealthOrganisation healthOrganisation = new HealthOrganisation();
        healthOrganisation.mName = jsonObject.getString("Name");
        healthOrganisation.mAddress = jsonObject.optString("Address");
        healthOrganisation.mTelephone = jsonObject.optString("Telephone");
        healthOrganisation.mLatitude = jsonObject.getDouble("Latitude");
        healthOrganisation.mLongitude = jsonObject.getDouble("Longitude");
        return healthOrganisation;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getTelephone() {
        return mTelephone;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
