/*
 * Base adapter for the list adapters above: each subclass supplies a title and an icon resource id
 * for an item. getView lets ArrayAdapter inflate or reuse a list_item row and then writes both
 * values into it.
 */
package com.caldatec.app.pils.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldatec.app.pils.R;

import java.util.List;

/**
 * A list of rows, each showing an item's icon and title
 */
abstract class IconTitleListAdapter<T> extends ArrayAdapter<T> {

    IconTitleListAdapter(Context context, List<T> items) {
        // Naming R.id.title lets ArrayAdapter fill it with the item's toString(), which getView
        // then overwrites with getTitle.
        super(context, R.layout.list_item, R.id.title, items);
    }

    protected abstract String getTitle(T item);

    protected abstract int getIcon(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent may return a recycled row, so both the title and the icon are set on every
        // call to replace the previous item's values.
        View view = super.getView(position, convertView, parent);
        T item = getItem(position);

        ((TextView) view.findViewById(R.id.title)).setText(getTitle(item));
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(getIcon(item));

        return view;
    }
}
