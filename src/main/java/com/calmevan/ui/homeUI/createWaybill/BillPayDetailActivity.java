/*
 * Shows a read-only detail screen for one waybill, which arrives as a Serializable extra named
 * "detailBill" on the launching Intent. onCreate inflates the layout, then initView binds every
 * TextView and fills the title bar, then setData writes the waybill into those views. setData
 * depends on initView having run first, because it writes through the fields that initView
 * assigns. Tapping ll_more shows or hides the fee breakdown panel, and the flag field tracks which
 * state it is in. The total comes from summing UnpaidAmount over every BillList entry, and each
 * entry's Type string picks the breakdown row it fills.
 */
package com.calmevan.ui.homeUI.createWaybill;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.data.model.PayBillInfoModels;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.CommonUtils;

import java.text.DecimalFormat;

public class BillPayDetailActivity extends BaseActivity {
    private LinearLayout ll_more;
    private LinearLayout feiyong_detail;
    /**
     * Mirrors whether feiyong_detail is currently shown. It starts false, so the first tap on
     * ll_more always makes the panel visible, whatever visibility the layout gave it.
     */
    private boolean flag = false;
    private LinearLayout mTabBtnBack;
    private TextView mTitleTvBack;
    private TextView mTvTitle;
    /**
     * Header views: each gets a fixed Chinese label with one detailBill value appended in setData.
     */
    private TextView text_total,text_WaybillID,text_weituo1,text_weituo2,text_weituo3,text_shouhuo1,text_shouhuo2,text_huowu1;
    private TextView text_huowu2,text_huowu3,text_huowu4,text_feiyong_11,text_feiyong_12,text_feiyong_21,text_feiyong_22;
    /**
     * Each of these views shows one labelled fee or measure. text_feiyong_81 is filled only in the
     * BillList branches of setData, never in the plain run of fee lines.
     */
    private TextView text_feiyong_31,text_feiyong_32,text_feiyong_41,text_feiyong_42,text_feiyong_51,text_feiyong_52,text_feiyong_61,text_feiyong_62,
            text_feiyong_71,text_feiyong_72,text_feiyong_81,text_feiyong_82;
    /**
     * Breakdown table views: rows 1 to 6 map to six bill Types, and columns 2, 3 and 4 hold that
     * entry's Amount, ReceiveAmount and UnpaidAmount.
     */
    private TextView text_feiyong_Detail_12,text_feiyong_Detail_13,text_feiyong_Detail_14,text_feiyong_Detail_22,text_feiyong_Detail_23,text_feiyong_Detail_24,
            text_feiyong_Detail_32,text_feiyong_Detail_33,text_feiyong_Detail_34,text_feiyong_Detail_42,text_feiyong_Detail_43,text_feiyong_Detail_44,text_feiyong_Detail_52,
            text_feiyong_Detail_53,text_feiyong_Detail_54,text_feiyong_Detail_62,text_feiyong_Detail_63,text_feiyong_Detail_64;
    /**
     * Set once in onCreate from the Intent. It must be non-null, and so must every numeric field
     * setData reads, because setData dereferences them directly and calls doubleValue() on each.
     */
    private PayBillInfoModels.DataEntity detailBill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView; calling it after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bill_pay_detail);
        // getSerializableExtra returns null when the extra is absent. In that case the cast
        // succeeds, but setData will then fail on its first field access.
        detailBill= (PayBillInfoModels.DataEntity)getIntent().getSerializableExtra("detailBill");

        // Order matters: setData writes into the view fields, so initView must assign them first.
        initView();
        setData();
        mTabBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the panel between VISIBLE and GONE. GONE also frees the panel's layout
                // space, which INVISIBLE would not.
                if(!flag){
                    feiyong_detail.setVisibility(View.VISIBLE);
                    flag=true;
                }else{
                    feiyong_detail.setVisibility(View.GONE);
                    flag=false;
                }
            }
        });

    }

    /**
     * Looks up every view by id from the inflated layout. Each cast assumes the layout declares
     * that view type, and a mismatch throws ClassCastException here rather than later. It also
     * shows the back button and sets the title bar texts "返回" and "订单详情".
     */
    private void initView() {
        ll_more=(LinearLayout)findViewById(R.id.ll_more);
        feiyong_detail=(LinearLayout)findViewById(R.id.feiyong_detail);

        mTabBtnBack = (LinearLayout) findViewById(R.id.tab_btn_back);
        mTitleTvBack = (TextView) findViewById(R.id.title_tv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTabBtnBack.setVisibility(View.VISIBLE);
        mTitleTvBack.setText("返回");
        mTvTitle.setText("订单详情");
        text_total=(TextView)findViewById(R.id.text_total);
        text_WaybillID=(TextView)findViewById(R.id.text_WaybillID);
        text_weituo1=(TextView)findViewById(R.id.text_weituo1);
        text_weituo2=(TextView)findViewById(R.id.text_weituo2);
        text_weituo3=(TextView)findViewById(R.id.text_weituo3);
        text_shouhuo1=(TextView)findViewById(R.id.text_shouhuo1);
        text_shouhuo2=(TextView)findViewById(R.id.text_shouhuo2);
        text_huowu1=(TextView)findViewById(R.id.text_huowu1);
        text_huowu2=(TextView)findViewById(R.id.text_huowu2);
        text_huowu3=(TextView)findViewById(R.id.text_huowu3);
        text_huowu4=(TextView)findViewById(R.id.text_huowu4);
        text_feiyong_11=(TextView)findViewById(R.id.text_feiyong_11);
        text_feiyong_12=(TextView)findViewById(R.id.text_feiyong_12);
        text_feiyong_21=(TextView)findViewById(R.id.text_feiyong_21);
        text_feiyong_22=(TextView)findViewById(R.id.text_feiyong_22);
        text_feiyong_31=(TextView)findViewById(R.id.text_feiyong_31);
        text_feiyong_32=(TextView)findViewById(R.id.text_feiyong_32);
        text_feiyong_41=(TextView)findViewById(R.id.text_feiyong_41);
        text_feiyong_42=(TextView)findViewById(R.id.text_feiyong_42);
        text_feiyong_51=(TextView)findViewById(R.id.text_feiyong_51);
        text_feiyong_52=(TextView)findViewById(R.id.text_feiyong_52);
        text_feiyong_61=(TextView)findViewById(R.id.text_feiyong_61);
        text_feiyong_62=(TextView)findViewById(R.id.text_feiyong_62);
        text_feiyong_71=(TextView)findViewById(R.id.text_feiyong_71);
        text_feiyong_72=(TextView)findViewById(R.id.text_feiyong_72);
        text_feiyong_81=(TextView)findViewById(R.id.text_feiyong_81);
        text_feiyong_82=(TextView)findViewById(R.id.text_feiyong_82);
        text_feiyong_Detail_12=(TextView)findViewById(R.id.text_feiyong_Detail_12);
        text_feiyong_Detail_13=(TextView)findViewById(R.id.text_feiyong_Detail_13);
        text_feiyong_Detail_14=(TextView)findViewById(R.id.text_feiyong_Detail_14);
        text_feiyong_Detail_22=(TextView)findViewById(R.id.text_feiyong_Detail_22);
        text_feiyong_Detail_23=(TextView)findViewById(R.id.text_feiyong_Detail_23);
        text_feiyong_Detail_24=(TextView)findViewById(R.id.text_feiyong_Detail_24);
        text_feiyong_Detail_32=(TextView)findViewById(R.id.text_feiyong_Detail_32);
        text_feiyong_Detail_33=(TextView)findViewById(R.id.text_feiyong_Detail_33);
        text_feiyong_Detail_34=(TextView)findViewById(R.id.text_feiyong_Detail_34);
        text_feiyong_Detail_42=(TextView)findViewById(R.id.text_feiyong_Detail_42);
        text_feiyong_Detail_43=(TextView)findViewById(R.id.text_feiyong_Detail_43);
        text_feiyong_Detail_44=(TextView)findViewById(R.id.text_feiyong_Detail_44);
        text_feiyong_Detail_52=(TextView)findViewById(R.id.text_feiyong_Detail_52);
        text_feiyong_Detail_53=(TextView)findViewById(R.id.text_feiyong_Detail_53);
        text_feiyong_Detail_54=(TextView)findViewById(R.id.text_feiyong_Detail_54);
        text_feiyong_Detail_62=(TextView)findViewById(R.id.text_feiyong_Detail_62);
        text_feiyong_Detail_63=(TextView)findViewById(R.id.text_feiyong_Detail_63);
        text_feiyong_Detail_64=(TextView)findViewById(R.id.text_feiyong_Detail_64);

    }

    /**
     * Fills every bound view from detailBill. Money uses "0.00", volume uses "0.000" and the
     * insurance rate uses "0.0000", so each keeps a fixed number of decimals. For example, 12.5
     * with "0.00" gives "12.50", 3.14159 with "0.000" gives "3.142", and 0.0035 with "0.0000"
     * gives "0.0035".
     */
    private void setData() {
        DecimalFormat dfMoney=new DecimalFormat("0.00");
        DecimalFormat dfSwap=new DecimalFormat("0.0000");
        DecimalFormat dfVolume=new DecimalFormat("0.000");
        // String concatenation prints a null text field as the word "null" instead of failing.
        text_WaybillID.setText("单号: "+detailBill.WaybillID);
        text_weituo1.setText("委托人: "+detailBill.IntrustPerson);
        text_weituo2.setText("委托单位: "+detailBill.IntrustCompany);
        // The id fields are passed through CommonUtils, and whatever those helpers return is
        // appended after the label.
        text_weituo3.setText("始发站: "+CommonUtils.getDeliveryStation(detailBill.CreateStationID));
        text_shouhuo1.setText("收货人: "+detailBill.ReceivePerson);
        text_shouhuo2.setText("目的站: "+CommonUtils.getDestination(detailBill.ReceiveAreaID));
        text_huowu1.setText("件数: "+detailBill.PackageCount);
        text_huowu2.setText("产品类型: "+CommonUtils.getWaybillType(detailBill.ProductTypeID));
        text_huowu3.setText("计费方式: "+CommonUtils.getCalcuTypeID(detailBill.CalcuTypeID));
        text_huowu4.setText("开单日期: "+detailBill.BuildDateTime);
        // Each of these calls doubleValue() on a wrapper field, so a null Weight, Volume or fee
        // throws NullPointerException and the rest of the screen stays unfilled.
        text_feiyong_11.setText("重量: "+dfMoney.format(detailBill.Weight.doubleValue()));
        text_feiyong_12.setText("体积: "+dfVolume.format(detailBill.Volume.doubleValue()));
        text_feiyong_21.setText("计费重量: "+dfMoney.format(detailBill.CalculateWeight.doubleValue()));
        text_feiyong_22.setText("运输费单价: "+dfMoney.format(detailBill.ShipPrice.doubleValue()));
        text_feiyong_31.setText("运输费: "+dfMoney.format(detailBill.ShipFee.doubleValue()));
        text_feiyong_32.setText("中转费: "+dfMoney.format(detailBill.TransitFee.doubleValue()));
        text_feiyong_41.setText("包装费: "+dfMoney.format(detailBill.PackageFee.doubleValue()));
        text_feiyong_42.setText("综合服务费: "+dfMoney.format(detailBill.MakeBillFee.doubleValue()));
        text_feiyong_51.setText("送货费: "+dfMoney.format(detailBill.SendFee.doubleValue()));
        text_feiyong_52.setText("保险费: "+dfMoney.format(detailBill.InsuranceFee.doubleValue()));
        text_feiyong_61.setText("声明价值: "+dfMoney.format(detailBill.InsuranceValue.doubleValue()));
        text_feiyong_62.setText("等通知费: "+dfMoney.format(detailBill.InformationFee.doubleValue()));
        text_feiyong_71.setText("保险费率: "+dfSwap.format(detailBill.InsuranceRate.doubleValue()));
        text_feiyong_72.setText("签单费: "+dfMoney.format(detailBill.SignFee.doubleValue()));
        text_feiyong_82.setText("开单其他费: "+dfMoney.format(detailBill.OtherFee.doubleValue()));
        // Three outcomes: a null list and an empty list both show "0.0" (one decimal, unlike the
        // "0.00" of dfMoney) for the total and for the fee line. A non-empty list goes through the
        // loop below.
        if(detailBill.BillList!=null){
            double dd = 0;
            if(detailBill.BillList.size()>0){
                // The fee line shows 0.0 unless a 代收手续费 entry fills it below.
                text_feiyong_81.setText("代收货款手续费: "+"0.0");
                for(int i=0;i<detailBill.BillList.size();i++)
                {
                    // The total adds the UnpaidAmount of every entry, including entries whose Type
                    // matches no branch below. For example, UnpaidAmount values 100.0 and 25.5
                    // give dd = 125.5, which is shown as "125.50".
                    dd+=detailBill.BillList.get(i).UnpaidAmount;
                    // Calling equals on Type means each entry must have a non-null Type. When two
                    // entries share a Type, the later one overwrites that row. Rows with no
                    // matching entry keep whatever text the layout gave them.
                    if(detailBill.BillList.get(i).Type.equals("工作单"))
                    {
                        text_feiyong_Detail_12.setText(""+dfMoney.format(detailBill.BillList.get(i).Amount));
                        text_feiyong_Detail_13.setText(""+dfMoney.format(detailBill.BillList.get(i).ReceiveAmount));
                        text_feiyong_Detail_14.setText(""+dfMoney.format(detailBill.BillList.get(i).UnpaidAmount));
                    }else if(detailBill.BillList.get(i).Type.equals("工作单-仓储费"))
                    {
                        text_feiyong_Detail_22.setText(""+dfMoney.format(detailBill.BillList.get(i).Amount));
                        text_feiyong_Detail_23.setText(""+dfMoney.format(detailBill.BillList.get(i).ReceiveAmount));
                        text_feiyong_Detail_24.setText(""+dfMoney.format(detailBill.BillList.get(i).UnpaidAmount));
                    }else if(detailBill.BillList.get(i).Type.equals("代收货款"))
                    {
                        text_feiyong_Detail_32.setText(""+dfMoney.format(detailBill.BillList.get(i).Amount));
                        text_feiyong_Detail_33.setText(""+dfMoney.format(detailBill.BillList.get(i).ReceiveAmount));
                        text_feiyong_Detail_34.setText(""+dfMoney.format(detailBill.BillList.get(i).UnpaidAmount));
                    }else if(detailBill.BillList.get(i).Type.equals("代收改单费"))
                    {
                        text_feiyong_Detail_42.setText(""+dfMoney.format(detailBill.BillList.get(i).Amount));
                        text_feiyong_Detail_43.setText(""+dfMoney.format(detailBill.BillList.get(i).ReceiveAmount));
                        text_feiyong_Detail_44.setText(""+dfMoney.format(detailBill.BillList.get(i).UnpaidAmount));
                    }else if(detailBill.BillList.get(i).Type.equals("工作单-补其他"))
                    {
                        text_feiyong_Detail_52.setText(""+dfMoney.format(detailBill.BillList.get(i).Amount));
                        text_feiyong_Detail_53.setText(""+dfMoney.format(detailBill.BillList.get(i).ReceiveAmount));
                        text_feiyong_Detail_54.setText(""+dfMoney.format(detailBill.BillList.get(i).UnpaidAmount));
                    }else if(detailBill.BillList.get(i).Type.equals("代收手续费"))
                    {
                        // This Type is the only one that also updates the summary fee line.
                        text_feiyong_Detail_62.setText(""+dfMoney.format(detailBill.BillList.get(i).Amount));
                        text_feiyong_Detail_63.setText(""+dfMoney.format(detailBill.BillList.get(i).ReceiveAmount));
                        text_feiyong_Detail_64.setText(""+dfMoney.format(detailBill.BillList.get(i).UnpaidAmount));
                        // The summary line shows this entry's Amount, not its UnpaidAmount, and it
                        // replaces the "0.0" placeholder written before the loop.
                        text_feiyong_81.setText("代收货款手续费: "+dfMoney.format(detailBill.BillList.get(i).Amount));
                    }

                }
                // The loop's accumulated sum, in money format; it can be negative if any
                // UnpaidAmount is negative.
                text_total.setText("运费总额: "+dfMoney.format(dd));
            }else{
                // Empty list: nothing is summed, and the breakdown rows keep their layout text.
                text_total.setText("运费总额: "+"0.0");
                text_feiyong_81.setText("代收货款手续费: "+"0.0");
            }
        }else{
            // A null list gives the same display as an empty one, so the UI cannot tell the two
            // apart.
            text_total.setText("运费总额: "+"0.0");
            text_feiyong_81.setText("代收货款手续费: "+"0.0");
        }

    }
}
