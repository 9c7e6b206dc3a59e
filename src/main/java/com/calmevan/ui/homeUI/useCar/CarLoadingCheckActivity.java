/*
 * Checks how far the vehicle on one shift has been loaded. It loads the shift list and puts the
 * shift passed in by the caller first. It then shows that shift's plate and outbound employee and
 * lists per-waybill loading results. onCreate prepares the views and shared lists, then fires two
 * independent SOAP requests, GetShiftList and VehicleList. Only the shift request chains on: it
 * calls getCheckDatas, whose CheckOutWareHouse results are appended to mCarLoadingTotalDatas and
 * filtered by the caller's shift id into mCarLoadingCheckList, which backs the list adapter. The
 * refresh button clears the lists and reruns the shift request. The confirm button forwards the
 * caller's shift id to CarSealUpInfoActivity.
 */
package com.calmevan.ui.homeUI.useCar;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.data.model.CarInfoModel;
import com.calmevan.data.model.CarLoadCheckEntity;
import com.calmevan.data.model.CarLoadingCheckModel;
import com.calmevan.data.model.LoadingCarModel;
import com.calmevan.data.model.ShitListModel;
import com.calmevan.ui.adapter.CarLoadingCheckAdapter;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;
import com.calmevan.view.NiceSpinner;
import com.calmevan.view.manager.ThreadPoolManager;
import com.google.gson.Gson;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CarLoadingCheckActivity extends BaseActivity {


    private LinearLayout mTabBtnBack;
    private TextView mTitleTvBack;
    private TextView mTvTitle;

    private NiceSpinner mNiceSpinner;
    private FrameLayout mFraLayout;
    private Button mCarReflash;
    private Button mCommitSeal;
    private TextView mTvCarInfo;
    /**
     * Shifts from GetShiftList, with any entry whose ShiftId equals mSpinnerSelectShiftId moved to
     * the head. requestForNet only appends to this list, so the refresh button clears it first.
     */
    private LinkedList<ShitListModel.DataEntity> mCarinfoList = new LinkedList<>();
    /**
     * Shift id from the launching Intent's extra (null if the extra is absent). It orders the
     * shift list, filters the check results, selects the spinner entry and is passed on by the
     * confirm button.
     */
    private String mSpinnerSelectShiftId;
    private Map<String, Integer> mNiceSpinnerDatas;
    private ShitListModel.DataEntity mCarSelectEntity;
    /**
     * Every ResultListEntity from CheckOutWareHouse responses, accumulated until a refresh clears
     * it. setCarLoadingCheckDatas(String) picks one entry from it by shift id.
     */
    private List<CarLoadingCheckModel.DataEntity.ResultListEntity> mCarLoadingTotalDatas;
    /**
     * Rows shown by mLvCarCheck. The adapter is built on this list in initView, so the list is
     * changed in place (clear, add, sort) and the adapter is then notified.
     */
    private List<CarLoadCheckEntity> mCarLoadingCheckList;
    public static final String OK_WAV = "ok.wav";
    public static final String TEXT_NUM_SIZO = "0";
    private SpotsDialog mProgressBar;
    private ListView mLvCarCheck;
    private CarLoadingCheckAdapter mCarLoadingCheckAdapter;
    private List<CarInfoModel.DataEntity> CarData;
    /**
     * ShiftId of the head entry of mCarinfoList, as text. It stays null until a shift list with at
     * least one entry arrives, and a refresh does not reset it.
     */
    private String shifID;
    /**
     * License plates from VehicleList, in the same order as CarData.
     */
    private String[] strs;
    private LinkedList<LoadingCarModel> dataset;


    public static final int INT_LIST_SIZE = 80;

    private void assign() {
        mNiceSpinner = (NiceSpinner) findViewById(R.id.carinfo_spinner);
        mProgressBar = new SpotsDialog(this, "正在加载...");
        // This dialog is shared by all requests. It is dismissed by a request callback, by the
        // refresh task or in onDestroy.
        mProgressBar.show();
        mTabBtnBack = (LinearLayout) findViewById(R.id.tab_btn_back);
        mTitleTvBack = (TextView) findViewById(R.id.title_tv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mFraLayout = (FrameLayout) findViewById(R.id.fra_layout);
        mCarReflash = (Button) findViewById(R.id.carinfo_car);
        mCommitSeal = (Button) findViewById(R.id.btn_loading_comform);
        mTvCarInfo = (TextView) findViewById(R.id.carloading_carinfo);
        mLvCarCheck = (ListView) findViewById(R.id.carloading_check_lv);
        mSpinnerSelectShiftId = getIntent().getStringExtra("INTENT_CAR_LOADING_INFO_ACTIVITY");
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy closes the shared dialog while the window is still
        // attached, so a dialog left showing by an unfinished request does not outlive the
        // activity.
        mProgressBar.dismiss();
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.car_loading_check_activity);
        AppManager.getAppManager().addActivity(this);
        // assign shows the dialog and reads the intent shift id; initView creates the lists and
        // the adapter. Both run before the requests, because the request callbacks write to those
        // lists.
        assign();
        initView();
        // Only the GetShiftList success path leads on to the check data and the final dialog
        // dismissal. A VehicleList success leaves the dialog alone, while a failure or timeout in
        // either request dismisses it.
        requestForNet();
        requestForCar();
    }

    private void requestForCar() {
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
                                     @Override
                                     public void onSuccess(SOAPResponseInfo<String> responseInfo) {
                                         Gson g = new Gson();
                                         CarInfoModel carInfoModel = g.fromJson(responseInfo.result, CarInfoModel.class);
                                         // strs is allocated only when Data is non-empty. With an
                                         // empty list the loop does not run and strs keeps its
                                         // previous value. Example: three vehicles give a strs of
                                         // length 3 holding their LicensePlate values in order.
                                         if (carInfoModel.Data.size() > 0) {
                                             strs = new String[carInfoModel.Data.size()];
                                         }

                                         CarData = carInfoModel.Data;

                                         for (int i = 0; i < CarData.size(); i++) {
                                             strs[i] = carInfoModel.Data.get(i).LicensePlate;
                                         }
                                     }

                                     @Override
                                     public void onFailure(SOAPHttpException soapHttpException, final String msg) {
                                         // Failure and timeout close the shared dialog even if the
                                         // other request is still pending, and show the message as
                                         // a toast.
                                         UIUtils.post(new Runnable() {
                                             @Override
                                             public void run() {
                                                 mProgressBar.dismiss();
                                                 MyToast.show(CarLoadingCheckActivity.this, msg);
                                             }
                                         });

                                     }


                                     @Override
                                     public void onTimeout(final String exception) {
                                         UIUtils.post(new Runnable() {
                                             @Override
                                             public void run() {
                                                 mProgressBar.dismiss();
                                                 MyToast.show(CarLoadingCheckActivity.this, exception);
                                             }
                                         });
                                     }
                                 }
                , "VehicleList"
                , "0"
        );
    }

    private void requestForNet() {

        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
                                     @Override
                                     public void onSuccess(SOAPResponseInfo<String> responseInfo) {
                                         Gson g = new Gson();

                                         // Parsing happens in the callback itself, while the list
                                         // building and all view work below are posted through
                                         // UIUtils.post.
                                         ShitListModel shitListModel = g.fromJson(responseInfo.result, ShitListModel.class);
                                         final List<ShitListModel.DataEntity> carInShift = shitListModel.Data;
                                         // With no shifts only the dialog is dismissed: no
                                         // selection, no change to shifID and no check request.
                                         if (carInShift.size() == 0) {
                                             UIUtils.post(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     mProgressBar.dismiss();
                                                 }
                                             });
                                             return;
                                         }

                                         UIUtils.post(new Runnable() {
                                             @Override
                                             public void run() {
                                                 // Example: ids 5, 7, 9 with an intent id of 7 give
                                                 // the order 7, 5, 9. If several entries match, the
                                                 // last one ends up first, because each match is
                                                 // inserted at the head.
                                                 for (int i = 0; i < carInShift.size(); i++) {
                                                     // 传入的班次排在最前
                                                     if (StringUtils.isEquals(mSpinnerSelectShiftId, "" + carInShift.get(i).ShiftId)) {
                                                         mCarinfoList.addFirst(carInShift.get(i));
                                                     } else {
                                                         mCarinfoList.addLast(carInShift.get(i));
                                                     }
                                                 }
                                                 //默认第一条
                                                 mCarSelectEntity = mCarinfoList.get(0);
                                                 //设置信息
                                                 setCarInfo(mCarSelectEntity);
                                                 // ArrayAdapter shows each entry through its
                                                 // toString. setClickable(false) is applied after the
                                                 // adapter is set, and initSpinner later moves the
                                                 // selection to the intent's shift.
                                                 ArrayAdapter adapter = new ArrayAdapter<>(CarLoadingCheckActivity.this, android.R.layout.simple_spinner_item, mCarinfoList);
                                                 mNiceSpinner.setAdapter(adapter);
                                                 mNiceSpinner.setClickable(false);
                                                 // The head entry's id equals the intent id whenever
                                                 // one matched. This is the only call site of
                                                 // getCheckDatas.
                                                 shifID = mCarSelectEntity.ShiftId + "";
                                                 getCheckDatas(shifID);
                                             }
                                         });
                                     }

                                     @Override
                                     public void onFailure(SOAPHttpException soapHttpException, final String exception) {
                                         UIUtils.post(new Runnable() {
                                             @Override
                                             public void run() {
                                                 mProgressBar.dismiss();
                                                 MyToast.show(CarLoadingCheckActivity.this, exception);
                                             }
                                         });

                                     }

                                     @Override
                                     public void onTimeout(final String exception) {

                                         UIUtils.post(new Runnable() {
                                             @Override
                                             public void run() {
                                                 mProgressBar.dismiss();
                                                 MyToast.show(CarLoadingCheckActivity.this, exception);
                                             }
                                         });
                                     }
                                 }
                , "GetShiftList"
                , "0"
        );
    }

    //根据SpinnerSelectid进行选择
    public void initSpinner(LinkedList<ShitListModel.DataEntity> carInShift, String spinnerSelectid) {
        // Compares ShiftId with the given id. The last matching index wins, and no match leaves
        // the selection as it was.
        for (int i = 0; i < carInShift.size(); i++) {
            if (StringUtils.isEquals("" + carInShift.get(i).ShiftId, spinnerSelectid)) {
                mNiceSpinner.setSelectedIndex(i);
            }
        }
    }


    /**
     * Returns the first entry in mCarinfoList whose ShiftId text equals shift, or null for an
     * empty shift or no match. Unlike initSpinner, where the last match wins, here the first match
     * wins.
     */
    private ShitListModel.DataEntity getCarInfo(String shift) {

        if (StringUtils.isEmpty(shift)) {
            return null;
        }

        for (ShitListModel.DataEntity carloadCheckEntity : mCarinfoList) {
            if (StringUtils.isEquals(shift, carloadCheckEntity.ShiftId + "")) {
                return carloadCheckEntity;
            }
        }
        return null;
    }

    private void getCheckDatas(String shiftId) {
        // Sends shiftId as the CheckOutWareHouse parameter and appends every returned result to
        // mCarLoadingTotalDatas. The posted runnable then filters by mSpinnerSelectShiftId rather
        // than by shiftId, notifies the adapter, closes the dialog and syncs the spinner. Results
        // only accumulate between refreshes, so the last-match filter picks the most recently
        // appended result for a shift.
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> responseInfo) {
                Gson g = new Gson();
                CarLoadingCheckModel carLoadCheckModel = g.fromJson(responseInfo.result, CarLoadingCheckModel.class);
                List<CarLoadingCheckModel.DataEntity.ResultListEntity> resultList = carLoadCheckModel.getData().getResultList();
                for (CarLoadingCheckModel.DataEntity.ResultListEntity resultListEntity : resultList) {
                    mCarLoadingTotalDatas.add(resultListEntity);
                }
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        setCarLoadingCheckDatas(mSpinnerSelectShiftId);
                        mCarLoadingCheckAdapter.notifyDataSetChanged();
                        mProgressBar.dismiss();
                        initSpinner(mCarinfoList, mSpinnerSelectShiftId);
                    }
                });
            }

            @Override
            public void onFailure(SOAPHttpException soapHttpException, final String exception) {

                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.dismiss();
                        MyToast.show(CarLoadingCheckActivity.this, exception);
                    }
                });
            }

            @Override
            public void onTimeout(final String time_out) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.dismiss();
                        MyToast.show(CarLoadingCheckActivity.this, time_out);
                    }
                });
            }
        }, "CheckOutWareHouse"
                , shiftId
        );

    }

    //设置数据
    private void setCarLoadingCheckDatas(final CarLoadingCheckModel.DataEntity.ResultListEntity resultListEntity) {
        // The list is cleared first, so an entity with no waybill details leaves the screen empty
        // instead of still showing the previous rows.
        mCarLoadingCheckList.clear();
        if (resultListEntity.getListWaybillDetail().size() == 0) {
            return;
        }
        List<CarLoadingCheckModel.DataEntity.ResultListEntity.ListWaybillDetail> listWaybillDetails = resultListEntity.getListWaybillDetail();
        // Each waybill detail becomes one CarLoadCheckEntity with the same counts, percentage,
        // waybill id and three index lists.
        for (CarLoadingCheckModel.DataEntity.ResultListEntity.ListWaybillDetail listWaybillDetail : listWaybillDetails) {
            CarLoadCheckEntity entity = new CarLoadCheckEntity();
            entity.setLoadCount(listWaybillDetail.getLoadCount());
            entity.setLoadPercentage(listWaybillDetail.getLoadPercentage());
            entity.setPackageCount(listWaybillDetail.getPackageCount());
            entity.setWaybillId(listWaybillDetail.getWaybillId());
            entity.setInOtherShiftGoodIndex(listWaybillDetail.getInOtherShiftGoodIndex());
            entity.setInOtherStationGoodIndex(listWaybillDetail.getInOtherStationGoodIndex());
            entity.setInWareHouseGoodIndex(listWaybillDetail.getInWareHouseGoodIndex());
            mCarLoadingCheckList.add(entity);
        }

        // Sorts in descending order by the size of the in-warehouse index list, e.g. sizes 2, 5, 0
        // become 5, 2, 0. rhs minus lhs gives the descending order, and list sizes are
        // non-negative, so the subtraction cannot overflow. Collections.sort is stable, so entries
        // of equal size keep their waybill order.
        Comparator<CarLoadCheckEntity> comparatort = new Comparator<CarLoadCheckEntity>() {
            @Override
            public int compare(CarLoadCheckEntity lhs, CarLoadCheckEntity rhs) {
                return rhs.getInWareHouseGoodIndex().size() - lhs.getInWareHouseGoodIndex().size();
            }
        };
        Collections.sort(mCarLoadingCheckList, comparatort);
        // This notify is posted separately. When called from getCheckDatas the adapter is notified
        // twice: once directly after this method returns, and once when this runnable runs.
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                mCarLoadingCheckAdapter.notifyDataSetChanged();
            }
        });


    }

    //设置数据
    private void setCarLoadingCheckDatas(String shiftId) {

        // Scans all accumulated results and keeps the last one whose ShiftId, turned into text
        // with String.valueOf, equals shiftId. A null shiftId matches nothing. With no match the
        // displayed list is left as it is rather than cleared.
        CarLoadingCheckModel.DataEntity.ResultListEntity currEntity = null;
        for (int i = 0; i < mCarLoadingTotalDatas.size(); i++) {
            CarLoadingCheckModel.DataEntity.ResultListEntity temp = mCarLoadingTotalDatas.get(i);
            if (String.valueOf(temp.getShiftId()).equals(shiftId)) {
                currEntity = temp;
            }
        }

        if (currEntity != null) {
            setCarLoadingCheckDatas(currEntity);
        }
    }

    /**
     * Text has the form 车牌:<plate>/出库人:<employee> (plate / outbound employee). A null plate leaves
     * the plate part blank, while a null OutEmployeeName is concatenated as the text null.
     */
    private void setCarInfo(ShitListModel.DataEntity carInfoEntity) {
        if (carInfoEntity.LicensePlate == null) {
            mTvCarInfo.setText("车牌:/出库人:" + carInfoEntity.OutEmployeeName);
        } else {
            mTvCarInfo.setText("车牌:" + carInfoEntity.LicensePlate + "/出库人:" + carInfoEntity.OutEmployeeName);
        }
    }

    private void initView() {
        mTabBtnBack.setVisibility(View.VISIBLE);
        mTitleTvBack.setText("返回");
        mTvTitle.setText("核验");
        // mFraLayout is hidden with INVISIBLE, so it keeps its space in the layout.
        mFraLayout.setVisibility(View.INVISIBLE);
        mTabBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNiceSpinnerDatas = new HashMap<>();
        mCarLoadingCheckList = new ArrayList<>();
        dataset = new LinkedList<LoadingCarModel>();
        mCarLoadingTotalDatas = new ArrayList<>();
        mCarReflash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressBar.show();
                // Clears the lists that requestForNet and getCheckDatas only ever append to, so a
                // reload does not duplicate shifts or results. VehicleList is not requested again.
                mCarLoadingTotalDatas.clear();
                mCarLoadingCheckList.clear();
                mCarinfoList.clear();
                reFlashCarInfo();
            }
        });

        mCommitSeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shifID is null only until the first shift list with an entry has loaded. After
                // that this check always passes.
                if (shifID == null) {
                    MyToast.show(CarLoadingCheckActivity.this, "车次不能为空");
                    return;
                }
                Intent sendGoods = new Intent(CarLoadingCheckActivity.this, CarSealUpInfoActivity.class);
                // The extra carries the intent's shift id under the same key this screen was
                // started with, not shifID.
                sendGoods.putExtra("INTENT_CAR_LOADING_INFO_ACTIVITY", mSpinnerSelectShiftId);
                startActivity(sendGoods);
            }
        });

        mTitleTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter keeps mCarLoadingCheckList as its data, which is why that list is only ever
        // mutated and never reassigned.
        mCarLoadingCheckAdapter = new CarLoadingCheckAdapter(mCarLoadingCheckList, this);
        mLvCarCheck.setAdapter(mCarLoadingCheckAdapter);
    }

    private void reFlashCarInfo() {

        // Waits one second on a ThreadPoolManager long-pool thread, then, through UIUtils.post,
        // dismisses the dialog that the refresh button showed and calls requestForNet. The dialog
        // is therefore already closed while the new shift request runs.
        ThreadPoolManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(1000);
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.dismiss();
                        requestForNet();
                    }
                });
            }
        });

    }


}
