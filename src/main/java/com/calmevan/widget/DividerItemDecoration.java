package com.calmevan.widget;

import android.content.Context;

/**
 * Thin line between the rows of a RecyclerView (orientation as LinearLayoutManager's), drawn with
 * the theme's list divider.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
