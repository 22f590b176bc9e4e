/*
 * Lets IconTitleListAdapter show search results, taking each row's title and drawable resource id
 * straight from the SearchResult.
 */
package com.caldatec.app.pils.adapters;

import android.content.Context;

import com.caldatec.app.pils.models.SearchResult;

import java.util.ArrayList;

public class ArticleTitleListAdapter extends IconTitleListAdapter<SearchResult> {

    public ArticleTitleListAdapter(Context context, ArrayList<SearchResult> searchResults) {
        super(context, searchResults);
    }

    @Override
    protected String getTitle(SearchResult item) {
        return item.getTitle();
    }

    @Override
    protected int getIcon(SearchResult item) {
        return item.getIcon();
    }
}
