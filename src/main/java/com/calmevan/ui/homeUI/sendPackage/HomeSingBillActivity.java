/*
 * Runs the screen for signing off a waybill delivery: the courier types or scans a waybill number,
 * the screen fetches its details from a SOAP service and fills the receiver fields, and committing
 * sends a "Sign" request with an optional defect type and a Base64 photo attachment. The lookup in
 * requestForBillInfo writes shared fields (isThisStationDelivery, IsCollection, CollectionAmount,
 * mBillCode) that the later commit, print and signature actions read. Committing runs validation,
 * a confirmation dialog, a station warning when needed and a cash-on-delivery warning when needed,
 * then submitBill; on success it stores a local record and clears the form. Separate buttons print
 * labels on a connected printer and upload a hand-drawn signature for the last looked-up bill.
 */
package com.calmevan.ui.homeUI.sendPackage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.adapter.NiceSpinnerAdapter;
import com.calmevan.data.backData.SingBillModel;
import com.calmevan.data.model.ProdudctType;
import com.calmevan.data.model.SearchDetailModel;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.BitmapHelper;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.DateTimeUtils;
import com.calmevan.utils.MyLog;
import com.calmevan.utils.PrintUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.SharedPreferenceUtil;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;
import com.calmevan.view.NiceSpinner;
import com.calmevan.widget.PopuAlertWindow;
import com.calmevan.widget.UploadImgAdapter;
import com.calmevan.widget.WritePadDialog;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;

