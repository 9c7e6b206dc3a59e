/*
 * Serves a list from a private copy of the items and matches typed text anywhere in each item's
 * String.valueOf, ignoring case. The Filter computes matches from mAll and, when it publishes,
 * swaps them into mShown, which getCount and getItem read instead of ArrayAdapter's own list.
 */
package com.calmevan.view;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自动补全用的适配器: 输入的文字出现在某一项中的任何位置即可匹配 (ArrayAdapter 只匹配开头)
 */
public class MArrayAdapter<T> extends ArrayAdapter<T> {

    /**
     * Copy taken at construction; every filter pass starts from it, so earlier matches never
     * narrow a later search.
     */
    private final List<T> mAll;
    /**
     * Starts as all the items and is replaced by each published filter result.
     */
    private List<T> mShown;
    private Filter mFilter;

    public MArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        mAll = new ArrayList<>(objects);
        mShown = mAll;
    }

    public MArrayAdapter(Context context, int resource, T[] objects) {
        this(context, resource, Arrays.asList(objects));
    }

    @Override
    public int getCount() {
        return mShown.size();
    }

    @Override
    public T getItem(int position) {
        return mShown.get(position);
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so successive filter requests share one Filter.
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<T> list = new ArrayList<>();
                    // A null or blank constraint becomes "", which every item contains, so all
                    // items are shown. Example: with items "Shanghai" and "Shenzhen", " SH "
                    // matches both, while "hai" keeps only "Shanghai".
                    String text = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                    for (T item : mAll) {
                        // toLowerCase uses the default locale on both sides of the comparison.
                        if (String.valueOf(item).toLowerCase().contains(text)) {
                            list.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = list;
                    results.count = list.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    mShown = (List<T>) results.values;
                    if (results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
        return mFilter;
    }
}
