// Replacement for the unserved com.wechatimageselector library: the grid the photo screens show
// their picked images in (a plain GridView; the code uses no dragging).
package com.wechatimageselector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DragGridView extends GridView {
    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
