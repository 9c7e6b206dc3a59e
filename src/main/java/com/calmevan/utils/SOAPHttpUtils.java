/*
 * Runs SOAP 1.1 web-service calls whose single JSON payload is sent with a ticket and a key, and
 * reports the result through callbacks. Each send overload builds a JSON body in its own shape,
 * adds it to a SoapObject for the named method, and wraps that in an envelope. A local MyTask then
 * runs the HTTP call on a background thread and hands the reply to the callback. The first
 * property of the reply body is read as a JSON string: Status 200 goes to onSuccess, other
 * statuses to onFailure with Message, and transport errors to onTimeout. All overloads share the
 * mutable resultValue field and the instance timeout.
 */
package com.calmevan.utils;

import android.util.Log;

import com.calmevan.APPConstants;
import com.calmevan.BaseApplication;
import com.calmevan.data.callBack.BaseSOAPCallBack;
import com.calmevan.data.model.CarLoadingComitModel;
import com.calmevan.data.model.SubOrderBillMode;
import com.calmevan.view.manager.ThreadPoolManager;
import com.calmevan.widget.CalmevanParams;
import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 网络访问的工具类
 */
public class SOAPHttpUtils {
    /**
     * Only the CarLoadingComitModel overload reads this flag; when true that request runs on its
     * own new Thread instead of the shared long pool.
     */
    public boolean isUnloadCommit = false;
    /**
     * Each send replaces this array, and its task writes the raw reply string into index 0 when it
     * runs; tasks read the field at run time, so a later send on the same instance swaps the array
     * that earlier pending tasks write into.
     */
    private String[] resultValue;
    /**
     * The default request timeout of 30,000 ms; the SubOrderBillMode overload always uses this
     * value and ignores the per-instance TIMEOUT.
     */
    private final static int TIMEOUT_NEWBLL = 30 * 1000;//超时
    /**
     * The per-instance timeout in milliseconds passed to HttpTransportSE by most overloads; the
     * int constructor overrides it.
     */
    private int TIMEOUT = TIMEOUT_NEWBLL;
    private static final String TAG = "SOAPHttpUtils";
    /**
     * The message handed to callbacks when the reply body is missing or cannot be parsed.
     */
    public static final String ERRORINFO = "服务器错误";

    public SOAPHttpUtils() {
    }

    public SOAPHttpUtils(final int timeout) {
        TIMEOUT = timeout;
    }

    /**
     * 网络进行访问
     *
     * @param soapRequestCallBack 回调接口
     * @param objects             网络请求参数
     */
    public void send(final SOAPRequestCallBack<String> soapRequestCallBack, final String... objects) {
        // The ticket is read fresh on every call, so a login change takes effect on the next
        // request.
        String ticket = BaseApplication.getUserTicket();
        resultValue = new String[objects.length];
        // 指定WebService的命名空间和调用的方法名
        final String METHOD = objects[0];
        SoapObject rpc = new SoapObject("http://tempuri.org/", METHOD);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // With more than two arguments, the rest are read as key/value pairs, e.g.
            // {"M","a","1","b","2"} becomes {"Data":{"a":"1","b":"2"}}. With exactly two, the lone
            // value is sent directly, e.g. {"M","x"} becomes {"Data":"x"}. The pair loop needs an
            // odd total length: with a length of 4, i reaches 3 and objects[4] is out of range.
            if (objects.length != 2) {
                for (int i = 1; i < objects.length; i += 2) {
                    jsonObject.put(objects[i], objects[i + 1]);
                }
                // The collected pairs are nested under the top-level "Data" key, the wrapper every
                // overload except the CalmevanParams one sends.
                jsonObject = new JSONObject().put("Data", jsonObject);
            } else {
                jsonObject = new JSONObject().put("Data", objects[1]);
            }
        } catch (JSONException e) {
            // If a put fails, jsonObject holds whatever was built so far and is still sent.
            e.printStackTrace();
        }
        // 设置需调用WebService接口需要传入的参数
        if (objects.length >= 1) {
            // The key is computed by Md5.getMD5 over the exact string sent as "data", so both must
            // come from the same toString call result.
            String key = Md5.getMD5(jsonObject.toString());
            rpc.addProperty("ticket", ticket);
            rpc.addProperty("key", key);
            rpc.addProperty("data", jsonObject.toString());
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet makes ksoap2 serialize the parameters in the form ASP.NET web services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);

