package com.caldatec.app.pils.services;

import android.net.Uri;

public class UrlService {
    private static final String ApiKey = "YOUR_API_KEY";

    public static String getLocalHealthServicesUrl(String organisationSlug, double latitude, double longitude) {
        return "https://api.medsearch.example/search/healthservices/" + organisationSlug +
                "/location/" + latitude + "/" + longitude + "?apikey=" + ApiKey;
    }

    public static String getArticleAtoZUrl(String collection, char firstLetter){
        return "https://api.medsearch.example/search/" + collection + "/atoz/" + firstLetter + "?apikey=" + ApiKey;
    }

    public static String getSearchUrl(String collection, String searchTerm) {
        return "https://api.medsearch.example/search/" + collection +
                "/" + Uri.encode(searchTerm.toLowerCase()) + "?apikey=" + ApiKey;
    }
}
