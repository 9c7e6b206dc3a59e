/*
 * Exposes each server call as an RxJava Observable built by request. request turns the method name
 * and a parameter map into a flat argument array, sends it through SOAPHttpUtils, and parses the
 * reply text with Gson into the given class. It parses either the whole reply or only its "Data"
 * field, depending on a flag. Nothing is sent until something subscribes, and each subscription
 * sends a new request. The instance holds no request state, so getInstants returns one shared
 * object.
 */
package com.calmevan.webService;

import android.content.Context;

import com.calmevan.data.backData.AlertBillNumInfo;
import com.calmevan.data.backData.AssetCheckCommitnfo;
import com.calmevan.data.backData.AssetComformInfo;
import com.calmevan.data.backData.BaseInfo;
import com.calmevan.data.backData.CarAccidentInfo;
import com.calmevan.data.backData.CarChargeInfo;
import com.calmevan.data.backData.CarDriverCommitInfo;
import com.calmevan.data.backData.CarFuelChargeInfo;
import com.calmevan.data.backData.CarGetOffInfo;
import com.calmevan.data.backData.CarPayMannager;
import com.calmevan.data.backData.CarPerformanceInfo;
import com.calmevan.data.backData.CarProjectClientInfo;
import com.calmevan.data.backData.CarSetOffInfo;
import com.calmevan.data.backData.CarStationCarInfo;
import com.calmevan.data.backData.CarStatue;
import com.calmevan.data.backData.CarSupplierInfo;
import com.calmevan.data.backData.CarWaitingInfo;
import com.calmevan.data.backData.GetCarHistoryInfo;
import com.calmevan.data.backData.GetIsCheckStatusInfo;
import com.calmevan.data.backData.GetServiceTimeInfo;
import com.calmevan.data.backData.Unit;
import com.calmevan.ui.carManager.CarCardBean;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 车辆, 司机, 资产等接口. 每个方法返回一个 Observable:
 * Status 200 时发出一个结果后完成, 否则以服务器的 Message 报错.
 */
public class SiteService {

    private static SiteService instance;

    /**
     * Lazily creates the single instance; synchronized so threads calling it concurrently on first
     * use get the same object.
     */
    public static synchronized SiteService getInstants() {
        if (instance == null) {
            instance = new SiteService();
        }
        return instance;
    }

    public Observable<CarStatue> getCarStatue(Context context) {
        // An empty map makes the argument array just the method name, here {"GetCarStatue"}.
        return request("GetCarStatue", new HashMap<String, Object>(), CarStatue.class, true);
    }

    public Observable<GetServiceTimeInfo> getServiceTime(Context context) {
        return request("GetServiceTime", new HashMap<String, Object>(), GetServiceTimeInfo.class, false);
    }

    // 司机作业: 上车, 作业, 下车, 等待, 加油, 费用, 故障, 行车记录, 绩效, 进港点到
    public Observable<CarSetOffInfo> carSetOff(Map<String, ?> params, Context context) {
        // The boolean chooses the parsing mode: true parses the reply's "Data" field, false parses
        // the whole reply text.
        return request("carSetOff", params, CarSetOffInfo.class, true);
    }

    public Observable<CarGetOffInfo> carGetOff(Map<String, ?> params, Context context) {
        return request("CarGetOff", params, CarGetOffInfo.class, false);
    }

    public Observable<CarWaitingInfo> carWaiting(Map<String, ?> params, Context context) {
        return request("CarWaiting", params, CarWaitingInfo.class, false);
    }

    public Observable<CarDriverCommitInfo> carDriverCommit(Map<String, ?> params, Context context) {
        return request("CarDriverCommit", params, CarDriverCommitInfo.class, false);
    }

    public Observable<CarStationCarInfo> getStationCar(Map<String, ?> params, Context context) {
        return request("GetStationCar", params, CarStationCarInfo.class, false);
    }

    public Observable<CarProjectClientInfo> getProjectClientInfo(Context context) {
        return request("GetProjectClientInfo", new HashMap<String, Object>(), CarProjectClientInfo.class, false);
    }

    public Observable<CarSupplierInfo> getSupplierInfo(Context context) {
        return request("GetSupplierInfo", new HashMap<String, Object>(), CarSupplierInfo.class, false);
    }

    public Observable<CarAccidentInfo> carAccident(Map<String, ?> params, Context context) {
        return request("CarAccident", params, CarAccidentInfo.class, false);
    }

    public Observable<CarFuelChargeInfo> fuelCharge(Map<String, ?> params, Context context) {
        return request("FuelCharge", params, CarFuelChargeInfo.class, false);
    }