        String IP = "";
        // Only these two asset methods are routed to the address from
        // CommonUtils.getAssetService(); every other method goes to BaseApplication.SERVICE_IP.
        if (StringUtils.isEquals(METHOD, CommonUtils.Method.GetEAMBdeptInfo) || StringUtils.isEquals(METHOD, CommonUtils.Method.GainFixedAssetsByCode)) {
            IP = CommonUtils.getAssetService();
        } else {
            IP = BaseApplication.SERVICE_IP;
        }
        // The endpoint and timeout are fixed when the transport is built, so changing TIMEOUT
        // later does not affect this request.
        HttpTransportSE ht = new HttpTransportSE(IP, TIMEOUT);
        Log.e(TAG, "ip:" + IP + "Request：" + "method: " + METHOD + "data: " + jsonObject.toString());

        // MyTask captures the envelope, transport, method name and callback; it runs on a pool
        // thread, so every callback fires off the calling thread.
        class MyTask implements Runnable {
            public void run() {
                try {
                    // The SOAPAction header is the namespace followed by the method name, the same
                    // pair used to build the SoapObject.
                    ht.call("http://tempuri.org/" + METHOD, envelope);
                    SoapObject result = (SoapObject) envelope.bodyIn;
                    if (result == null) {//判断返回是否为空
                        soapRequestCallBack.onFailure(null, ERRORINFO);//返回服务器错误
                        return;
                    }
                    // Property 0 of the body is taken as the whole JSON reply, e.g.
                    // {"Status":200,"Message":"..."}.
                    resultValue[0] = result.getProperty(0).toString();
                    MyLog.w("Respone：" + "method: " + METHOD + "data: " + resultValue[0]);
                    SOAPResponseInfo<String> info = new SOAPResponseInfo<>(resultValue[0]);
                    try {
                        JSONObject jsonObject = new JSONObject(info.result);
                        // getInt throws JSONException when Status is absent, which ends in
                        // onFailure with ERRORINFO.
                        int failedStatus = jsonObject.getInt("Status");
                        if (failedStatus == 200) {
                            // Success receives the full raw JSON string in info.result, not just
                            // its data part, so callers parse it again.
                            soapRequestCallBack.onSuccess(info);
                        } else if (failedStatus == 600) {
                            soapRequestCallBack.onFailure(null, jsonObject.getString("Message"));
                        } else {
                            soapRequestCallBack.onFailure(null, jsonObject.getString("Message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        soapRequestCallBack.onFailure(null, ERRORINFO);
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    soapRequestCallBack.onFailure(null, ERRORINFO);
                } catch (IOException e) {
                    // Every IOException is reported as a timeout, including refused or dropped
                    // connections, not only slow replies.
                    soapRequestCallBack.onTimeout("连接服务器超时");
                    Log.e(TAG, "Respone：" + "method: " + METHOD + "连接服务器超时");
                }
            }
        }
        ThreadPoolManager.getLongPool().execute(new MyTask());
    }


    /**
     * 网络进行访问
     *
     * @param soapRequestCallBack 回调接口
     */
    public void sendSignForBill(final SOAPRequestCallBack<String> soapRequestCallBack, final String METHOD, JSONArray jsonArray) {
        // Follows the same flow as the varargs send, except the given array becomes the "Data"
        // value unchanged, e.g. {"Data":[...]}.
        String ticket = BaseApplication.getUserTicket();
        // 指定WebService的命名空间和调用的方法名
        SoapObject rpc = new SoapObject("http://tempuri.org/", METHOD);
        JSONObject object = null;
        try {
            object = new JSONObject().put("Data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String key = Md5.getMD5(object.toString());
        rpc.addProperty("ticket", ticket);
        rpc.addProperty("key", key);
        rpc.addProperty("data", object.toString());
        // Only index 0 is ever written, so a single slot suffices.
        resultValue = new String[1];
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);
        String IP = "";
        // Uses the same address choice as the varargs send: the two asset methods go to the asset
        // service, all else to SERVICE_IP.
        if (StringUtils.isEquals(METHOD, CommonUtils.Method.GetEAMBdeptInfo) || StringUtils.isEquals(METHOD, CommonUtils.Method.GainFixedAssetsByCode)) {
            IP = CommonUtils.getAssetService();
        } else {
            IP = BaseApplication.SERVICE_IP;
        }
        HttpTransportSE ht = new HttpTransportSE(IP, TIMEOUT);
        Log.e(TAG, "ip:" + IP + "Request：" + "method: " + METHOD + "data: " + object.toString());
        class MyTask implements Runnable {
            public void run() {
                try {
                    ht.call("http://tempuri.org/" + METHOD, envelope);
                    SoapObject result = (SoapObject) envelope.bodyIn;
                    if (result == null) {//判断返回是否为空
                        soapRequestCallBack.onFailure(null, ERRORINFO);//返回服务器错误
                        return;
                    }
                    resultValue[0] = result.getProperty(0).toString();
                    SOAPResponseInfo<String> info = new SOAPResponseInfo<>(resultValue[0]);

                    try {
                        JSONObject jsonObject = new JSONObject(info.result);
                        int failedStatus = jsonObject.getInt("Status");
                        // Status 200 is the only success code; any other status sends the server's
                        // Message to onFailure.
                        if (failedStatus == 200) {
                            soapRequestCallBack.onSuccess(info);
                        } else if (failedStatus == 600) {
                            soapRequestCallBack.onFailure(null, jsonObject.getString("Message"));
                        } else {
                            soapRequestCallBack.onFailure(null, jsonObject.getString("Message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        soapRequestCallBack.onFailure(null, ERRORINFO);
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    soapRequestCallBack.onFailure(null, ERRORINFO);
                } catch (IOException e) {
                    // As in the varargs send, any IOException is reported through onTimeout.
                    soapRequestCallBack.onTimeout("连接服务器超时");
                    Log.e(TAG, "Respone：" + "method: " + METHOD + "连接服务器超时");
                }
            }
        }
        ThreadPoolManager.getLongPool().execute(new MyTask());
    }

    /**
     * 重载的方法
     */
    public void send(final SOAPRequestCallBack<String> soapRequestCallBack,
                     final String method,
                     final SubOrderBillMode.DataEntity entity) {
        String ticket = BaseApplication.getUserTicket();
        JSONObject object = new JSONObject();
        // Gson turns GoogsInfo into JSON text, which is parsed back into a JSONArray so that LWH
        // nests as an array rather than as a quoted string.
        String GoodsInfo = new Gson().toJson(entity.GoogsInfo);
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(GoodsInfo);
        } catch (JSONException e1) {
            // On a parse failure jsonArray stays null, and putting null under "LWH" removes that
            // key from the object.
            e1.printStackTrace();
        }
        try {
            object.put("OrderID", entity.OrderID);
            object.put("IntrustPerson", entity.IntrustPerson);
            object.put("IntrustMobilephone", entity.IntrustMobilephone);
            object.put("WaybillID", entity.WaybillID);
            object.put("ProductType", entity.ProductType);
            object.put("PackageCount", entity.PackageCount);
            object.put("ReceivePerson", entity.ReceivePerson);
            object.put("ReceiveMobile", entity.ReceiveMobile);
            object.put("DeliveryStationID", entity.DeliveryStationID);
            object.put("ReceiveAreaID", entity.ReceiveAreaID);
            object.put("PayTypeID", entity.PayTypeID);
            object.put("SubOrderID", entity.SubOrderID);
            object.put("Volume", entity.Volume);
            object.put("Weight", entity.Weight);
            // Several fields are sent under different server names: isControlGoods becomes
            // IsNotification, isInNextDay becomes IsinNextDay, and getSendType() becomes
            // DeliveryTypeID.
            object.put("IsNotification", entity.isControlGoods);
            object.put("ElectronicBusinessType", entity.ElectronicBusinessType);
            object.put("IsinNextDay", entity.isInNextDay);
            object.put("DeliveryTypeID", entity.getSendType());
            object.put("LWH", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The single order is wrapped in a one-element array, giving {"Data":[{...order
        // fields...}]}.
        JSONArray array = new JSONArray();
        array.put(object);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject().put("Data", array);
        } catch (JSONException e) {
            jsonObject = null;
            e.printStackTrace();
        }
        resultValue = new String[1];
        // 指定WebService的命名空间和调用的方法名
        SoapObject rpc = new SoapObject("http://tempuri.org/", method);
        // 设置需调用WebService接口需要传入的参数
        String key = Md5.getMD5(jsonObject.toString());
        rpc.addProperty("ticket", ticket);
        rpc.addProperty("key", key);
        rpc.addProperty("data", jsonObject.toString());
        Log.i("zm-----", "---jsonObject数据----" + jsonObject.toString());
        // 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);
        MyLog.w("Request：" + "method: " + method + "data: " + jsonObject.toString());
        // This overload always posts to SERVICE_IP with the fixed 30-second timeout, whatever the
        // method or the constructor argument.
        HttpTransportSE ht = new HttpTransportSE(BaseApplication.SERVICE_IP, TIMEOUT_NEWBLL);
        class MyTask implements Runnable {
            public void run() {
                try {
                    ht.call("http://tempuri.org/" + method, envelope);
                    SoapObject result = (SoapObject) envelope.bodyIn;
                    if (result == null) {//判断返回是否为空
                        soapRequestCallBack.onFailure(null, ERRORINFO);//返回服务器错误
                        return;
                    }
                    resultValue[0] = result.getProperty(0).toString();
                    MyLog.w("Respone：" + "method: " + method + "data: " + resultValue[0]);
                    SOAPResponseInfo<String> info = new SOAPResponseInfo<>(resultValue[0]);
                    try {
                        JSONObject jsonObject = new JSONObject(info.result);
                        int failedStatus = jsonObject.getInt("Status");
                        // Message is read before the status check, so a reply without Message
                        // fails with ERRORINFO even when Status is 200.
                        String message = jsonObject.getString("Message");
                        if (failedStatus == 200) {
                            soapRequestCallBack.onSuccess(info);
                        } else {
                            soapRequestCallBack.onFailure(null, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        soapRequestCallBack.onFailure(null, ERRORINFO);
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    soapRequestCallBack.onFailure(null, ERRORINFO);
                } catch (IOException e) {
                    // The timeout text here is English, unlike the Chinese text used by the
                    // varargs send.
                    soapRequestCallBack.onTimeout("connected timeout");
                    Log.d("MyTask", e.toString());
                }
            }
        }
        ThreadPoolManager.getLongPool().execute(new MyTask());
    }


    /**
     * 重载的方法
     *
     * @param soapRequestCallBack 回调接口
     * @param method              WebService的接口名称
     * @param key                 WebService的接口参数
     * @param array               WebService的接口参数
     */
    public void send(final SOAPRequestCallBack<String> soapRequestCallBack,
                     final String method,
                     String fatherKeyy,
                     String value,
                     String key,
                     final JSONArray array) {
        String ticket = BaseApplication.getUserTicket();
        JSONObject object = null;
        try {
            object = new JSONObject();
            // Builds a two-key body, e.g. fatherKeyy="StationID", value="5", key="List" gives
            // {"Data":{"StationID":"5","List":[...]}}.
            object.put(fatherKeyy, value);
            object.put(key, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new single-slot array again replaces the shared field before the task is queued.
        resultValue = new String[1];
        // 指定WebService的命名空间和调用的方法名
        SoapObject rpc = new SoapObject("http://tempuri.org/", method);
        // 设置需调用WebService接口需要传入的参数
        rpc.addProperty("ticket", ticket);
        try {
            JSONObject jsonBody = new JSONObject().put("Data", object);
            // data is added before key here; the other overloads add key first. If wrapping
            // throws, only ticket is added.
            rpc.addProperty("data", jsonBody.toString());
            rpc.addProperty("key", Md5.getMD5(jsonBody.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);
        // The address is always SERVICE_IP here; the asset-service routing is not applied.
        HttpTransportSE ht = new HttpTransportSE(BaseApplication.SERVICE_IP, TIMEOUT);
        class MyTask implements Runnable {
            public void run() {
                try {
                    ht.call("http://tempuri.org/" + method, envelope);
                    SoapObject result = (SoapObject) envelope.bodyIn;
                    if (result == null) {//判断返回是否为空
                        soapRequestCallBack.onFailure(null, ERRORINFO);//返回服务器错误
                        return;
                    }
                    resultValue[0] = result.getProperty(0).toString();
                    MyLog.w("Respone：" + "method: " + method + "data: " + resultValue[0]);
                    SOAPResponseInfo<String> info = new SOAPResponseInfo<>(resultValue[0]);
                    try {
                        JSONObject jsonObject = new JSONObject(info.result);
                        int failedStatus = jsonObject.getInt("Status");
                        // As in the order overload, a missing Message makes even a Status 200
                        // reply fail with ERRORINFO.
                        String message = jsonObject.getString("Message");
                        if (failedStatus == 200) {
                            soapRequestCallBack.onSuccess(info);
                        } else {
                            soapRequestCallBack.onFailure(null, jsonObject.getString("Message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        soapRequestCallBack.onFailure(null, ERRORINFO);
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    soapRequestCallBack.onFailure(null, ERRORINFO);
                } catch (IOException e) {
                    soapRequestCallBack.onTimeout("connected timeout");
                    Log.d("MyTask", e.toString());
                }
            }
        }
        ThreadPoolManager.getLongPool().execute(new MyTask());
    }


    /**
     * 重载更新版本的接口
     *
     * @param soapRequestCallBack 回调接口
     * @param method              WebService的接口名称
     * @param fileService         更新版本的接口参数
     */
    public void send(final SOAPRequestCallBack soapRequestCallBack,
                     final String method,
                     APPConstants.FileService fileService) {
        // 指定WebService的命名空间和调用的方法名
        SoapObject rpc = new SoapObject("http://tempuri.org/", method);
        // 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // The request carries no ticket, key or data properties; only the method name is sent.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);
        resultValue = new String[1];
        // The transport comes ready-made from HotfixGetHttp, so its address and timeout are set
        // there, not by TIMEOUT.
        HttpTransportSE ht = HotfixGetHttp.getHttpTransoprtSE();
        class MyTask implements Runnable {
            public void run() {
                try {
                    ht.call("http://tempuri.org/" + method, envelope);
                    SoapObject result = (SoapObject) envelope.bodyIn;
                    if (result == null) {//判断返回是否为空
                        soapRequestCallBack.onFailure(null, ERRORINFO);//返回服务器错误
                        return;
                    }
                    // For the "Upgrade" method the first property is passed on as is, with no
                    // Status check; an empty body gives the "server file is empty" failure
                    // instead.
                    if ("Upgrade".equals(method)) {
                        if (result.getPropertyCount() == 0) {
                            soapRequestCallBack.onFailure(null, "服务器文件为空");
                            return;
                        }
                        String content = result.getProperty(0).toString();
                        MyLog.w("Request：" + "method: " + method + "data: " + content);
                        SOAPResponseInfo<String> info = new SOAPResponseInfo<>(content);
                        soapRequestCallBack.onSuccess(info);
                    } else {
                        // Any other method on this transport follows the usual Status/Message JSON
                        // handling.
                        resultValue[0] = result.getProperty(0).toString();
                        MyLog.w("Request：" + "method: " + method + "data: " + resultValue[0]);
                        SOAPResponseInfo<String> info = new SOAPResponseInfo<>(resultValue[0]);
                        try {
                            JSONObject jsonObject = new JSONObject(info.result);
                            int failedStatus = jsonObject.getInt("Status");
                            String message = jsonObject.getString("Message");
                            if (failedStatus == 200) {
                                soapRequestCallBack.onSuccess(info);
                            } else {
                                soapRequestCallBack.onFailure(null, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            soapRequestCallBack.onFailure(null, ERRORINFO);
                        }
                    }

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    soapRequestCallBack.onFailure(null, ERRORINFO);
                } catch (IOException e) {
                    // Every IOException, including connection failures, is reported as a timeout.
                    soapRequestCallBack.onTimeout("connected timeout");
                    MyLog.e(e.toString());
                }
            }
        }
        ThreadPoolManager.getLongPool().execute(new MyTask());
    }

    /**
     * 提交车辆扫描数据
     *
     * @param method 方法名
     * @param bean   对象
     */
    public void send(final SOAPRequestCallBack soapRequestCallBack, String method, CarLoadingComitModel bean) {
        // The eight scan fields are put under "Data" as a single object, e.g.
        // {"Data":{"IOTypeID":...,"Remark":...}}.
        String ticket = BaseApplication.getUserTicket();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("IOTypeID", bean.getIOTypeID());
            jsonObject.put("WaybillID", bean.getWaybillID());
            jsonObject.put("GoodIndex", bean.getGoodIndex());
            jsonObject.put("StationID", bean.getStationID());
            jsonObject.put("ShiftID", bean.getShiftID());
            jsonObject.put("CheckTypeID", bean.getCheckTypeID());
            jsonObject.put("CheckTime", bean.getCheckTime());
            jsonObject.put("Remark", bean.getRemark());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject object = null;
        try {
            object = new JSONObject().put("Data", jsonObject);
        } catch (JSONException e) {
            object = null;
            e.printStackTrace();
        }
        // A new single-slot array again replaces the shared field before the request is built.
        resultValue = new String[1];
        // 指定WebService的命名空间和调用的方法名
        SoapObject rpc = new SoapObject("http://tempuri.org/", method);
        // 设置需调用WebService接口需要传入的参数
        String key = Md5.getMD5(object.toString());
        rpc.addProperty("ticket", ticket);
        rpc.addProperty("key", key);
        rpc.addProperty("data", object.toString());
        // An empty ticket stops here after the request is built: nothing is sent and no callback
        // is called.
        if (StringUtils.isEmpty(ticket)) {//ticket 为空直接返回
            return;
        }
        // 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);
        HttpTransportSE ht = new HttpTransportSE(BaseApplication.SERVICE_IP, TIMEOUT);
        // A final copy of the wrapped body, so the local task can log it.
        final JSONObject finalObject = object;
        class MyTask implements Runnable {
            public void run() {
                try {
                    ht.call("http://tempuri.org/" + method, envelope);
                    SoapObject result = (SoapObject) envelope.bodyIn;
                    if (result == null) {//判断返回是否为空
                        soapRequestCallBack.onTimeout(ERRORINFO);//服务器错误: 同超时, 扫描留待重发
                        return;
                    }
                    resultValue[0] = result.getProperty(0).toString();
                    MyLog.w("Respone：" + "method: " + method + "data: " + resultValue[0]);
                    SOAPResponseInfo<String> info = new SOAPResponseInfo<>(resultValue[0]);
                    try {
                        JSONObject jsonObject = new JSONObject(info.result);
                        // onFailure is reached only when the server answers with a non-200 Status;
                        // parse and XML errors below all go to onTimeout.
                        int failedStatus = jsonObject.getInt("Status");
                        String message = jsonObject.getString("Message");
                        if (failedStatus == 200) {
                            soapRequestCallBack.onSuccess(info);
                        } else {
                            soapRequestCallBack.onFailure(null, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        soapRequestCallBack.onTimeout(ERRORINFO);
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    soapRequestCallBack.onTimeout(ERRORINFO);
                } catch (IOException e) {
                    soapRequestCallBack.onTimeout("connected timeout");
                    Log.d("MyTask", e.toString());
                }
            }
        }

        // Offline uploads bypass the shared pool and log their request body, which pooled calls
        // here do not.
        if (isUnloadCommit) {//离线上传数据
            MyLog.w("Request：" + "method: " + method + "data: " + finalObject.toString() + "--->离线上传数据");
            new Thread(new MyTask()).start();
        } else {
            ThreadPoolManager.getLongPool().execute(new MyTask());
        }


    }

    /**
     * 以参数中的 Name 作为方法名，其余参数作为数据发送请求
     */
    public void send(CalmevanParams params, final BaseSOAPCallBack baseSOAPCallBack) {
        String ticket = BaseApplication.getUserTicket();
        // The "Name" entry names the method and is removed from the caller's params, so the params
        // object is changed by this call.
        final String METHOD = (String) params.get("Name");//方法名
        // 指定WebService的命名空间和调用的方法名
        SoapObject rpc = new SoapObject("http://tempuri.org/", METHOD);
        params.remove("Name");
        // The remaining params become the data object directly, with no "Data" wrapper, e.g.
        // {Name:"M", A:1} sends {"A":1} to method M.
        final JSONObject jsonObject = new JSONObject(params);
        resultValue = new String[1];

        // 设置需调用WebService接口需要传入的参数
        String key = Md5.getMD5(jsonObject.toString());
        rpc.addProperty("ticket", ticket);
        rpc.addProperty("key", key);
        rpc.addProperty("data", jsonObject.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(rpc);
        HttpTransportSE ht = new HttpTransportSE(BaseApplication.SERVICE_IP, TIMEOUT);
        MyLog.w("Request：" + "method: " + METHOD + "data: " + jsonObject.toString());
        class MyTask implements Runnable {
            public void run() {
                try {
                    ht.call("http://tempuri.org/" + METHOD, envelope);
                    SoapObject result = (SoapObject) envelope.bodyIn;
                    // Only a missing body, a non-200 Status or an IOException reach the callback;
                    // JSON and XML errors below are logged and the callback receives nothing.
                    if (result == null) {
                        //判断返回是否为空
                        baseSOAPCallBack.onFailure(null, ERRORINFO);//返回服务器错误
                        return;
                    }
                    resultValue[0] = result.getProperty(0).toString();
                    MyLog.w("Respone：" + "method: " + METHOD + "data: " + resultValue[0]);
                    SOAPResponseInfo<String> info = new SOAPResponseInfo<>(resultValue[0]);
                    try {
                        JSONObject jsonObject = new JSONObject(info.result);
                        int failedStatus = jsonObject.getInt("Status");
                        // Status 200 means success; any other status passes the server's Message
                        // to onFailure.
                        if (failedStatus == 200) {
                            baseSOAPCallBack.onSuccess(info);
                        } else {
                            baseSOAPCallBack.onFailure(null, jsonObject.getString("Message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    baseSOAPCallBack.onTimeout("连接服务器超时");
                    MyLog.w("Respone：" + "method: " + METHOD + "连接服务器超时");
                }
            }
        }
        // Like the other pooled overloads, the call runs on the long pool, so callbacks fire off
        // the caller's thread.
        ThreadPoolManager.getLongPool().execute(new MyTask());
    }

}
