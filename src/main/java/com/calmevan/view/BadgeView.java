/*
 * Shows a count as white text on a red label, visible only for a positive count. setTargetView
 * wraps the target in a new FrameLayout that takes the target's slot, with the badge laid over the
 * target.
 */
package com.calmevan.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标: 显示在目标控件右上角的数字, 数量为 0 时隐藏.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.RED);
        setPadding(8, 0, 8, 0);
        // Stays hidden until setBadgeCount receives a positive number.
        setVisibility(View.GONE);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Puts the target and this badge together in a FrameLayout at the target's place in its parent.
     */
    public void setTargetView(View target) {
        // Detaches the badge from any earlier target first, since a view can have only one parent.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target that has no parent is left alone, and the badge stays detached.
        if (parent == null) {
            return;
        }
        // Index and layout params are read before removal so the box takes exactly the target's
        // position and size rules.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout box = new FrameLayout(getContext());
        parent.addView(box, index, params);
        box.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        box.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
    }
}
