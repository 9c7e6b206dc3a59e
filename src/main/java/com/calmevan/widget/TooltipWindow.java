/*
 * Shows help text in a popup sized to the text and placed just below an anchor view. The caller
 * sets the text, checks isTooltipShown, and then either shows or dismisses the popup.
 */
package com.calmevan.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A help message shown in a small window below the view it explains. Screens toggle it: show when
 * hidden, dismiss when shown.
 */
public class TooltipWindow {

    private final TextView mTvMessage;
    private final PopupWindow mPopup;

    public TooltipWindow(Context context) {
        mTvMessage = new TextView(context);
        // The color string is in ARGB form, so its first byte sets the transparency of the
        // background.
        mTvMessage.setBackgroundColor(Color.parseColor("#EE333333"));
        mTvMessage.setTextColor(Color.WHITE);
        // Converts 8 dp to pixels and truncates the result. For example, density 1.5 gives 12 px
        // and density 2.625 gives 21 px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        mTvMessage.setPadding(padding, padding, padding, padding);
        mPopup = new PopupWindow(mTvMessage, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setMessage(String message) {
        mTvMessage.setText(message);
    }

    public boolean isTooltipShown() {
        return mPopup.isShowing();
    }

    public void showToolTip(View anchor) {
        mPopup.showAsDropDown(anchor);
    }

    public void dismissTooltip() {
        // Does nothing when the popup is not showing.
        mPopup.dismiss();
    }
}
