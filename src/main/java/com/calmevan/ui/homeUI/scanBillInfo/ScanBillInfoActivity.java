/*
 * Looks up one bill by its numeric number and shows the result on two swipeable pages. The number
 * can come from four places: the "Scanno_Extra" intent extra, the input box (on send or Enter), a
 * ZXing scan result in onActivityResult, or an "android.intent.ACTION_DECODE_DATA" broadcast
 * carrying a "barcode" byte array. Each path stores the text in stringExtraData and calls
 * searchForNet. searchForNet validates the text into searchCode and sends a SOAP "Search" request.
 * On a status-200 reply it stores dataEntity and rebuilds the ViewPager of BillInfoController and
 * TransProtController, which is kept in step with the radio group. A loading dialog covers each
 * request.
 */
package com.calmevan.ui.homeUI.scanBillInfo;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.data.model.SearchBillInfoModels;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.ui.homeUI.scanBillInfo.controller.BaseController;
import com.calmevan.ui.homeUI.scanBillInfo.tab.BillInfoController;
import com.calmevan.ui.homeUI.scanBillInfo.tab.TransProtController;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ScanBillInfoActivity extends BaseActivity {

    /**
     * Page index chosen from the radio group: 0 for bill info, 1 for transport.
     */
    private int mCurrentId;
    private RadioButton rbScanInfo;
    private RadioButton rbScanTransport;
    private ViewPager mViewPager;
    //票据控制器
    private List<BaseController> mPagerDatas;
    /**
     * Current bill number text. isStringData may cut it at the first "-", and that shortened value
     * is what gets sent and handed to BillInfoController.
     */
    private String stringExtraData;
    private TextView mTextViewTitle;
    private LinearLayout mLinearLayout;
    private EditText mInputText;
    /**
     * Rebuilt on every successful search, along with the controllers it serves.
     */
    private MyScanBillViewpager myScanBillViewpager;

    /**
     * Created afresh in each onResume and unregistered in onPause, so broadcasts are only handled
     * while the activity is in the foreground.
     */
    private MRecever mRecever;
    private ImageView scanBtn;
    //数据类，用来传递给具体的页面进行展示
    private SearchBillInfoModels.DataEntity dataEntity;
    /**
     * Integer parsed from stringExtraData. A value of 0 is rejected before any request is sent.
     */
    private int searchCode;
    //dialog
    private AlertDialog mDialog;

    /**
     * Must run after setContentView and before initDatas, which reads most of these views.
     */
    private void assignViews() {
        checkBillRG =  this.findViewById(R.id.check_bill_RG);
        rbScanInfo =  this.findViewById(R.id.RB_billinfo);
        rbScanTransport =  this.findViewById(R.id.RB_transport);
        mViewPager =  this.findViewById(R.id.check_bill_viewpager);
        mTextViewTitle =  this.findViewById(R.id.tv_title);
        mLinearLayout =  this.findViewById(R.id.tab_btn_back);
        mInputText =  this.findViewById(R.id.et_scan);
        mLinearLayout = this.findViewById(R.id.tab_btn_back);
        scanBtn = this.findViewById(R.id.home_iv_scan);
    }

    /**
     * Maps the checked button to a page index. An unknown id leaves mCurrentId unchanged, so the
     * pager is sent back to the previous page.
     */
    private class CheckBillRGAdapter implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.RB_billinfo:
                    mCurrentId = 0;
                    break;
                case R.id.RB_transport:
                    mCurrentId = 1;
                    break;
                default:
                    break;
            }
            mViewPager.setCurrentItem(mCurrentId);
        }

    }

    /**
     * Its listener is only attached in initData, so until a search succeeds, checking a button
     * does not move the pager.
     */
    private RadioGroup checkBillRG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.check_bill_info_acitivity);
        AppManager.getAppManager().addActivity(this);
        //默认隐藏软键盘
        hideSoft();
        assignViews();
        // A true result means there was no bill number and the activity is already finishing, so
        // no request is made.
        if (initDatas()) return;
        searchForNet();
    }

    @Override
    protected void onDestroy() {
        // mDialog is created at the start of initDatas, which onCreate always reaches, so it is
        // set by the time the activity is destroyed.
        mDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Returns true to make onCreate stop early; otherwise it fills the header and wires the back
     * button, the input box and the scan button.
     */
    private boolean initDatas() {
        mDialog = new SpotsDialog(this, "正在加载...");
        stringExtraData = getIntent().getStringExtra("Scanno_Extra");
        // For example, opening the page without the extra gives a "数据不能为空" toast and closes it.
        if (StringUtils.isEmpty(stringExtraData)) {
            MyToast.show(this, "数据不能为空");
            finish();
            return true;
        }
        mInputText.setText(stringExtraData);
        mLinearLayout.setVisibility(View.VISIBLE);//显示返回上一页
        mTextViewTitle.setText("查单");
        rbScanInfo.setChecked(true);
        mLinearLayout = this.findViewById(R.id.tab_btn_back);
        scanBtn = this.findViewById(R.id.home_iv_scan);
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //注册回车键输入
        mInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions usually pass a null event, hence the null check; a hardware Enter
                // key comes in as a key event instead. Returning false leaves the default editor
                // handling in place.
                if(actionId == EditorInfo.IME_ACTION_SEND || event != null  && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                    stringExtraData = mInputText.getText().toString().trim();
                    searchForNet();
                }
                return false;
            }
        });
        //条形码扫描
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.initCam(ScanBillInfoActivity.this);
            }
        });
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        //1.动态注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.ACTION_DECODE_DATA");
        // The highest priority lets this receiver be among the first to get the decode broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        mRecever = new MRecever();
        registerReceiver(mRecever, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRecever != null) {
            unregisterReceiver(mRecever);
        }
    }

    //回调函数完成二维码扫描
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult yields null for results that are not from the integrator, so those
        // are ignored. Null contents means the scan was cancelled.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            //qrCode扫描返回内容
            if (result.getContents() != null) {
                mInputText.setText(result.getContents());
                stringExtraData = result.getContents();
                searchForNet();
            }
        }
    }

    //验证格式

    private boolean isStringData() {
        try {
            if (stringExtraData.contains("-")) {
                stringExtraData = stringExtraData.split("-")[0];
            }
            searchCode = Integer.parseInt(stringExtraData);
        } catch (Exception e) {
            UIUtils.post(new Runnable() {
                @Override
                public void run() {
                    mDialog.dismiss();
                    MyToast.show(ScanBillInfoActivity.this, "数据有误，请重新输入");
                }
            });
            return false;
        }
        return true;
    }

    //请求网络
    private void searchForNet() {
        // The dialog is shown before validation, so every early exit below must dismiss it.
        mDialog.show();
        if (!isStringData()) return;
        // Text such as "0" or "000" parses to 0 and is refused here.
        if (searchCode == 0) {
            mDialog.dismiss();
            MyToast.show(ScanBillInfoActivity.this, "数据格式错误");
        } else {
            // The request carries the method name "Search" and the text form of the number, not
            // searchCode.
            new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
                @Override
                public void onSuccess(SOAPResponseInfo<String> responseInfo) {
                    //解析json数据
                    SearchBillInfoModels searchBillInfoModels = null;
                    String data = responseInfo.result;
                    try {
                        JSONObject object = new JSONObject(data);
                        // Status is read with JSONObject before the full Gson parse. A reply
                        // without it throws and reaches the catch, which dismisses the dialog.
                        int statusCode = object.getInt("Status");
                        if (statusCode == 200) {
                            searchBillInfoModels = new Gson().fromJson(data, SearchBillInfoModels.class);
                            dataEntity = searchBillInfoModels.Data;
                            Log.i("mira", "--------1---");
                            // After a 500 ms delay the dialog closes and the pages are rebuilt
                            // from the new dataEntity.
                            UIUtils.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mDialog.dismiss();
                                    initData();
                                }
                            }, 500);
                        }
                    } catch (Exception e) {
                        mDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(SOAPHttpException e, String errorMessage) {
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            UIUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    mDialog.dismiss();
                                    // Any failure is reported as "no information for this number",
                                    // whatever errorMessage says.
                                    MyToast.show(ScanBillInfoActivity.this, "无此单号信息");
                                }
                            });
                        }
                    });
                }

                @Override
                public void onTimeout(String errorMessage) {
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            UIUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    mDialog.dismiss();
                                    // On timeout the callback's own message is shown.
                                    MyToast.show(ScanBillInfoActivity.this, errorMessage);
                                }
                            });
                        }
                    });
                }
            }, "Search", stringExtraData);
        }
    }

    //初始化数据
    private void initData() {
        //设置viewpager和checkRadioGroup的联动
        myScanBillViewpager = new MyScanBillViewpager();
        //添加数据
        addListData();
        // Setting a new adapter replaces the old pages. Clearing listeners first keeps repeated
        // searches from stacking page listeners.
        mViewPager.setAdapter(myScanBillViewpager);
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only pages 0 and 1 exist, so other positions are ignored.
                if (position == 0) {
                    rbScanInfo.setChecked(true);
                    rbScanTransport.setChecked(false);
                } else if (position == 1) {
                    rbScanInfo.setChecked(false);
                    rbScanTransport.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //当滚动状态发生改变的时候调用此方法
            }
        });
        checkBillRG.setOnCheckedChangeListener(new CheckBillRGAdapter());
        // Selects the bill-info button so the radio group matches the first page.
        checkBillRG.check(R.id.RB_billinfo);
    }

    //填充数据集,包含多个对应的view
    private void addListData() {
        //填充集合，具体单个view的数据填充到相应的Controller中
        mPagerDatas = new ArrayList<>();
        // Order here fixes the page order: index 0 is bill info, index 1 is transport, matching
        // the radio mapping.
        mPagerDatas.add(new BillInfoController(UIUtils.getContext(), stringExtraData, dataEntity));
        mPagerDatas.add(new TransProtController(UIUtils.getContext(), dataEntity));
    }

    private class MRecever extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {

            // The barcode bytes are turned into text with the platform default charset.
            if ("android.intent.ACTION_DECODE_DATA".equals(intent.getAction())) {
                byte[] buffer = intent.getByteArrayExtra("barcode");
                String st = new String(buffer);
                mInputText.setText(st);
                stringExtraData = st;
                //发送网络请求
                searchForNet();

            }

        }
    }


    /**
     * getCount reports 0 until addListData has filled mPagerDatas.
     */
    public class MyScanBillViewpager extends PagerAdapter {
        @Override
        public int getCount() {
            if (mPagerDatas != null) {
                return mPagerDatas.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //获取到对应的PagerController，将其rootView添加到容器中
            BaseController baseController = mPagerDatas.get(position);
            // The controller's root view is both what gets added and the key returned, which is
            // why isViewFromObject compares by identity. initData runs each time a page is
            // instantiated, so a recreated page is filled again.
            View rootView = baseController.getRootView();
            container.addView(rootView);
            baseController.initData();
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, the keyboard is hidden if the touch lands outside the focused
        // EditText, and the event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies strictly outside its window
     * bounds. Example: a box at left 20, top 100, 300 wide and 50 high spans x 20–320 and y
     * 100–150, so a touch at (50, 200) returns true. A touch exactly on an edge also counts as
     * outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    // 关闭软键盘(页面初始化不自动弹出键盘)
    private void hideSoft() {
        // Keeps the keyboard hidden when the page opens; the user can still open it by tapping
        // the input box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
