/*
 * Gives subclasses a BaseAdapter that reuses or inflates one simple_list_item_1 TextView per row
 * and uses the position as the item id; subclasses supply getCount, getItem and getItemInDataset.
 */
package com.calmevan.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Base of the adapters a NiceSpinner shows in its drop-down list: one text row per item, the
 * item's toString.
 */
public abstract class NiceSpinnerBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;

    public NiceSpinnerBaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public abstract T getItem(int position);

    public abstract T getItemInDataset(int position);

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they carry no meaning beyond the row index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a row this adapter made earlier, so the cast holds; when it is
        // null, a new row is inflated with attachToRoot false, which leaves adding it to the list
        // view.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(mContext)
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        textView.setText(String.valueOf(getItem(position)));
        return textView;
    }
}
