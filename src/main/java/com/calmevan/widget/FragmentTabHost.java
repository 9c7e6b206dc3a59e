package com.calmevan.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * A TabHost whose tabs are fragments: the current tab's fragment is shown in the container given
 * to setup, the others are hidden (their views are kept, as the tab fragments register receivers
 * and bind views once). The first tab added becomes current.
 * The layout holds the FrameLayout android:id/tabcontent; setup adds the TabWidget (android:id/tabs)
 * when the layout does not hold one.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private final List<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;

    private static class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        if (findViewById(android.R.id.tabs) == null) {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            addView(ll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            TabWidget tabWidget = new TabWidget(context);
            tabWidget.setId(android.R.id.tabs);
            tabWidget.setOrientation(LinearLayout.HORIZONTAL);
            ll.addView(tabWidget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        setOnTabChangedListener(this);
    }

    /** Adds a tab showing a fragment of class clss (made with args when first shown). */
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(mContext);
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // after a re-creation the fragment manager already holds the tab's fragment
        info.fragment = mFragmentManager.findFragmentByTag(info.tag);
        mTabs.add(info);
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (TabInfo info : mTabs) {
            if (info.tag.equals(tabId)) {
                if (info.fragment == null) {
                    info.fragment = Fragment.instantiate(mContext, info.clss.getName(), info.args);
                    ft.add(mContainerId, info.fragment, info.tag);
                } else {
                    ft.show(info.fragment);
                }
            } else if (info.fragment != null) {
                ft.hide(info.fragment);
            }
        }
        ft.commit();
    }
}
