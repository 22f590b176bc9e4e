/*
 * Holds a mutable title, URL and icon resource id, which stay null or 0 until they are set.
 * ArticleTitleListAdapter displays the title and icon, and BrowseActivity.openArticle passes all
 * three on.
 */
package com.caldatec.app.pils.models;

public class SearchResult {
    private String mTitle;
    private String mUrl;
    private int mIcon;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }
}
