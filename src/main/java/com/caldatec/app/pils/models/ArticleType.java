/*
 * Read-only description of one kind of article: a short slug, a display name, two drawable
 * resource ids for an icon and a button selector, and a category pattern such as "Health
 * Information %s" with one %s placeholder.
 */
package com.caldatec.app.pils.models;

public class ArticleType {
    private String mSlug;
    private String mName;
    private int mIcon;
    private int mButtonSelector;
    private String mCategory;

    public ArticleType(String slug, String name, int icon, int buttonSelector,
                       String category) {
        mSlug = slug;
        mName = name;
        mIcon = icon;
        mButtonSelector = buttonSelector;
        mCategory = category;
    }

    public String getSlug() {
        return mSlug;
    }

    public String getName() {
        return mName;
    }

    public int getIcon() {
        return mIcon;
    }

    public int getButtonSelector() {
        return mButtonSelector;
    }

    public String getCategory() {
        return mCategory;
    }
}
