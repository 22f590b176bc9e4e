/*
 * Builds request URLs for the search API by joining the base address, a path made from the
 * arguments and the API key as a query parameter. All methods are static and share no state
 * besides the key.
 */
package com.caldatec.app.pils.services;

import android.net.Uri;

public class UrlService {
    private static final String ApiKey = "YOUR_API_KEY";

    // The API's address: the setting medsearch.api.url, read on each call
    private static String getApiUrl() {
        return System.getProperty("medsearch.api.url", "https://api.medsearch.example");
    }

    public static String getLocalHealthServicesUrl(String organisationSlug, double latitude, double longitude) {
        // Coordinates are printed by Java's double-to-string rules, so 51.5 and -0.1 give
        // ".../location/51.5/-0.1".
        return getApiUrl() + "/search/healthservices/" + organisationSlug +
                "/location/" + latitude + "/" + longitude + "?apikey=" + ApiKey;
    }

    public static String getArticleAtoZUrl(String collection, char firstLetter){
        // For example, collection "articles" and letter 'a' give base +
        // "/search/articles/atoz/a?apikey=" + key.
        return getApiUrl() + "/search/" + collection + "/atoz/" + firstLetter + "?apikey=" + ApiKey;
    }

    public static String getSearchUrl(String collection, String searchTerm) {
        // The term is lowercased, then percent-encoded by Uri.encode, so "Hay Fever" becomes
        // "hay%20fever".
        return getApiUrl() + "/search/" + collection +
                "/" + Uri.encode(searchTerm.toLowerCase()) + "?apikey=" + ApiKey;
    }
}
