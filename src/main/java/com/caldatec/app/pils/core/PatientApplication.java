/*
 * Keeps app-wide state in static fields that the rest of the app reads through static accessors.
 * onCreate opens the private preferences file, builds the fixed list of three article types and
 * creates the bookmark service, so every accessor relies on onCreate having run first. The
 * professional flag is stored in preferences and survives restarts, while the navigation position
 * lives only in memory for the life of the process.
 */
package com.caldatec.app.pils.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.caldatec.app.pils.R;
import com.caldatec.app.pils.models.ArticleType;
import com.caldatec.app.pils.services.BookmarkService;

import java.util.ArrayList;

public class PatientApplication extends Application {

    private static final String SHARED_PREFERENCES_PRIVATE = "SharedPreferencesPrivate";
    private static final String SHARED_PREFERENCES_UPGRADE_PURCHASED = "SharedPreferencesUpgradePurchased";
    private static int mNavigationPosition;
    private static boolean mIsProfessional;
    private static ArrayList<ArticleType> mArticleTypeList;
    private static BookmarkService mBookmarkService;
    private static SharedPreferences mSharedPreferences;

    /**
     * Reads the stored flag, defaulting to false when it was never written; calling this before
     * onCreate throws because the preferences field is still null.
     */
    public static boolean getIsProfessional() {
        return mSharedPreferences.getBoolean(SHARED_PREFERENCES_UPGRADE_PURCHASED, false);
    }

    public static void setIsProfessional(boolean value) {
        // commit writes synchronously, so a read right after this call sees the new value.
        mSharedPreferences.edit().putBoolean(SHARED_PREFERENCES_UPGRADE_PURCHASED, value).commit();
    }

    public static ArrayList<ArticleType> getArticleTypeList() {
        return mArticleTypeList;
    }

    public static BookmarkService getBookmarkService() {
        return mBookmarkService;
    }

    public static int getNavigationPosition() {
        return mNavigationPosition;
    }

    /**
     * Kept only in memory, so it returns to zero when the process restarts.
     */
    public static void setNavigationPosition(int value) {
        mNavigationPosition = value;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Load the shared preferences when the application starts
        mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES_PRIVATE,
                Context.MODE_PRIVATE);

        mArticleTypeList = new ArrayList<ArticleType>();
        // The list must exist before this call, because populateArticleTypeList only appends to
        // it.
        populateArticleTypeList();

        mBookmarkService = new BookmarkService(getApplicationContext());
    }

    private void populateArticleTypeList() {
        mArticleTypeList.add(new ArticleType("pil", "Health Information",
                R.drawable.ic_patient, R.drawable.ic_patient_left_selector,
                "Health Information %s"));

        mArticleTypeList.add(new ArticleType("dil", "Drug Information",
                R.drawable.ic_medicine, R.drawable.ic_medicine_left_selector,
                "Drug Information %s"));

        mArticleTypeList.add(new ArticleType("pplus", "Professional",
                R.drawable.ic_professional,
                R.drawable.ic_professional_left_selector,
                "Professional %s"));
    }

}
