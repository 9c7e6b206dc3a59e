/*
 * Grid layout manager with vertical scrolling turned off, so vertical scroll gestures go to an
 * enclosing scroll container instead.
 */
package com.calmevan.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在 ScrollView 中的网格: 按全部行的高度测量 (GridLayoutManager 的自动测量), 不在内部滚动
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
