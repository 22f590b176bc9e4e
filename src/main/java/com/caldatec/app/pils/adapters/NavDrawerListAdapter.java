/*
 * Lets IconTitleListAdapter show navigation drawer entries, taking each row's title and icon
 * resource id directly from the NavDrawerItem.
 */
package com.caldatec.app.pils.adapters;

import android.content.Context;

import com.caldatec.app.pils.models.NavDrawerItem;

import java.util.ArrayList;

public class NavDrawerListAdapter extends IconTitleListAdapter<NavDrawerItem> {

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        super(context, navDrawerItems);
    }

    @Override
    protected String getTitle(NavDrawerItem item) {
        return item.getTitle();
    }

    @Override
    protected int getIcon(NavDrawerItem item) {
        return item.getIcon();
    }
}
