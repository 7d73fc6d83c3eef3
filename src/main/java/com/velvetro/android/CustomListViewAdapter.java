/*
 * Binds a list of RowItem to rows of the given layout, reusing recycled rows and filling each one
 * with the item's icon and title.
 */
package com.velvetro.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/** The effect gallery's adapter: each item shows the row's icon and title. */
public class CustomListViewAdapter extends ArrayAdapter<RowItem> {

    /**
     * Kept for inflating rows in getView; the layout must contain views with the ids icon and
     * title.
     */
    private final int layoutId;

    public CustomListViewAdapter(Context context, int layoutId, List<RowItem> items) {
        super(context, layoutId, items);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, since both bound fields are overwritten below.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        RowItem item = getItem(position);
        ((ImageView) row.findViewById(R.id.icon)).setImageResource(item.getImageId());
        ((TextView) row.findViewById(R.id.title)).setText(item.getTitle());
        return row;
    }
}
