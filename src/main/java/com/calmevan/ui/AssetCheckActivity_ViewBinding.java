/*
 * Binds the views of an AssetCheckActivity layout into the activity's fields and later releases
 * them through the Unbinder contract. The two-argument constructor resolves each view under a root
 * view and casts it to the field's declared type. unbind then clears the binder's own reference
 * and every bound field. The calls must come in that order: bind first, then unbind exactly once.
 */
package com.calmevan.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmevan.R;
import com.calmevan.view.NiceSpinner;

public class AssetCheckActivity_ViewBinding implements Unbinder {
  private AssetCheckActivity target;

  @UiThread
  public AssetCheckActivity_ViewBinding(AssetCheckActivity target) {
    // With no explicit root, the window's decor view is searched. The activity's content view must
    // therefore be set before this runs, or the lookups find nothing and fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetCheckActivity_ViewBinding(AssetCheckActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class.
    // The quoted field name is used only in that error message. Lookups run in order, so a failure
    // leaves the later fields unset.
    target.mTitleTvBack = Utils.findRequiredViewAsType(source, R.id.title_tv_back, "field 'mTitleTvBack'", TextView.class);
    target.mTabBtnBack = Utils.findRequiredViewAsType(source, R.id.tab_btn_back, "field 'mTabBtnBack'", LinearLayout.class);
    target.mTabTvUsername = Utils.findRequiredViewAsType(source, R.id.tab_tv_username, "field 'mTabTvUsername'", TextView.class);
    target.mTabTvStation = Utils.findRequiredViewAsType(source, R.id.tab_tv_station, "field 'mTabTvStation'", TextView.class);
    target.mTabLlUserinfo = Utils.findRequiredViewAsType(source, R.id.tab_ll_userinfo, "field 'mTabLlUserinfo'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvBluetooth = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth, "field 'mIvBluetooth'", ImageView.class);
    target.mHomeTime = Utils.findRequiredViewAsType(source, R.id.home_time, "field 'mHomeTime'", TextView.class);
    target.mTitleTvMessage = Utils.findRequiredViewAsType(source, R.id.title_tv_message, "field 'mTitleTvMessage'", TextView.class);
    target.mPopUpWindow = Utils.findRequiredViewAsType(source, R.id.pop_up_window, "field 'mPopUpWindow'", ImageButton.class);
    target.mFraLayout = Utils.findRequiredViewAsType(source, R.id.fra_layout, "field 'mFraLayout'", FrameLayout.class);
    target.mNsService = Utils.findRequiredViewAsType(source, R.id.ns_service, "field 'mNsService'", NiceSpinner.class);
    target.mAssectCheckRv = Utils.findRequiredViewAsType(source, R.id.assect_check_rv, "field 'mAssectCheckRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetCheckActivity target = this.target;
    // The target reference doubles as the "still bound" flag. A second unbind finds null here and
    // throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity drop its view references once unbound. A field added to
    // the constructor needs a matching line here.
    target.mTitleTvBack = null;
    target.mTabBtnBack = null;
    target.mTabTvUsername = null;
    target.mTabTvStation = null;
    target.mTabLlUserinfo = null;
    target.mTvTitle = null;
    target.mIvBluetooth = null;
    target.mHomeTime = null;
    target.mTitleTvMessage = null;
    target.mPopUpWindow = null;
    target.mFraLayout = null;
    target.mNsService = null;
    target.mAssectCheckRv = null;
  }
}
