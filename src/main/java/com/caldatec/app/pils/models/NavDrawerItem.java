/*
 * Holds a navigation drawer row's id, title and drawable resource id, all set once in the
 * constructor, with no setters.
 */
package com.caldatec.app.pils.models;

public class NavDrawerItem {
    private int mId;
    private String mTitle;
    private int mIcon;

    public NavDrawerItem(int id, String title, int icon) {
        mId = id;
        mTitle = title;
        mIcon = icon;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getIcon() {
        return mIcon;
    }
}
