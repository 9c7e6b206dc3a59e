/*
 * Binds the three FavorFragment view fields from the inflated layout by id and clears them again
 * on unbind; findRequiredViewAsType throws, naming the field, when a view is missing or of another
 * type.
 */
package com.calmevan.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmevan.R;

public class FavorFragment_ViewBinding implements Unbinder {
    private FavorFragment target;

    @UiThread
    public FavorFragment_ViewBinding(FavorFragment target, View source) {
        this.target = target;

        target.mEtScan = Utils.findRequiredViewAsType(source, R.id.et_scan, "field 'mEtScan'",
                EditText.class);
        target.mHomeIvScan = Utils.findRequiredViewAsType(source, R.id.home_iv_scan, "field 'mHomeIvScan'",
                ImageView.class);
        target.mFavorRv = Utils.findRequiredViewAsType(source, R.id.favor_rv, "field 'mFavorRv'",
                GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FavorFragment target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtScan = null;
        target.mHomeIvScan = null;
        target.mFavorRv = null;
    }
}
