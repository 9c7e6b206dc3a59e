/*
 * Hosts the home screen as a tab host with four fragment tabs, each indicator showing only an
 * image. It stays registered with AppManager from onCreate until onDestroy. The back key must be
 * pressed twice within two seconds to leave; leaving disconnects a connected ZK printer, turns off
 * an enabled Bluetooth adapter, finishes the activity and ends the process.
 */
package com.calmevan.ui.base;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.data.model.Tab;
import com.calmevan.ui.CommonFragment;
import com.calmevan.ui.FavorFragment;
import com.calmevan.ui.ReceverFragment;
import com.calmevan.ui.SendFragment;
import com.calmevan.widget.FragmentTabHost;
import com.wechatimageselector.utils.MyToast;
import com.zk.printer.ZkPrinter;

import java.util.ArrayList;
import java.util.List;

public class BaseHomeActivity extends FragmentActivity {
    private FragmentTabHost mTabhost;
    private LayoutInflater mInflater;
    private List<Tab> mTabs = new ArrayList<Tab>(4);
    private long mLastTime;
    private BluetoothAdapter mBtAdapter;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because Android rejects it
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        initTab();
        AppManager.getAppManager().addActivity(this);
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // mLastTime starts at 0, so the first press always warns. A press 1500 ms after the
            // warning exits, while one 2500 ms after warns again and restarts the window.
            if (System.currentTimeMillis() - mLastTime > 2000) {
                MyToast.show(this, "请再按一次返回退出");
                mLastTime = System.currentTimeMillis();
                return true;
            }
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initTab() {
        Tab faverTab = new Tab(FavorFragment.class, R.string.faver, R.drawable.home_btn_src1);
        Tab receverTab = new Tab(ReceverFragment.class, R.string.recever, R.drawable.home_btn_src2);
        Tab sendTab = new Tab(SendFragment.class, R.string.send, R.drawable.home_btn_src3);
        Tab commonTab = new Tab(CommonFragment.class, R.string.common, R.drawable.home_btn_src4);

        mTabs.add(faverTab);
        mTabs.add(receverTab);
        mTabs.add(sendTab);
        mTabs.add(commonTab);

        mInflater = LayoutInflater.from(this);
        mTabhost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabhost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        for (Tab tab : mTabs) {
            // Each tab's tag is its localized title, and its fragment class is added with null
            // arguments.
            TabHost.TabSpec spec = mTabhost.newTabSpec(getString(tab.getTitle()));
            spec.setIndicator(buildIndicator(tab));
            mTabhost.addTab(spec, tab.getFragment(), null);
        }

        mTabhost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);// 设置去掉分割线
        // The first tab added, the FavorFragment one, is shown at start.
        mTabhost.setCurrentTab(0);
    }

    private View buildIndicator(Tab tab) {
        // Only the tab image is set; the title string serves as the tag, not as visible text.
        View view = mInflater.inflate(R.layout.tab_indicator, null);
        ImageView img = (ImageView) view.findViewById(R.id.image_indicator);
        img.setImageResource(tab.getImage());
        return view;
    }

    private void exit() {
        // The printer is disconnected before the adapter is turned off. disable switches off the
        // device's Bluetooth, not just this app's use of it.
        if(ZkPrinter.getZpBluetoothPrinter().isConnected()){
            ZkPrinter.getZpBluetoothPrinter().disconnect();
        }
        if (mBtAdapter != null && mBtAdapter.isEnabled()) {
            mBtAdapter.disable();
            MyToast.show(this, "关闭蓝牙成功");
        }
        finish();
        // finish alone would leave the process alive, so System.exit ends it right after.
        System.exit(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
