/*
 * Lets IconTitleListAdapter show bookmarks, whose icon is stored as a drawable name and turned
 * into a resource id when each row is drawn.
 */
package com.caldatec.app.pils.adapters;

import android.content.Context;

import com.caldatec.app.pils.models.Bookmark;

import java.util.ArrayList;

public class BookmarkListAdapter extends IconTitleListAdapter<Bookmark> {

    public BookmarkListAdapter(Context context, ArrayList<Bookmark> bookmarks) {
        super(context, bookmarks);
    }

    @Override
    protected String getTitle(Bookmark item) {
        return item.getTitle();
    }

    // The bookmark keeps its icon by resource name
    @Override
    protected int getIcon(Bookmark item) {
        // getIdentifier returns 0 when no drawable in this package has that name.
        return getContext().getResources().getIdentifier(item.getIconResourceName(), "drawable",
                getContext().getPackageName());
    }
}
