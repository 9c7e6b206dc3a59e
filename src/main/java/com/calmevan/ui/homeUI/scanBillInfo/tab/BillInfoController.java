/*
 * Shows one waybill's details and lets the user call the phone numbers listed. The base
 * constructor calls initView, which inflates the layout, binds the TextViews in assignViews,
 * attaches click listeners in initData and fills the text from dataEntity in initMyView, then
 * returns the inflated view. A tap on one of four number fields passes its text to makePhoneCall,
 * which stores it in mPhoneNum and chooses a direct call or the dialer through call.
 */
package com.calmevan.ui.homeUI.scanBillInfo.tab;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.data.model.SearchBillInfoModels;
import com.calmevan.ui.homeUI.scanBillInfo.controller.BaseController;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.StringUtils;

public class BillInfoController extends BaseController {

    /**
     * Assigned only after the super constructor has built the view, so it is null during initView;
     * makePhoneCall reads it later, at click time.
     */
    private Context context;

    private boolean isValueBill;

    /************
     * 托票信息
     ********/
    private TextView mTpTitle;
    private TextView mTpInfo01;
    private TextView mTpInfo01Value;
    private TextView mTpInfo02;
    private TextView mTpInfo02Value;
    private TextView mTpTarget;

    /*****************
     * 委托人信息
     ******************/
    private TextView mGtTitle;
    private TextView mGtInfo01;
    private TextView mGtInfo01Value;
    private TextView mGtInfo02;
    private TextView mGtInfo02Value;
    private TextView mGtInfo03;
    private TextView mGtInfo03Value;

    /**********
     * 收货人信息
     ********/
    private TextView mReTitle;
    private TextView mReInfo01;
    private TextView mReInfo01Value;
    private TextView mReInfo02;
    private TextView mReInfo02Value;
    private TextView mReInfo03;
    private TextView mReInfo03Value;
    private TextView mReInfo04;
    private TextView mReInfo04Value;

    /*********
     * 货物信息
     ***********/
    private TextView mGoodsTitle;
    private TextView mGoodsInfo01;
    private TextView mGoodsInfo02;
    private TextView mGoodsInfo03;
    private TextView mGoodsInfo04;
    private TextView mGoodsInfo01Value;
    private TextView mGoodsInfo02Value;
    private TextView mGoodsInfo03Value;
    private TextView mGoodsInfo04Value;
    private TextView mGoodsStatus;
    private TextView mGoodsPay;
    private TextView mGoodsDeliveryType;
    private TextView mPayType;

    /**
     * Holds the number between makePhoneCall and call, because call reads this field instead of
     * taking the number as a parameter.
     */
    private String mPhoneNum;
    private String stringExtraData;
    /**
     * Assigned inside initView while the super constructor runs; having no initializer, it is not
     * reset when this class's own initialization follows.
     */
    private View view;

    private final static int PERMISSION_REQUESTCODE = 1021;

    /**
     * super(...) builds the whole view before the two assignments below run, so nothing in
     * initView may depend on context or stringExtraData.
     */
    public BillInfoController(Context context, String data, SearchBillInfoModels.DataEntity dataEntity) {
        super(context, dataEntity);
        this.context = context;
        this.stringExtraData = data;

    }

    @Override
    protected View initView(Context context) {
        // Uses mContext from the base class because this.context is not yet assigned at this
        // point.
        view = View.inflate(mContext, R.layout.bill_info_item,null);
        // assignViews must come first: initData and initMyView both dereference the bound
        // TextViews and would throw NullPointerException otherwise.
        assignViews(view);
        initData();
        return initMyView(mContext);
    }

