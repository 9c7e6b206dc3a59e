/*
 * Runs a screen for unsealing a vehicle shift: the user enters a seal code, the screen looks up
 * the shifts linked to it and asks the server to reopen the chosen one. Check or refresh calls
 * getCarUppackInfo, which sends GetSealShiftList with the typed code, parses the JSON reply with
 * Gson and fills two lists matched by position: spinner labels and shift entities. Choosing a
 * spinner item runs setCarDatas, which shows that shift and stores its seal code, id and plate in
 * mShiftCode, mShiftId and mShiftNO. Commit opens a confirmation dialog that compares the typed
 * seal with mShiftCode, then commitCarUppackDatas sends ReOpen and queries again on success. The
 * SpotsDialog is shown before each request and dismissed in every callback.
 */
package com.calmevan.ui.homeUI.useCar;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.data.model.CarUppackEntity;
import com.calmevan.data.model.CarUppackModel;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;
import com.calmevan.view.NiceSpinner;
import com.google.gson.Gson;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarUpackActivity extends BaseActivity {

    private TextView mTvTitle;
    private LinearLayout mTvBack;
    private EditText mSealupEtSealuptip;
    private Button mUppackBtnCheck;
    private LinearLayout mUppackLlCarinfo;
    private Button mUppackBtnReflash;
    private NiceSpinner mUppackNsChoosecar;
    private TextView mCaruppackCarnum;
    private TextView mCaruppackShiftnum;
    private TextView mCaruppackDestination;
    private TextView mCaruppackNum;
    private LinearLayout mUppackLlWaybill;
    private TextView mUppackCarinfo2;
    private Button mUppackBtnCommit;
    private SpotsDialog mDialog;
    /**
     * Only ever cleared together with the other lists; nothing in this class reads from it.
     */
    private HashMap<String, Integer> mNiceSpinnerDatas;
    /**
     * The seal code, id and plate of the shift picked in the spinner. setCarDatas sets them, and
     * showCommitDialog and commitCarUppackDatas read them, so a commit only uses correct values
     * after one successful query has selected an entry.
     */
    private String mShiftCode;
    private String mShiftId;
    /**
     * Despite the name, setCarDatas stores the license plate here, and the mismatch message in the
     * commit dialog shows it.
     */
    private String mShiftNO;
    /**
     * Spinner labels, one shift number per entry; index i here matches index i in
     * datasCarUppackEntity.
     */
    private ArrayList<String> datas;
    private ArrayList<CarUppackEntity> datasCarUppackEntity;
    private TextView mTvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features before setContentView, so this call has to stay
        // ahead of the layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getAppManager().addActivity(this);//添加Activity到堆栈
        setContentView(R.layout.car_uppack_activity);
        // assignViews must come first because initView and initData use the view fields it fills.
        assignViews();
        initView();
        initData();
    }

    /**
     * layout 中的button模拟键盘点击触发
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Each key presses a button, and the event still goes on to the default handling.
            case KeyEvent.KEYCODE_4:
                mUppackBtnCommit.performClick();
                break;
            case KeyEvent.KEYCODE_3:
                mUppackBtnReflash.performClick();
                break;
            case KeyEvent.KEYCODE_2:
                mUppackBtnCheck.performClick();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 所有数据模块
     */
    private void initData() {
        /** 初始化数据数组 */
        mNiceSpinnerDatas = new HashMap<>();
        // Created before any listener is set, so the first query's callbacks always find non-null
        // lists to clear and fill.
        datas = new ArrayList<>();
        datasCarUppackEntity = new ArrayList<>();

        /** 点击查询指令 */
        mUppackBtnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog is shown here and dismissed in each callback of
                // getCarUppackInfo, so every path of that request must dismiss it.
                mDialog.show();
                getCarUppackInfo();
            }
        });
        /** 点击刷新指令 */
        mUppackBtnReflash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.show();
                getCarUppackInfo();
            }
        });
        /** 返回按钮点击 */
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        /** 点击提交按钮 */
        mUppackBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** 显示当前封条和信息，让用户确认是否确认解封 */
                showCommitDialog();
            }
        });
    }

    /**
     * 显示确定解封对话框
     */
    private void showCommitDialog() {
        // datasCarUppackEntity is empty until a query returns at least one shift, which also
        // covers an empty server result that leaves one blank label in datas.
        if (datasCarUppackEntity.size() == 0) {
            MyToast.show(CarUpackActivity.this, "车次不能为空");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(CarUpackActivity.this);
        View inflate = View.inflate(CarUpackActivity.this, R.layout.bill_info_popuwindow, null);
        TextView popupw_title = (TextView) inflate.findViewById(R.id.popupw_title); //标题
        Button dialog_btn_ok = (Button) inflate.findViewById(R.id.dialog_btn_ok); //确定按钮
        Button dialog_btn_cancel = (Button) inflate.findViewById(R.id.dialog_btn_cancel); //取消按钮
        LinearLayout bill_info_layout = (LinearLayout) inflate.findViewById(R.id.bill_info_layout); //信息布局
        TextView textView = new TextView(CarUpackActivity.this);
        textView.setTextSize(20F);
        // Compares the trimmed typed seal with the selected shift's seal code. For example, typed
        // "S1" against a stored "S1" gives the auto-inbound note, while any other input shows the
        // plate in brackets with a mismatch warning. Either way the user can still confirm.
        if(StringUtils.isEquals(mSealupEtSealuptip.getText().toString().trim(),mShiftCode)){
            textView.setText("解封后车辆自动进港");
        }else{
            textView.setText("【"+mShiftNO+"】"+"解封异常：封签不符，请确认");
        }

        popupw_title.setText("确定解封车次？");
        dialog_btn_ok.setText("确定");
        dialog_btn_cancel.setText("取消");
        bill_info_layout.addView(textView);
        builder.setView(inflate);
        final AlertDialog dialog = builder.create();
        // With outside touches ignored, the dialog closes only through one of its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        /** 确定按钮事件监听 */
        dialog_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog goes up before the request starts, and the confirmation
                // dialog is dismissed afterwards; the request callbacks dismiss mDialog later.
                mDialog.show();
                commitCarUppackDatas();
                dialog.dismiss();
            }
        });
        /** 取消按钮事件监听 */
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 通过soap提交解封指令
     */
    private void commitCarUppackDatas() {
        // Sends the ReOpen operation with shiftID and code parameters taken from mShiftId and
        // mShiftCode as they stand when OK is pressed.
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {

            @Override
            public void onSuccess(SOAPResponseInfo<String> responseInfo) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        MyToast.show(CarUpackActivity.this, "解封成功");
                        // A second query follows a successful reopen so the spinner and labels
                        // show the server's updated shift list for the same typed seal.
                        getCarUppackInfo();
                    }
                });
            }

            @Override
            public void onFailure(SOAPHttpException cause, final String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        MyToast.show(CarUpackActivity.this, msg);
                    }
                });
            }

            @Override
            public void onTimeout(final String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        MyToast.show(CarUpackActivity.this, msg);
                    }
                });
            }
        }, "ReOpen","shiftID",mShiftId,"code",mShiftCode);

    }

    /**
     * 通过soap获取车次信息和封车信息
     */
    private void getCarUppackInfo() {
        // The seal code is read once before sending, so the later comparison in onSuccess uses the
        // value that was queried, even if the field has been edited since.
        final String sealCode = getSealCode();
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {

            @Override
            public void onSuccess(SOAPResponseInfo<String> responseInfo) {
                // Puts the spinner back on its first position before the new data is attached.
                mUppackNsChoosecar.setSelectPosition(0);
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                    }
                });
                /**
                 * 车次显示fromStationName始发站
                 licensePlate车牌号
                 outboundTime离港时间
                 outEmployeeName出库人
                 isSeal是否封车
                 sealCode封车号
                 shiftId车次ID
                 shiftNo车次号
                 */
                // New entries are collected in local lists. All three collections are cleared
                // and refilled together on the main thread so that datas and
                // datasCarUppackEntity stay aligned by position.
                final ArrayList<String> newDatas = new ArrayList<>();
                final ArrayList<CarUppackEntity> newEntities = new ArrayList<>();
                String response = responseInfo.result;
                Gson gson = new Gson();
                // The reply is read as a CarUppackModel, and its data list holds one DataEntity
                // per shift linked to the seal.
                CarUppackModel carUppackModel = gson.fromJson(response, CarUppackModel.class);
                final List<CarUppackModel.DataEntity> entities = carUppackModel.getData();
                // With no shifts, the message turns red and explains why: no seal was typed, or no
                // shift matches the typed one.
                if (entities.size() == 0) {
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvMessage.setTextColor(getResources().getColor(R.color.red_800));
                            /** 封条为空，请选择车次进行登记 */
                            if (StringUtils.isEmpty(mSealupEtSealuptip.getText().toString())) {
                                mTvMessage.setText("无封条，请选择车次进行登记");
                            } else {
                                mTvMessage.setText("无法查询此封条关联的车次");
                            }
                        }
                    });
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            mNiceSpinnerDatas.clear();
                            datas.clear();
                            datasCarUppackEntity.clear();
                            // The spinner gets one blank label, while the entity list stays empty.
                            // That empty entity list is what makes showCommitDialog refuse to
                            // commit.
                            datas.add("");
                            mUppackNsChoosecar.attachDataSource(datas);
                        }
                    });
                    return;
                }
                // Each DataEntity becomes a CarUppackEntity with a null plate or seal code
                // replaced by an empty string, and its shift number goes into the label list at
                // the same index.
                for (int i = 0; i < entities.size(); i++) {
                    /** 防止数据显示出来为null，遍历一趟给定初始值 */
                    CarUppackModel.DataEntity dataEntity = entities.get(i);
                    CarUppackEntity datasCarUppackEntityEntity = new CarUppackEntity();
                    datasCarUppackEntityEntity.setFromStationName(dataEntity.getFromStationName());
                    if (dataEntity.getLicensePlate() == null) {
                        datasCarUppackEntityEntity.setLicensePlate("");
                    } else {
                        datasCarUppackEntityEntity.setLicensePlate(dataEntity.getLicensePlate());
                    }
                    datasCarUppackEntityEntity.setOutboundTime(dataEntity.getOutboundTime());
                    datasCarUppackEntityEntity.setOutEmployeeName(dataEntity.getOutEmployeeName());
                    datasCarUppackEntityEntity.setSeal(dataEntity.isIsSeal());
                    if (dataEntity.getSealCode() == null) {
                        datasCarUppackEntityEntity.setSealCode("");
                    } else {
                        datasCarUppackEntityEntity.setSealCode(String.valueOf(dataEntity.getSealCode()));
                    }
                    datasCarUppackEntityEntity.setShiftId(dataEntity.getShiftId());
                    datasCarUppackEntityEntity.setShiftNO(dataEntity.getShiftNO());
                    newDatas.add(dataEntity.getShiftNO());
                    newEntities.add(datasCarUppackEntityEntity);
                }
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mNiceSpinnerDatas.clear();
                        datas.clear();
                        datasCarUppackEntity.clear();
                        datas.addAll(newDatas);
                        datasCarUppackEntity.addAll(newEntities);
                        // Only the first shift's seal code is compared with the queried code. On a
                        // match the message turns green. If the seal field is empty, it shows a
                        // red prompt to register. In any other case the previous message text is
                        // left as it was.
                        if(StringUtils.isEquals(String.valueOf(entities.get(0).getSealCode()),sealCode)){
                            mTvMessage.setText("封条正确,请检查车次是否正确");
                            mTvMessage.setTextColor(getResources().getColor(R.color.green_800));
                        }else if(mSealupEtSealuptip.getText().toString().isEmpty()){
                            mTvMessage.setText("无封条，请选择车次进行登记");
                            mTvMessage.setTextColor(getResources().getColor(R.color.red_800));
                        }

                        mUppackNsChoosecar.attachDataSource(datas);
                        // Shows the first entry at once and fills mShiftCode, mShiftId and
                        // mShiftNO, so the commit works without the user touching the spinner.
                        setCarDatas(0);
                        /** 设置点击某个item时的操作 */
                        mUppackNsChoosecar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                setCarDatas(position);
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                });
            }

            /** 根据position设定显示的数据 */
            private void setCarDatas(int position) {
                CarUppackEntity carUppackEntity = datasCarUppackEntity.get(position);
                // A null entity leaves the labels and stored shift fields unchanged. Otherwise its
                // null text fields are turned into empty strings before display.
                if (initInfoDatas(carUppackEntity)) return;
                mCaruppackCarnum.setText("车牌：" + carUppackEntity.getLicensePlate() + "\n出库人：" + carUppackEntity.getOutEmployeeName());
                mCaruppackShiftnum.setText("始发站点：" + carUppackEntity.getFromStationName());
                mCaruppackDestination.setText("离港时间：" + carUppackEntity.getOutboundTime());
                mCaruppackNum.setText("封车号：" + carUppackEntity.getSealCode());
                // These three fields are what showCommitDialog and commitCarUppackDatas use, so
                // changing the spinner changes which shift a later commit reopens.
                mShiftCode=carUppackEntity.getSealCode();
                mShiftId= String.valueOf(carUppackEntity.getShiftId());
                mShiftNO=carUppackEntity.getLicensePlate();
            }

            /** 防止数据显示出来为null，若为null则给定初始值 */
            private boolean initInfoDatas(CarUppackEntity carUppackEntity) {
                if (carUppackEntity == null) {
                    return true;
                }
                if (carUppackEntity.getLicensePlate() == null) {
                    carUppackEntity.setLicensePlate("");
                }
                if (carUppackEntity.getOutEmployeeName() == null) {
                    carUppackEntity.setOutEmployeeName("");
                }
                if (carUppackEntity.getFromStationName() == null) {
                    carUppackEntity.setFromStationName("");
                }
                if (carUppackEntity.getOutboundTime() == null) {
                    carUppackEntity.setOutboundTime("");
                }
                if (carUppackEntity.getSealCode() == null) {
                    carUppackEntity.setSealCode("");
                }
                return false;
            }

            @Override
            public void onFailure(SOAPHttpException cause, String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        resetView();
                    }
                });
            }

            @Override
            public void onTimeout(String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        resetView();
                    }
                });
            }
        }, "GetSealShiftList", sealCode);
    }

    /**
     * 重置展示界面
     */
    private void resetView() {
        mCaruppackCarnum.setText("车牌：" + "\n出库人：");
        mCaruppackShiftnum.setText("始发站点：");
        mCaruppackDestination.setText("离港时间：");
        mCaruppackNum.setText("封车号：");
    }

    /**
     * 封条号获取
     */
    private String getSealCode() {
        // The trimmed text is what GetSealShiftList receives, so leading or trailing spaces never
        // reach the server.
        return mSealupEtSealuptip.getText().toString().trim();
    }

    /**
     * 初始化标题栏
     */
    private void initView() {
        // The back control is made visible here, and its click in initData finishes the activity.
        mTvBack.setVisibility(View.VISIBLE);
        mTvTitle.setText("解封");
    }

    /**
     * 找到所有的控件
     */
    private void assignViews() {
        mSealupEtSealuptip = (EditText) findViewById(R.id.sealup_et_sealuptip);
        mUppackBtnCheck = (Button) findViewById(R.id.uppack_btn_check);
        mUppackLlCarinfo = (LinearLayout) findViewById(R.id.uppack_ll_carinfo);
        mUppackBtnReflash = (Button) findViewById(R.id.uppack_btn_reflash);
        mUppackNsChoosecar = (NiceSpinner) findViewById(R.id.uppack_ns_choosecar);
        mCaruppackCarnum = (TextView) findViewById(R.id.caruppack_carnum);
        mCaruppackShiftnum = (TextView) findViewById(R.id.caruppack_shiftnum);
        mCaruppackDestination = (TextView) findViewById(R.id.caruppack_destination);
        mCaruppackNum = (TextView) findViewById(R.id.caruppack_num);
        mUppackLlWaybill = (LinearLayout) findViewById(R.id.uppack_ll_waybill);
        mUppackCarinfo2 = (TextView) findViewById(R.id.uppack_carinfo2);
        mTvBack = (LinearLayout) findViewById(R.id.tab_btn_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMessage = (TextView) findViewById(R.id.caruppack_message);
        // The loading dialog is built right after the views because the button listeners show it.
        mUppackBtnCommit = (Button) findViewById(R.id.uppack_btn_commit);
        /** 对话框的初始化 */
        mDialog = new SpotsDialog(CarUpackActivity.this, "加载中...");
    }

    @Override
    protected void onDestroy() {
        // Dismissing the loading dialog before the activity is destroyed keeps Android from
        // reporting a leaked window while a request is still running.
        mDialog.dismiss();
        super.onDestroy();
        // Takes the activity off the AppManager stack that onCreate added it to.
        AppManager.getAppManager().removeActivity(this); //退出堆栈
    }
}
