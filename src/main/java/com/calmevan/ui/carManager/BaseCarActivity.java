/*
 * Common base for the vehicle screens: a title bar with a back button and a shared operator/plate
 * info line. Subclasses supply their layout through initView and set the title text through
 * setTitleMessage, both called from onCreate.
 */
package com.calmevan.ui.carManager;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.PreferencesUtils;

public abstract class BaseCarActivity extends BaseActivity {

    /**
     * Built once, when the class is first loaded, from the user name and stored plate at that
     * moment; it changes only when upDateMessage is called.
     */
    protected static String mInfoMessage = "操作人:" + BaseApplication.mUserName + " / 车牌号:" + PreferencesUtils.getString(BaseApplication.getContext(), "CAR_SP_LICENSE_PLATE");

    private TextView mTitle;

    private LinearLayout mBtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because subclasses call setContentView there and Android
        // rejects window features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        // The subclass layout set in initView must contain tab_btn_back and tv_title, or these
        // lookups return null.
        mBtnBack = findViewById(R.id.tab_btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitle = findViewById(R.id.tv_title);
        setTitleMessage(mTitle);
    }

    protected abstract void initView();

    protected abstract void setTitleMessage(TextView tv);

    /**
     * Rebuilds the shared line with the current user name and the given plate; screens that
     * already copied the old text keep it.
     */
    public static void upDateMessage(String LicensePlate) {
        mInfoMessage = "操作人:" + BaseApplication.mUserName + " / 车牌号:" + LicensePlate;
    }
}