    @Override
    public void initData() {
        // Each listener reads the field's current text at click time and trims it, so a blank
        // field does nothing and no number is captured when the view is built.
        mGtInfo02Value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = mGtInfo02Value.getText().toString().trim();
                if (!(StringUtils.isEmpty(phone))){
                    makePhoneCall(phone);
                }
            }
        });

        mGtInfo03Value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = mGtInfo03Value.getText().toString().trim();
                if (!(StringUtils.isEmpty(phone))){
                    makePhoneCall(phone);
                }
            }
        });

        mReInfo02Value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = mReInfo02Value.getText().toString().trim();
                if (!(StringUtils.isEmpty(phone))){
                    makePhoneCall(phone);
                }
            }
        });

        mReInfo03Value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = mReInfo03Value.getText().toString().trim();
                if (!(StringUtils.isEmpty(phone))){
                    makePhoneCall(phone);
                }
            }
        });
    }

    /**
     * Needs a non-null dataEntity, which the three-argument constructor supplies before initView.
     * Appending "" makes a String, so setText gets a CharSequence and not an int that it could
     * treat as a resource id.
     */
    protected View initMyView(Context context) {

        mTpInfo01Value.setText(dataEntity.WaybillID + "");

        mTpInfo02Value.setText(CommonUtils.getWaybillType(dataEntity.ProductTypeID));

        mGtInfo01Value.setText(dataEntity.IntrustPerson);

        mGtInfo02Value.setText(dataEntity.IntrustMobilephone);

        mGtInfo03Value.setText(dataEntity.IntrustTel);

        mReInfo01Value.setText(dataEntity.ReceivePerson);

        mReInfo02Value.setText(dataEntity.ReceiveMobilephone);

        mReInfo03Value.setText(dataEntity.ReceiveTelephone);

        mReInfo04Value.setText(dataEntity.ReceiveAddress);

        mGoodsInfo01Value.setText(dataEntity.GoodName);

        mGoodsInfo02Value.setText(dataEntity.PackageCount + "");

        mGoodsInfo03Value.setText(dataEntity.Weight + "");

        mPayType.setText(CommonUtils.getPayType(dataEntity.PayTypeID));

        mGoodsDeliveryType.setText(CommonUtils.getDeliveryType(dataEntity.ReceiveDeliveryType));

        // Only the status lookup is guarded. If getWayStatus throws for an unexpected code, the
        // field shows a fallback text and the rest of the screen still fills.
        try {
            mGoodsStatus.setText(CommonUtils.getWayStatus(dataEntity.Status));
        } catch (Exception e) {
            mGoodsStatus.setText("数据异常");
            e.printStackTrace();
        }
        mGoodsPay.setText(dataEntity.TotalAmount + "");



        return view;
    }

    /**
     * On API 23 and above CALL_PHONE is a runtime permission. If it is granted the number is
     * called directly; otherwise ACTION_DIAL opens the dialer with the number filled in, which
     * needs no permission. Below API 23 the permission is granted at install time, so the call
     * goes straight through. For example, with the permission denied on API 26, call(false) sends
     * ACTION_DIAL.
     */
    private void makePhoneCall(String phone) {
        if(StringUtils.isEmpty(phone)){
            return;
        }
        mPhoneNum = phone;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkphone = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
            if(checkphone == PackageManager.PERMISSION_GRANTED){
                call(true);
            } else {
                call(false);
            }
        } else {
            call(true);
        }
    }


    /**
     * isDirect picks ACTION_CALL, which places the call, or ACTION_DIAL, which only shows the
     * number in the dialer.
     */
    private void call(boolean isDirect){
        Intent intent = new Intent();
        if(isDirect){
            intent.setAction(Intent.ACTION_CALL);
        } else {
            intent.setAction(Intent.ACTION_DIAL);
        }
        // The "tel:" scheme is what both actions expect in the intent data.
        intent.setData(Uri.parse("tel:" + mPhoneNum));
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity, which
        // would otherwise throw.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Every lookup is against the freshly inflated row, and each cast assumes the id is a TextView
     * in bill_info_item.
     */
    private void assignViews(View view) {
        mTpTitle = (TextView)view.findViewById(R.id.tp_title);
        mTpInfo01 = (TextView)view.findViewById(R.id.tp_info01);
        mTpInfo01Value = (TextView)view.findViewById(R.id.tp_info01_value);
        mTpInfo02 = (TextView)view.findViewById(R.id.tp_info02);
        mTpInfo02Value = (TextView)view.findViewById(R.id.tp_info02_value);
        mGtTitle = (TextView)view.findViewById(R.id.gt_title);
        mGtInfo01 = (TextView)view.findViewById(R.id.gt_info01);
        mGtInfo01Value = (TextView)view.findViewById(R.id.gt_info01_value);
        mGtInfo02 = (TextView)view.findViewById(R.id.gt_info02);
        mGtInfo02Value = (TextView)view.findViewById(R.id.gt_info02_value);
        mGtInfo03 = (TextView)view.findViewById(R.id.gt_info03);
        mGtInfo03Value = (TextView)view.findViewById(R.id.gt_info03_value);
        mReTitle = (TextView)view.findViewById(R.id.re_title);
        mReInfo01 = (TextView)view.findViewById(R.id.re_info01);
        mReInfo01Value = (TextView)view.findViewById(R.id.re_info01_value);
        mReInfo02 = (TextView)view.findViewById(R.id.re_info02);
        mReInfo02Value = (TextView)view.findViewById(R.id.re_info02_value);
        mReInfo03 = (TextView)view.findViewById(R.id.re_info03);
        mReInfo03Value = (TextView)view.findViewById(R.id.re_info03_value);
        mReInfo04 = (TextView)view.findViewById(R.id.re_info04);
        mReInfo04Value = (TextView)view.findViewById(R.id.re_info04_value);
        mGoodsTitle = (TextView)view.findViewById(R.id.goods_title);
        mGoodsInfo01 = (TextView)view.findViewById(R.id.goods_info01);
        mGoodsInfo01Value = (TextView)view.findViewById(R.id.goods_info01_value);
        mGoodsInfo02 = (TextView)view.findViewById(R.id.goods_info02);
        mGoodsInfo02Value = (TextView)view.findViewById(R.id.goods_info02_value);
        mGoodsInfo03 = (TextView)view.findViewById(R.id.goods_info03);
        mGoodsInfo03Value = (TextView)view.findViewById(R.id.goods_info03_value);
        // These four do not follow the name pattern: delivery type comes from
        // gt_info_delivery_type, while status, total amount and pay type come from goods_info04 to
        // goods_info06_value.
        mGoodsDeliveryType = (TextView)view.findViewById(R.id.gt_info_delivery_type);
        mGoodsStatus = (TextView)view.findViewById(R.id.goods_info04_value);
        mGoodsPay = (TextView)view.findViewById(R.id.goods_info05_value);
        mPayType = (TextView)view.findViewById(R.id.goods_info06_value);
    }

}
