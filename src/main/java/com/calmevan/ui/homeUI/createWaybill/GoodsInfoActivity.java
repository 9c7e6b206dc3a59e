/*
 * Collects one or more rows of length, width, height and count, turns them into GoodInfoModel
 * objects and returns them to the caller as a Parcelable list under PARCELABLE_CODE with result
 * code REULT_CODE. initData inflates the first row, whose image button appends new rows; the
 * button on each appended row removes the last row in the container. Commit reads every row by
 * child index, so the item_goods_info layout must keep its four EditTexts as the first four
 * children, in that order.
 */
package com.calmevan.ui.homeUI.createWaybill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.data.model.GoodInfoModel;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.UIUtils;
import com.calmevan.widget.TooltipWindow;
import com.wechatimageselector.utils.MyToast;

import java.util.ArrayList;

public class GoodsInfoActivity extends BaseActivity {

    private ArrayList<GoodInfoModel> mParDatas;

    private LinearLayout mLLBackBtn,mLLview;
    private ImageView mAddOrReduceBtn;
    private Button mBtnCommit;
    private TextView mTvTitle;
    public static final String PARCELABLE_CODE = "parcelable_code";

    public static final int REULT_CODE = 10009;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up and wired before super.onCreate runs. assign must come before
        // initView and initData because both use the fields it sets.
        setContentView(R.layout.activity_goods_info);
        AppManager.getAppManager().addActivity(this);
        assign();
        initView();
        initData();
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        mTvTitle.setText("体积");
        mLLBackBtn.setVisibility(View.VISIBLE);
        mTvMessage.setVisibility(View.VISIBLE);
    }

    private void initData() {
        tipWindow = new TooltipWindow(this);
        tipWindow.setMessage(getString(R.string.GOODS_INFO_MESSAGE));
        // The first row keeps the image set in its layout, and its button adds rows instead of
        // removing one, so this row cannot be removed.
        LinearLayout llItem = (LinearLayout) View.inflate(this, R.layout.item_goods_info, null);
        mAddOrReduceBtn = (ImageView) llItem.findViewById(R.id.image_add_reduce);
        mLLBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLLview.addView(llItem);
        mParDatas = new ArrayList<>();

        mAddOrReduceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewViewToLayout();
            }
        });

        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCommit = true;
                mParDatas.clear();
                // Every row is parsed even after one fails, and each failing row posts its own
                // toast. Example: rows "2","1.5","1","3" and "2","","1","3" — the empty width
                // makes parseDouble throw NumberFormatException, the list is cleared, isCommit
                // becomes false and the screen stays open.
                for (int i = 0; i < mLLview.getChildCount(); i++) {
                    GoodInfoModel goodInfoModel = new GoodInfoModel();
                    LinearLayout linearLayout = (LinearLayout) mLLview.getChildAt(i);
                    EditText Length = (EditText) linearLayout.getChildAt(0);
                    EditText Width = (EditText) linearLayout.getChildAt(1);
                    EditText Height = (EditText) linearLayout.getChildAt(2);
                    EditText Count = (EditText) linearLayout.getChildAt(3);
                    try {
                        goodInfoModel.setLength(Double.parseDouble(Length.getText().toString()));
                        goodInfoModel.setWidth(Double.parseDouble(Width.getText().toString()));
                        goodInfoModel.setHeight(Double.parseDouble(Height.getText().toString()));
                        goodInfoModel.setCount(Double.parseDouble(Count.getText().toString()));
                    } catch (Exception e) {
                        UIUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                MyToast.show(GoodsInfoActivity.this,"请检查是否漏填");
                            }
                        });
                        mParDatas.clear();
                        isCommit = false;
                    }
                    // Also runs for a row that failed to parse, but the list is then discarded
                    // because isCommit stays false.
                    mParDatas.add(goodInfoModel);
                }
                if (isCommit) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra(PARCELABLE_CODE,
                            mParDatas);
                    // Uses the custom code 10009 rather than RESULT_OK, so the caller must compare
                    // resultCode against REULT_CODE.
                    setResult(REULT_CODE,intent);
                    finish();
                }
            }
        });
    }

    private void assign() {
        mLLview = (LinearLayout) findViewById(R.id.goods_info_lv);
        mBtnCommit = (Button) findViewById(R.id.btn_goods_info_commit);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mLLBackBtn = (LinearLayout) findViewById(R.id.tab_btn_back);
        mTvMessage = (TextView) findViewById(R.id.title_tv_message);
    }

    private void addNewViewToLayout() {
        LinearLayout llItem = (LinearLayout) View.inflate(this, R.layout.item_goods_info, null);
        ImageView addOrReduceBtn = (ImageView) llItem.findViewById(R.id.image_add_reduce);
        addOrReduceBtn.setImageResource(R.drawable.add);
        addOrReduceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes whichever row is last in the container, not necessarily the tapped one.
                // This button only exists on an added row, so an added row is always last when it
                // is tapped and the first row is never removed.
                mLLview.removeViewAt(mLLview.getChildCount() - 1);
            }
        });
        mLLview.addView(llItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

}
