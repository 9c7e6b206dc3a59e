/*
 * Fetches label print data from a SOAP service and reports the outcome through the
 * GetPrintDataResult passed to the constructor. getPrintData parses the GetTagInfo response into a
 * PrintDataServiceGet, sets its print range, stores it in BaseApplication and, unless isCungen is
 * set, records the range via recordTagPrint. getPrintNewLabel fetches an electronic note, checks
 * sign-label conditions and prints at once with ZkPrinter. Network failures and timeouts post the
 * fail callback and a toast through UIUtils.post.
 */
package com.calmevan.utils;

import android.content.Context;
import android.util.Log;

import com.calmevan.BaseApplication;
import com.calmevan.data.model.PrintDataServiceGet;
import com.google.gson.Gson;
import com.wechatimageselector.utils.MyToast;
import com.zk.printer.ZkPrinter;

import org.json.JSONObject;

public class PrintUtils {
    /**
     * Both fields are set once in the constructor and used by every callback; mContext is only
     * used to show toasts.
     */
    private GetPrintDataResult mGetPrintDataResult;
    private Context mContext;
    public PrintUtils(Context context,GetPrintDataResult getPrintDataResult){
        mContext = context;
        mGetPrintDataResult = getPrintDataResult;
    }
    /**
     * Requests GetTagInfo for waybillId. isCungen skips recording the printed range, and isNewBill
     * makes the end index the package count instead of endPrintIndex.
     */
    public void getPrintData(final String waybillId,final boolean isCungen ,final boolean isNewBill, final int startPrintIndex,final int endPrintIndex) {
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(final SOAPResponseInfo responseInfo) {
                try {
                    Log.i("guoqing",responseInfo.result.toString());
                    JSONObject jsonObj = new JSONObject(responseInfo.result.toString());
                    // A Status other than 200 exits without calling either result callback or
                    // showing a toast.
                    if (jsonObj.optInt("Status") == 200) {
                        PrintDataServiceGet printDataServiceGet = new Gson()
                                .fromJson(jsonObj.optJSONObject("Data").toString(),
                                        PrintDataServiceGet.class);
                        printDataServiceGet.setCungen(isCungen);
                        printDataServiceGet.setStartPrintIndex(startPrintIndex);
                        // For example, a new bill with getPackageCount() of 5 and startPrintIndex
                        // 1 stores the range 1 to 5; otherwise the caller's endPrintIndex is kept
                        // as given.
                        if (isNewBill){
                            printDataServiceGet.setEndPrintIndex(printDataServiceGet.getPackageCount());
                        }else {
                            printDataServiceGet.setEndPrintIndex(endPrintIndex);
                        }

                        // The data is stored before recordTagPrint and the success callback, so it
                        // is already in place when the success callback fires.
                        BaseApplication.setmPrinteData(printDataServiceGet);

                        // The range sent to recordTagPrint is read back from the parsed object, so
                        // it reflects the end index chosen above.
                        if (!isCungen) {
                            recordTagPrint(printDataServiceGet.getWaybillID(),printDataServiceGet.getStartPrintIndex(),printDataServiceGet.getEndPrintIndex());
                        }
                        // Unlike the failure paths, this call is made directly from the response
                        // callback, not through UIUtils.post.
                        mGetPrintDataResult.onGetPrintDataResultSuccess();
                    }
                } catch (final Exception e) {
                    Log.i("guoqing",e.toString());
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            mGetPrintDataResult.onGetPrintDataResultFail();
                            MyToast.show(mContext, "打印信息解析错误");
                        }
                    });
                }
            }
            @Override
            public void onFailure(SOAPHttpException error, final String strMsg) {
                Log.i("guoqing",strMsg);
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mGetPrintDataResult.onGetPrintDataResultFail();
                        MyToast.show(mContext, strMsg);
                    }
                });
            }
            @Override
            public void onTimeout(final String timeOutMsg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mGetPrintDataResult.onGetPrintDataResultFail();
                        MyToast.show(mContext, timeOutMsg);
                    }
                });
            }
        }, CommonUtils.Method.GetTagInfo, waybillId);
    }


    public void getPrintNewLabel(final String waybillId,final boolean isSignLabel,final boolean isTopHalf) {
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(final SOAPResponseInfo responseInfo) {
                // Here the whole parse, validation and print run inside a UIUtils.post runnable,
                // including the ZkPrinter call.
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i("guoqing",responseInfo.result.toString());
                            JSONObject jsonObj = new JSONObject(responseInfo.result.toString());
                            if (jsonObj.optInt("Status") == 200) {
                                PrintDataServiceGet printDataServiceGet = new Gson()
                                        .fromJson(jsonObj.optJSONObject("Data").toString(),
                                                PrintDataServiceGet.class);

                                // Sign labels require isFull(); otherwise a toast is shown and
                                // neither callback is called.
                                if (isSignLabel && !printDataServiceGet.isFull()){
                                    MyToast.show(mContext,"该单还未补录，请先补录之后才可打印签收单!");
                                    return;
                                }

                                // A sign label with notification enabled is also blocked while
                                // getNotificationStatus() is below 4, so 3 is refused and 4
                                // passes.
                                if (isSignLabel && printDataServiceGet.isIsNotification() && printDataServiceGet.getNotificationStatus() < 4){
                                    MyToast.show(mContext,"未接受控货, 不允许打印签收面单!");
                                    return;
                                }

                                // setmSignBitmap is called only when getFileBase64() is non-empty.
                                if (!StringUtils.isEmpty(printDataServiceGet.getFileBase64())){
                                    printDataServiceGet.setmSignBitmap(BitmapHelper.stringtoBitmap(printDataServiceGet.getFileBase64()));
                                }

                                printDataServiceGet.setSignLabel(isSignLabel);
                                // Prints immediately instead of storing the data in
                                // BaseApplication as getPrintData does, and isTopHalf is passed
                                // straight to the printer.
                                new ZkPrinter().printNew(printDataServiceGet,isTopHalf);
                                mGetPrintDataResult.onGetPrintDataResultSuccess();
                            }
                        } catch (final Exception e) {
                            Log.i("guoqing",e.toString());
                            UIUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    mGetPrintDataResult.onGetPrintDataResultFail();
                                    MyToast.show(mContext, "打印信息解析错误");
                                }
                            });
                        }
                    }
                });

            }
            @Override
            public void onFailure(SOAPHttpException error, final String strMsg) {
                Log.i("guoqing",strMsg);
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mGetPrintDataResult.onGetPrintDataResultFail();
                        MyToast.show(mContext, strMsg);
                    }
                });
            }
            @Override
            public void onTimeout(final String timeOutMsg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mGetPrintDataResult.onGetPrintDataResultFail();
                        MyToast.show(mContext, timeOutMsg);
                    }
                });
            }
        }, "GetElectronicNoteInfo","WaybillId",waybillId,"Type",isSignLabel?"8":"7","File","");
    }


    /**
     * Records a printed range. The response is only logged, a timeout is ignored and no result
     * callback fires. Numbers are sent as strings, so waybillId 1024 with range 1 to 3 sends
     * "1024", "1" and "3".
     */
    public void recordTagPrint(final int waybillId,int startIndex,int endIndex) {
        try {
            new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
                @Override
                public void onSuccess(final SOAPResponseInfo responseInfo) {
                    Log.i("guoqing",responseInfo.result.toString());
                }
                @Override
                public void onFailure(com.calmevan.utils.SOAPHttpException error, final String strMsg) {
                    Log.i("guoqing",strMsg);
                }
                @Override
                public void onTimeout(final String timeOutMsg) {
                }
            }, CommonUtils.Method.RecordTagPrint, "WaybillID", ""+waybillId,"StartIndex", ""+startIndex, "EndIndex", ""+endIndex);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getPrintData and getPrintNewLabel report through these, and every failure path posts the
     * fail call via UIUtils.post.
     */
    public interface GetPrintDataResult {
        void onGetPrintDataResultSuccess();
        void onGetPrintDataResultFail();
    }

}
