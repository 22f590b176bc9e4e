/*
 * Serializable record of a saved page, holding its URL, title and icon resource name, set only
 * through the three-argument constructor; the no-argument constructor leaves all three null.
 */
package com.caldatec.app.pils.models;

import java.io.Serializable;

public class Bookmark implements Serializable {

    private String mUrl;
    private String mTitle;
    private String mIconResourceName;

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getIconResourceName() {
        return mIconResourceName;
    }

    public Bookmark() {
    }

    public Bookmark(String url, String title, String iconResourceName) {
        mUrl = url;
        mTitle = title;
        mIconResourceName = iconResourceName;
    }

}
