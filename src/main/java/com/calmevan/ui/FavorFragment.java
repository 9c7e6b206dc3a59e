/*
 * Shows the favourite items from ItemHelper in a grid and turns scanned bill numbers into a
 * bill-detail screen. A number can arrive in three ways: text in the scan field ended by the send
 * action or Enter, a ZXing scan started from the scan icon whose result comes back through
 * onActivityResult, or a decode broadcast carrying the barcode as bytes. All three end in
 * go2BillInfo. The receiver registered in initRecever and the ButterKnife binding made in initView
 * are both released in onDestroyView, and onStart reloads the list the adapter reads.
 */
package com.calmevan.ui;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.model.RecycleItem;
import com.calmevan.ui.adapter.FavorFragmentAdapter;
import com.calmevan.ui.base.BaseFragment;
import com.calmevan.ui.homeUI.scanBillInfo.ScanBillInfoActivity;
import com.calmevan.utils.CommonUtils;
import com.calmevan.widget.ItemHelper;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.LinkedList;

public class FavorFragment extends BaseFragment {

    @BindView(R.id.et_scan)
    EditText mEtScan;
    @BindView(R.id.home_iv_scan)
    ImageView mHomeIvScan;
    @BindView(R.id.favor_rv)
    GridView mFavorRv;
    /**
     * Returned by ButterKnife.bind in initView and released in onDestroyView, which nulls the
     * three bound view fields.
     */
    Unbinder unbinder;
    /**
     * Registered on the host activity in initRecever and unregistered in onDestroyView; both calls
     * go through getActivity(), so they must pair on the same activity.
     */
    private MRecever mRecever;
    /**
     * Shared with the adapter by reference and refilled in place rather than replaced, so the
     * adapter always reads this same list.
     */
    private LinkedList<RecycleItem> mFavorItem = new LinkedList<>();
    private FavorFragmentAdapter adapter;
    /**
     * Same grid as mFavorRv, since both come from favor_rv, but found directly in initView before
     * binding and used to attach the adapter.
     */
    private GridView mRv;

    public FavorFragment() {
        super();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing first keeps a reload from appending duplicates; because the adapter holds this
        // list, notifying it redraws the new contents.
        mFavorItem.clear();
        mFavorItem.addAll(ItemHelper.getFavorItem());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_favor, null);
        mRv = (GridView) view.findViewById(R.id.favor_rv);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        mTvTitle.setText("常用");
        mFavorBtnAdd.setVisibility(View.VISIBLE);
        // Fills the list before initAdapterData builds the adapter from it.
        mFavorItem.addAll(ItemHelper.getFavorItem());
        initAdapterData();
        initRecever();
        // The layout listener requests focus for the scan field on every layout pass, so input
        // keeps landing there, and with the focus listener below each regained focus also empties
        // the field.
        if (getView() != null) {
            //添加屏幕布局监听
            getView().getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mEtScan.requestFocus();
                }
            });
        }
    }

    private void initRecever() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction("com.calmevan.Bluetooth");
        filter.addAction("com.calmevan.Scanifo");
        filter.addAction("android.intent.ACTION_DECODE_DATA");
        mRecever = new MRecever();
        // Registered on the activity, so broadcasts keep arriving until onDestroyView unregisters
        // it.
        getActivity().registerReceiver(mRecever, filter);

        mEtScan.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Matches the IME send action or an Enter key event; event is null for IME
                // actions, and && binds tighter than ||, so the null check guards only the
                // key-code test.
                if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String scanNo = v.getText().toString().trim();
                    // A hardware Enter sends a down and an up event; only the down (or an IME
                    // action with no event) navigates, while both are consumed by returning true,
                    // so one Enter opens the detail screen once.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        go2BillInfo(scanNo);
                    }
                    return true;
                }
                return false;
            }
        });

        mEtScan.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clearing on focus gain leaves the field empty for the next scan.
                if (hasFocus) {
                    mEtScan.setText("");
                }
            }
        });

        mHomeIvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan is started from this fragment so its result comes back to
                // onActivityResult below.
                CommonUtils.initCam(FavorFragment.this);
            }
        });
    }

    private void initAdapterData() {
        //点击事件不写在这里面
        adapter = new FavorFragmentAdapter(getActivity(), mFavorItem);
        mRv.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is unregistered before unbind nulls the views, so no broadcast can reach
        // mEtScan after it is cleared.
        getActivity().unregisterReceiver(mRecever);
        unbinder.unbind();
    }

    /**
     * 跳转到运单详情
     */
    private void go2BillInfo(String payNumber) {
        // Only null is filtered out; the number is handed to ScanBillInfoActivity under the
        // Scanno_Extra key.
        if(payNumber!=null){
            Intent intent = new Intent(BaseApplication.getContext(), ScanBillInfoActivity.class);
            intent.putExtra("Scanno_Extra",payNumber);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null when requestCode is not the scanner's, which sends
        // other results to super; a non-null result with null contents means the scan ended
        // without a code, and nothing happens.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                go2BillInfo(result.getContents().toString());
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private class MRecever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the decode action is acted on here; the barcode bytes become a string in the
            // platform default charset, are shown in the scan field and then opened.
            if("android.intent.ACTION_DECODE_DATA".equals(intent.getAction())){
                byte[] byteArrayExtra = intent.getByteArrayExtra("barcode");
                String oriString = new String(byteArrayExtra);
                mEtScan.setText(oriString);
                go2BillInfo(oriString);
            }
        }
    }
}