    public Observable<CarChargeInfo> carCharge(Map<String, ?> params, Context context) {
        return request("CarCharge", params, CarChargeInfo.class, false);
    }

    public Observable<GetCarHistoryInfo> getCarHistory(Map<String, ?> params, Context context) {
        return request("GainVehicleWorkDetail", params, GetCarHistoryInfo.class, true);
    }

    public Observable<CarPerformanceInfo> getCarPerformance(Context context) {
        return request("GetCarPerformance", new HashMap<String, Object>(), CarPerformanceInfo.class, true);
    }

    public Observable<CarCardBean> getCard(Map<String, ?> params, Context context) {
        return request("GetCard", params, CarCardBean.class, true);
    }

    public Observable<CarCardBean> getDoPoint(Map<String, ?> params, Context context) {
        return request("GetDoPoint", params, CarCardBean.class, true);
    }

    public Observable<AlertBillNumInfo> alertBillNum(Map<String, ?> params, Context context) {
        return request("AlertBillNum", params, AlertBillNumInfo.class, false);
    }

    public Observable<CarPayMannager> getUseCarCostBySealCode(Map<String, ?> params, Context context) {
        // Some method names come from CommonUtils.Method constants instead of string literals, but
        // they are passed on the same way.
        return request(CommonUtils.Method.GetUseCarCostBySealCode, params, CarPayMannager.class, true);
    }

    public Observable<BaseInfo> APPReplenishUseCarCost(Map<String, ?> params, Context context) {
        return request("APPReplenishUseCarCost", params, BaseInfo.class, false);
    }

    // 资产盘点: 是否在盘点中, 提交盘点结果, 提交系统查不到的编码
    public Observable<GetIsCheckStatusInfo> getIsCheckStatus(Map<String, ?> params, Context context) {
        return request(CommonUtils.Method.GetCountingPlan, params, GetIsCheckStatusInfo.class, false);
    }

    public Observable<AssetCheckCommitnfo> assetCheckCommit(Map<String, ?> params, Context context) {
        return request(CommonUtils.Method.SetCheckInfo, params, AssetCheckCommitnfo.class, false);
    }

    public Observable<AssetComformInfo> assetComform(Map<String, ?> params, Context context) {
        return request(CommonUtils.Method.SetUnusualInfo, params, AssetComformInfo.class, false);
    }

    // 异常录入: 默认的处理部门和责任部门, 提交异常
    public Observable<Unit> getUnit(Map<String, ?> params, Context context) {
        return request(CommonUtils.Method.GetDefectTypeLinkItemView, params, Unit.class, true);
    }

    public Observable<GetCarHistoryInfo> getUnnormal(Map<String, ?> params, Context context) {
        return request(CommonUtils.Method.SetDefectInfo, params, GetCarHistoryInfo.class, false);
    }

    /**
     * @param fromData true: 结果从回复的 Data 中解析; false: 从整个回复解析
     */
    private <T> Observable<T> request(final String method, final Map<String, ?> params,
                                      final Class<T> type, final boolean fromData) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                // The argument array is the method name followed by key/value pairs in the map's
                // iteration order. For example, the map {carNo=12, ok=true} for "CarGetOff" gives
                // {"CarGetOff", "carNo", "12", "ok", "true"}.
                List<String> args = new ArrayList<>();
                args.add(method);
                // The map is read at subscription time, not when the public method is called, so
                // changes made to it before subscribe still affect the request.
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    args.add(entry.getKey());
                    // A null value stays a null element instead of becoming the text "null". Other
                    // values are sent as their String.valueOf form, so 3.5 becomes "3.5".
                    args.add(entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                }
                new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
                    @Override
                    public void onSuccess(SOAPResponseInfo<String> info) {
                        try {
                            // With fromData, a missing "Data" field or a reply that is not a JSON
                            // object throws JSONException, which becomes onError. A "Data" array
                            // or object becomes its JSON text. A JSON null "Data" becomes the text
                            // "null", which Gson turns into a null item.
                            String json = fromData ? new JSONObject(info.result).get("Data").toString() : info.result;
                            // Exactly one item is emitted, followed by completion, so each
                            // subscriber sees either one result or one error.
                            subscriber.onNext(new Gson().fromJson(json, type));
                            subscriber.onCompleted();
                        } catch (JSONException | RuntimeException e) {
                            subscriber.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(SOAPHttpException e, String message) {
                        // Only the message text reaches subscribers; the SOAPHttpException passed
                        // in is not attached.
                        subscriber.onError(new Exception(message));
                    }

                    @Override
                    public void onTimeout(String message) {
                        subscriber.onError(new Exception(message));
                    }
                }, args.toArray(new String[0]));
            }
        });
    }
}
