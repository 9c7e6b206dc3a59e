/*
 * Base Activity that sends the persistable-state creation callback into the one-argument onCreate.
 * Each time its inflation hook runs, it gives a visible message TextView a click listener that
 * toggles the tooltip window.
 */
package com.calmevan.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calmevan.widget.TooltipWindow;

public class BaseActivity extends Activity {
    protected TextView mTvMessage;
    protected TooltipWindow tipWindow;
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Activity acts as the layout inflater's factory, so this check runs for each inflated
        // view. A subclass must set both fields before inflation for the listener to attach; a
        // hidden or null message view gets none.
        if(mTvMessage!=null && mTvMessage.getVisibility()== View.VISIBLE && tipWindow!=null){
            mTvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!tipWindow.isTooltipShown())
                        tipWindow.showToolTip(view);
                    else
                        tipWindow.dismissTooltip();
                }
            });
        }
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