public class HomeSingBillActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mTabBtnBack;
    private TextView mTitleTvBack;
    private TextView mTvTitle;
    private ImageView mIvGetPic;
    private EditText mEtScantip;
    private ImageView mIvScan;
    private TextView mTvReceiver;
    private TextView mTvDestination;
    private TextView mTvStatus;
    private TextView mTvPaystyle;
    private TextView mTvPaygoods;
    private EditText mEtSign;
    private Button mBtnCommit;
    private UploadImgAdapter uploadImgAdapter;
    private SpotsDialog mProgress;
    /**
     * Copied from the last lookup; when true, commitSingBillInfo asks the user to confirm receipt
     * of CollectionAmount before submitting. clearDatas resets it to false.
     */
    private boolean IsCollection = false;//判断是否代收货款
    private int CollectionAmount; // 代收金额
    /**
     * Read from the input box at commit time, not taken from the lookup, and cut to the part
     * before the first "-" in daishou.
     */
    private String WaybillId;//运单号
    private String mRealReceiver;//真是签收人
    private NiceSpinner mTpMakeInfo02;
    private LinearLayout ll_error;
    /**
     * Defect type id sent as DefectSignTypeID. -1 means no type chosen yet; every checkbox toggle
     * and the "请选择" entry set it to -1. The starting value 0 makes submitBill send no type.
     */
    private int num_error = 0;
    /**
     * base64Str and prefix are rebuilt on every commit from mImageFilePath; both become "" when
     * there is no photo or encoding fails.
     */
    private String base64Str = null;//.base64字符串
    private String prefix = null; //文件后缀名
    private TextView mTvMobilephone;
    /**
     * True when the bill's delivery station id is 0 or equals the account's station. It starts
     * false, so committing before any successful lookup always shows the station warning.
     */
    private boolean isThisStationDelivery = false;
    /**
     * Set by the photo picker callback; null until a photo is taken and again after clearDatas.
     */
    private File mImageFilePath;
    private Button mBtnPrint;
    /**
     * Waybill number from the last successful lookup, kept as text for printing and signature
     * upload. clearDatas leaves it unchanged.
     */
    private String mBillCode;
    private Button mBtnSign;
    private String stringExtra;
    /**
     * Tracks whether the defect section is shown. It flips on every checkbox change instead of
     * reading isChecked.
     */
    private boolean isChoose = false;
    private LinearLayout llPrint;
    private Button mBtnPrintCungen;

    /**
     * Runs before initDatas, which sets the title and back label again, so the title that shows is
     * the one set there.
     */
    private void initView() {
        mTvTitle.setText("");
        mTabBtnBack.setVisibility(View.VISIBLE);
        mTitleTvBack.setText("返回");
    }

    /**
     * Must run before initView and initDatas, which dereference these views. The single
     * SpotsDialog created here is shared by every request on this screen.
     */
    private void assign() {
        mTpMakeInfo02 = (NiceSpinner) findViewById(R.id.tp_make_info02);

        mTabBtnBack = findViewById(R.id.tab_btn_back);
        mTitleTvBack = findViewById(R.id.title_tv_back);
        mTvTitle = findViewById(R.id.tv_title);
        mIvGetPic = findViewById(R.id.ll_getPic);
        mEtScantip = findViewById(R.id.getbill_et_sealuptip);
        mIvScan = findViewById(R.id.getbill_iv_scan);
        mTvReceiver = findViewById(R.id.getbill_tv_receiver);
        mTvDestination = findViewById(R.id.getbill_tv_destination);
        mTvMobilephone = findViewById(R.id.getbill_tv_mobilephone);
        mTvStatus = findViewById(R.id.getbill_tv_status);
        mTvPaystyle = findViewById(R.id.getbill_tv_paystyle);
        mTvPaygoods = findViewById(R.id.getbill_tv_paygoods);
        mEtSign = findViewById(R.id.getbill_et_sign);
        mBtnCommit = findViewById(R.id.getbill_btn_commit);
        mProgress = new SpotsDialog(this, "正在加载...");
        mBtnSign = findViewById(R.id.btn_sign);
        mBtnPrint = findViewById(R.id.btn_print_new_lable);
        mBtnPrintCungen = findViewById(R.id.btn_print_new_cungen);
        llPrint = (LinearLayout) findViewById(R.id.ll_print);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_bill_get);
        // Registered with AppManager here and removed again in onDestroy.
        AppManager.getAppManager().addActivity(this);
        assign();
        initView();
        initDatas();

        CheckBox checkBox = (CheckBox) findViewById(R.id.check_box);
        ll_error = (LinearLayout) findViewById(R.id.ll_error);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Resetting to -1 on every toggle means turning the defect section on requires a
                // fresh spinner choice before commit passes.
                num_error = -1;
                if (!isChoose) {
                    ll_error.setVisibility(View.VISIBLE);
                    isChoose = true;
                } else {
                    isChoose = false;
                    ll_error.setVisibility(View.GONE);
                }

            }
        });

        // The first entry's id -1 marks "nothing chosen"; ids 1 to 6 are the defect types sent to
        // the server.
        final LinkedList<ProdudctType> mSpinnerTpyeData_error = new LinkedList<>(Arrays.asList(
                new ProdudctType("请选择", -1),
                new ProdudctType("破损", 1),
                new ProdudctType("少货", 2),
                new ProdudctType("投诉", 3),
                new ProdudctType("时效", 4),
                new ProdudctType("费用纠纷", 5),
                new ProdudctType("拒收", 6)
        ));
        mTpMakeInfo02.setAdapter(new NiceSpinnerAdapter(this, mSpinnerTpyeData_error));
        mTpMakeInfo02.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list handed to the adapter, so picking "破损" stores
                // 1.
                num_error = mSpinnerTpyeData_error.get(position).getProductNo();
            }
        });

    }

    /**
     * 功能：填充数据
     */
    private void initDatas() {
        mTabBtnBack.setVisibility(View.VISIBLE);
        mTitleTvBack.setText("返回");
        mTvTitle.setText("签收");

        mTabBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //打开扫码界面
        mIvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the barcode scanner; the scanned text comes back through
                // onActivityResult.
                CommonUtils.initCam(HomeSingBillActivity.this);
            }
        });

        mBtnSign.setOnClickListener(this);
        mBtnPrint.setOnClickListener(this);
        mBtnPrintCungen.setOnClickListener(this);

        //提交
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the box at commit time means any edit made after the lookup is what gets
                // signed.
                WaybillId = mEtScantip.getText().toString().trim();
                mRealReceiver = mEtSign.getText().toString().trim();
                //检测接单签收时数据是否正确
                if (StringUtils.isEmpty(WaybillId)) {
                    MyToast.show(HomeSingBillActivity.this, "运单号不能为空");
                    return;
                }
                if (StringUtils.isEmpty(mRealReceiver)) {
                    MyToast.show(HomeSingBillActivity.this, "签收人不能为空");
                    return;
                }
                // A defect sign needs a type; -1 means none has been picked since the checkbox
                // last changed.
                if (isChoose && num_error == -1) {
                    MyToast.show(HomeSingBillActivity.this, "请选择异常类型");
                    return;
                }


                // With no photo, mImageFilePath is null, getName throws a NullPointerException,
                // and the catch sets both strings to "". Example: "a.jpg" gives pos 1 and prefix
                // "jpg"; a name with no dot gives pos -1, so prefix becomes the whole name.
                try {
                    String filename = mImageFilePath.getName();
                    int pos = filename.lastIndexOf(".");
                    prefix = filename.substring(pos + 1);
                    Bitmap bitmap = BitmapHelper.compressImageFromFile(mImageFilePath.toString());
                    byte[] byteFromBitmap = BitmapHelper.getByteFromBitmap(bitmap);
                    base64Str = Base64.encodeToString(byteFromBitmap, Base64.DEFAULT);
                } catch (Exception e) {
                    base64Str = "";
                    prefix = "";
                    e.printStackTrace();
                }

                // An attachment is required only for defect signs; a normal sign may go out with
                // empty file fields.
                if (isChoose) {
                    if (base64Str == null || base64Str.equals("") || prefix
                            == null || prefix.equals("")) {
                        MyToast.show(HomeSingBillActivity.this, "请上传附件");
                        return;
                    }
                }

                // Only the positive button continues to go2CommitBill; cancel just closes the
                // dialog.
                new AlertDialog.Builder(HomeSingBillActivity.this)
                        .setTitle("确认")
                        .setMessage("是否确认签收")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                go2CommitBill();
                            }
                        }).show();

            }

            // Adds a warning step when the bill is not delivered by this account's station; either
            // path ends in commitSingBillInfo.
            private void go2CommitBill() {
                if (!isThisStationDelivery) {
                    new AlertDialog.Builder(HomeSingBillActivity.this)
                            .setTitle("警告")
                            .setMessage("该货物分发站点不是该账户所属站点派送，请确认")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    commitSingBillInfo();
                                }
                            }).show();
                } else {
                    commitSingBillInfo();
                }
            }
        });
        //扫描托运单号后的动作
        mEtScantip.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the keyboard's send action and a hardware or scanner Enter key.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // For key events only ACTION_DOWN goes on; the matching ACTION_UP is consumed
                    // without a second lookup.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    stringExtra = v.getText().toString().trim();
                    Log.d("HomeSingBillActivity", stringExtra);
                    if (StringUtils.isEmpty(stringExtra)) {
                        MyToast.show(HomeSingBillActivity.this, "不能为空");
                        return true;
                    }
                    mProgress.show();
                    // split uses "-" as a regex, so "123456-2" becomes "123456".
                    if (stringExtra.contains("-")) {
                        //只保留"-"前面的运单号
                        stringExtra = stringExtra.split("-")[0];
                    }

                    // The progress dialog shown above is cancelled by the lookup callbacks.
                    requestForBillInfo(stringExtra);
                    return true;
                }
                return false;
            }
        });
        mTvMobilephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field means no bill has been loaded, so nothing is dialed. ACTION_CALL
                // dials directly and needs the CALL_PHONE permission.
                String phone = mTvMobilephone.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });

        //照相获取签单图片
        mIvGetPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Shows the captured file as the button background and keeps it for encoding at
				// commit.
				UploadImgAdapter.Action2 savePicture = new UploadImgAdapter.Action2() {
					@Override
					public void call(File file, int index) {

						mIvGetPic.setImageBitmap(null);
						mIvGetPic.setBackground(BitmapDrawable.createFromPath(file.getAbsolutePath()));
						mImageFilePath=file;

					}
				};
				// Created once and reused, so onActivityResult can forward camera or gallery
				// results to the same instance that started them.
				if (uploadImgAdapter == null) {
					uploadImgAdapter = new UploadImgAdapter(HomeSingBillActivity.this, savePicture);
				}
				uploadImgAdapter.withMode(1).showDialog();
            }
        });

    }

    /**
     * 功能:提交签收信息
     */
    private void commitSingBillInfo() {
        // IsCollection and CollectionAmount come from the last successful lookup.
        if (IsCollection) {
            new AlertDialog.Builder(HomeSingBillActivity.this)
                    .setTitle("警告")
                    .setMessage(TextUtils.concat("请确认已收到贷款金额:" + CollectionAmount
                            + "元.\n",
                            Html.fromHtml("<font color=red>警告:"
                                    + "若未收到贷款并进行录签收,资金损失由你全额承担.</font>")))
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            daishou();
                        }
                    }).show();
        } else {
            daishou();

        }
    }


    /**
     * Trims the waybill suffix, shows the progress dialog, then submits; submitBill's callbacks
     * cancel the dialog.
     */
    private void daishou() {

        // Example: "778899-1" is sent as "778899", matching how scanned numbers are trimmed before
        // lookup.
        if (WaybillId.contains("-")) {
            WaybillId = WaybillId.split("-")[0];
        }
        mProgress.show();
        submitBill();
    }


    /**
     * Sends the "Sign" call with the arguments as name/value pairs after the method name.
     * IsDefectSign is the text of isChoose, "true" or "false".
     */
    private void submitBill() {

        // A num_error of 0, or a non-defect sign, sends no defect type at all; any other value is
        // sent as text, e.g. 3 becomes "3" for a complaint.
        String isYiChang = num_error + "";
        if (num_error == 0 || !isChoose) {
            isYiChang = null;
        }
        // The sign time comes from the application's system time field, formatted by
        // DateTimeUtils, not from the device clock directly.
        String SignTime = DateTimeUtils.getDate(BaseApplication.getmSystemTime());


        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> result) {
                // saveSingBill runs before clearDatas, so the record holds the signer and waybill
                // values just sent.
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        saveSingBill();
                        clearDatas();
                        mProgress.cancel();
                        PopuAlertWindow.popuWinAlertSuccess(
                                HomeSingBillActivity.this,
                                "签收成功",
                                "签收成功"
                        );
                    }


                    // Stores time, signer and waybill number locally through SharedPreferenceUtil.
                    private void saveSingBill() {
                        SingBillModel singBillModel = new SingBillModel();
                        singBillModel.setSingTime(BaseApplication.getmSystemTime());
                        singBillModel.setRealReceiver(mRealReceiver);
                        singBillModel.setWayBillId(WaybillId);
                        SharedPreferenceUtil.getInstance().putSingBill(singBillModel);
                    }
                });

            }

            @Override
            public void onFailure(SOAPHttpException e, final String strMsg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgress.cancel();
                        MyToast.show(HomeSingBillActivity.this, strMsg);
                    }
                });

            }

            @Override
            public void onTimeout(final String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgress.cancel();
                        MyToast.show(HomeSingBillActivity.this, msg);
                    }
                });

            }
        }, "Sign",
                "WaybillId", WaybillId,
                "IsDefectSign", isChoose + "",
                "DefectSignTypeID", isYiChang,
                "SignContactPerson", mRealReceiver,
                "SignTime", SignTime,
                "FileExtension", prefix,
                "UploadFile", base64Str
        );
    }

    //清空UI数据
    private void clearDatas() {
        // Resets the labels to their bare prefixes and the lookup state to defaults. mBillCode,
        // the print row and the defect selection are left as they are.
        mEtSign.setText("");
        mTvMobilephone.setText("");
        mEtScantip.setText("");
        mTvReceiver.setText("收货人名:");
        mTvDestination.setText("收货地址:");
        mTvStatus.setText("等通知状态:");
        mTvPaystyle.setText("付款方式:");
        mTvPaygoods.setText("到付金额:");
        mImageFilePath = null;
        IsCollection = false;
        CollectionAmount = 0;
        isThisStationDelivery = false;
        mIvGetPic.setBackground(null);
        // Puts the camera placeholder back and centers it after the photo background is removed.
        mIvGetPic.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.phone_icon));
        mIvGetPic.setScaleType(ImageView.ScaleType.CENTER);
    }


    //请求接口获取某托运单号的详细信息
    private void requestForBillInfo(final String stringExtra) {
        // Calls "SearchDetail" with the waybill number as its only argument and parses the JSON
        // reply with Gson.
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            private SearchDetailModel searchDetailModel;

            @Override
            public void onSuccess(SOAPResponseInfo<String> result) {
                Log.i("devuser", result.result);
                // Gson returns null for an empty reply, which the check below catches.
                searchDetailModel =
                        new Gson().fromJson(result.result, SearchDetailModel.class);
                if (searchDetailModel == null) {
                    MyToast.show(HomeSingBillActivity.this, "Data Error");
                    return;
                }
                //提派站点的判断
                isThisStationDelivery = searchDetailModel.Data.DeliveryStationID == 0 ||
                        CommonUtils.getStationID() == searchDetailModel.Data.DeliveryStationID;
                // These fields are written here before the UI post and are read later by click
                // handlers on the main thread.
                IsCollection = searchDetailModel.Data.IsCollection;
                CollectionAmount = searchDetailModel.Data.CollectionAmount;
                UIUtils.post(new Runnable() {
                                 @Override
                                 public void run() {
                                     // Echoes the trimmed number back into the box, pre-fills the
                                     // signer with the receiver's name and reveals the print
                                     // buttons.
                                     flashView(searchDetailModel.Data);
                                     mEtScantip.setText(stringExtra);
                                     mEtSign.setText(searchDetailModel.Data.ReceivePerson.toString());
                                     llPrint.setVisibility(View.VISIBLE);
                                     mProgress.cancel();
                                 }
                             }

                );
            }

            @Override
            public void onFailure(SOAPHttpException e, final String strMsg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.show(HomeSingBillActivity.this, strMsg);
                        mProgress.cancel();
                    }
                });
            }

            @Override
            public void onTimeout(final String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.show(HomeSingBillActivity.this, msg);
                        mProgress.cancel();
                    }
                });
            }
        }, "SearchDetail",
                stringExtra
        );
    }

    /**
     * Fills the detail labels from the lookup and keeps WaybillID as text for printing and
     * signature upload.
     */
    @SuppressLint("SetTextI18n")
    private void flashView(SearchDetailModel.DataEntity data) {

        mTvReceiver.setText("收货人名:" + data.ReceivePerson.toString());
        mTvDestination.setText("收货地址:" + data.ReceiveAddress.toString());
        mTvMobilephone.setText(data.ReceiveMobilephone.toString());
        mTvStatus.setText("等通知状态:" + data.Notification);
        mTvPaystyle.setText("付款方式:" + CommonUtils.getPayType(data.PayTypeID));
        mTvPaygoods.setText("到付金额:" + data.TotalAmount);
        mBillCode = data.WaybillID + "";

        //签名状态
        if (data.IsUploadSignature == false && data.IsFull == true) {
            mBtnSign.setVisibility(View.VISIBLE);
        } else {
            mBtnSign.setVisibility(View.GONE);
        }
    }


    /**
     * parseActivityResult returns null for results that are not from the scanner, so photo results
     * skip the lookup.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

		//扫码结果接收
		IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (intentResult != null) {
			if (intentResult.getContents() != null) {
				stringExtra = intentResult.getContents();
				if (stringExtra.contains("-")) {
					//只保留"-"前面的运单号
					stringExtra = stringExtra.split("-")[0];
				}
				mProgress.show();
				requestForBillInfo(stringExtra);

			}
		}
		// Every result is also forwarded to the photo picker, which handles its own captures.
		if (uploadImgAdapter != null) {
			uploadImgAdapter.onActivityResult(requestCode, resultCode, data);
		}

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not stay attached to
        // the destroyed activity.
        mProgress.dismiss();
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * Handles the three buttons registered in initDatas: signature pad, label print and stub
     * print.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign:
                new WritePadDialog(this, new WritePadDialog.WriteDialogListener() {
                    @Override
                    public void onPaintDone(Object paint) {
                        // The drawn bitmap is rotated by -90 degrees before it is encoded to
                        // Base64 and uploaded.
                        Bitmap rotateBitmap = BitmapHelper.rotateBitmap(((Bitmap) paint), -90);
                        String upLoadBase64 = Base64.encodeToString(BitmapHelper.getByteFromBitmap(rotateBitmap), Base64.DEFAULT);
                        upLoad(upLoadBase64);
                    }
                }).show();
                break;
            case R.id.btn_print_new_lable:
                printLabel(true);
                break;
            case R.id.btn_print_new_cungen:
                printLabel(false);

                break;
        }
    }

    /**
     * Stops when the application flag says no printer is connected. The progress dialog closes
     * itself after 1500 ms whatever the print result. A successful print is then recorded on the
     * server.
     */
    private void printLabel(boolean isGenCun) {
        if (!BaseApplication.isPrinterConnected) {
            MyToast.show(UIUtils.getContext(), "请先连接打印机");
            return;
        }
        mProgress.setMessage("正在打印...");
        mProgress.show();
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mProgress.isShowing()) {
                    mProgress.dismiss();
                }
            }
        }, 1500);
        MyToast.show(this, "打印" + mBillCode + (isGenCun ? "签收单" : "签收单存根"));
        new PrintUtils(this, new PrintUtils.GetPrintDataResult() {
            @Override
            public void onGetPrintDataResultSuccess() {
                upLoadPrintCount();
                MyToast.show(HomeSingBillActivity.this, "打印成功!");
            }

            @Override
            public void onGetPrintDataResultFail() {

            }
        }).getPrintNewLabel(mBillCode + "", true, isGenCun);
    }

    /**
     * Sends "RecordElectronicNotePrint" for mBillCode with Type "8" and an empty file; all three
     * callbacks ignore the result.
     */
    private void upLoadPrintCount() {
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> result) {

            }

            @Override
            public void onFailure(SOAPHttpException e, String strMsg) {

            }

            @Override
            public void onTimeout(String msg) {

            }
        }, "RecordElectronicNotePrint",
                "WaybillId", mBillCode,
                "Type", "8",
                "File", ""
        );
    }

    /**
     * Uploads the signature as "CommitReportImage" with Type "8" for mBillCode. Success hides the
     * sign button, and the next lookup decides again whether it shows.
     */
    private void upLoad(final String upLoadBase64) {

		mProgress.setMessage("上传签名...");
		mProgress.show();
		new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
			@Override
			public void onSuccess(final SOAPResponseInfo<String> result) {
				UIUtils.post(new Runnable() {
					@Override
					public void run() {
						MyLog.e(result.result);
						mProgress.dismiss();
						mBtnSign.setVisibility(View.GONE);
					}
				});
			}

			@Override
			public void onFailure(SOAPHttpException e, final String strMsg) {
				UIUtils.post(new Runnable() {
					@Override
					public void run() {
						MyToast.show(HomeSingBillActivity.this, strMsg);
						mProgress.dismiss();
					}
				});
			}

			@Override
			public void onTimeout(final String msg) {
				UIUtils.post(new Runnable() {
					@Override
					public void run() {
						MyToast.show(HomeSingBillActivity.this, msg);
						mProgress.dismiss();
					}
				});
			}
		}, "CommitReportImage",
				"WaybillId", mBillCode,
				"Type", "8",
				"File", upLoadBase64
		);
	}

}
