/*
 * Static helpers shared across the app's screens. They cover lookups in the local xUtils database
 * (stations, areas, split-shipment bill records, contacts), mapping numeric codes from bills and
 * assets to display labels, rewriting destination names for printed labels, launching the barcode
 * scanner, and small dialog and input-validation helpers. Every database lookup opens the store
 * through x.getDb with DBManager.daoConfig, catches DbException, prints it and returns a default
 * value (empty, null, zero or a fixed boolean), so callers get defaults rather than exceptions.
 * Login state enters through json2Object, which fills BaseApplication.mLoginInfo; the station and
 * service-address helpers read values back from BaseApplication.
 */
package com.calmevan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.calmevan.BaseApplication;
import com.calmevan.data.backData.GetAssetCheckInfo;
import com.calmevan.data.db.DBManager;
import com.calmevan.data.model.AreaModel;
import com.calmevan.data.model.CarInfoModel;
import com.calmevan.data.model.MyListItem;
import com.calmevan.data.model.PrintDataModel;
import com.calmevan.data.model.PrintDataServiceGet;
import com.calmevan.data.model.ProdudctType;
import com.calmevan.data.model.StationModel;
import com.calmevan.data.model.SubOrderBillMode;
import com.calmevan.data.model.SubOrderBillRecorde;
import com.google.zxing.integration.android.IntentIntegrator;
import com.zxing.AnyOrientationCaptureActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;

public class CommonUtils {

    /**
     * File read by getA9SN to obtain the device serial number.
     */
    private static final String SN_FILE = "data/data/sn";
    /**
     * Default service address; getAssetService compares BaseApplication.SERVICE_IP against it to
     * decide whether to return the fixed stocktaking endpoint.
     */
    private static final String SERVICE_IP = "http://pda.logistics.example:8083/android.asmx";
    /**
     * Port-and-path suffix that getAssetService appends to the scheme and host of a service
     * address other than the default.
     */
    private static final String CHECK_SERVICE = ":3388/Webserver/EAMStocktaing.asmx";


    /**
     * Operation names sent to the server, plus the update service endpoints; the members without
     * final are plain static fields, so any code in the app can reassign them at run time.
     */
    public static class Method {
        // 方法
        public static final String Login = "Login";
        public static final String UPDATA_APP = "http://spb.logistics.example:82/android.asmx";
        public static final String UPDATA_APP_NEW = "http://spb.logistics.example:82/vehicle.asmx";
        public static final String Version = "Version";
        public static final String Upgrade = "Upgrade";
        public static final String GetServerTime = "ServerTime";
        public static final String UploadLog = "UploadLog";
        public static final String Search = "Search";
        public static final String IO = "IO";
        public static final String Sign = "Sign";
        public static final String Revoke = "Revoke";
        public static final String ReOpen = "ReOpen";
        public static final String SearchDetail = "SearchDetail";
        public static String BatchSign = "BatchSign";
        public static final String GetK3OrderInfo = "GetK3OrderInfo";
        public static final String K3MakeBill = "K3MakeBill";
        public static final String GetK3TotalAmount = "GetK3TotalAmount";
        public static String GetUseCarCostBySealCode = "GetUseCarCostBySealCode";
        public static final String SearchBill = "SearchBill";
        public static final String CheckOutWareHouse = "CheckOutWareHouse";
        public static final String AreaName = "AreaName";
        public static final String UpdateArea = "UpdateArea";
        public static final String UpdateStation = "UpdateStation";
        public static final String K3Accept = "K3Accept";
        public static final String GetSealShiftList = "GetSealShiftList";
        public static final String SEAL = "Seal";
        public static final String LoadingCar = "OutWareHouse";
        public static final String CreateShift = "CreateShift";
        public static final String GetShiftList = "GetShiftList";
        public static final String GetShiftByEndStationStatus = "GetShiftByEndStationStatus";
        public static final String Aboard = "carSetOff";
        public static final String ShiftComplete = "ShiftComplete";
        public static final String RefreshOutWareHouseCount = "RefreshOutWareHouseCount";
        public static final String GetConsigneeList = "GetConsigneeList";
        public static final String VehicleList = "VehicleList";
        public static final String GetShiftListAndVehicleType = "GetShiftListAndVehicleType";
        public static final String NAME = "Name";
        public static final String GainVehicleWorkDetail = "GainVehicleWorkDetail";
        public static final String GetBdeptInfo = "GetBdeptInfo";
        public static final String IsStocktaking = "IsStocktaking ";
        public static final String FinishStocktaing = "FinishStocktaing";
        public static final String GetPickData = "GetPickData";
        public static final String ApplyBillOtherAmount = "ApplyBillOtherAmount";
        public static final String GetDefectTypeLinkItemView = "GetDefectTypeLinkItemView";
        public static final String GetDefectTypeList = "GetDefectTypeList";
        public static final String GetDefectTypeSubList = "GetDefectTypeSubList";
        public static final String SetDefectInfo = "SetDefectInfo";
        public static final String GetDefectDetail = "GetDefectDetail";
        public static final String GetCapacitySupplierInfoList = "GetCapacitySupplierInfoList";
        public static String GetEAMBdeptInfo = "GetEAMBdeptInfo";
        public static String GetCountingPlan = "GetCountingPlan";
        public static String GetTagInfo = "GetTagInfo";
        public static String GetTagInfoList = "GetTagInfoList";
        public static String GainFixedAssetsByCode = "GainFixedAssetsByCode";
        public static String SetCheckInfo = "SetCheckInfo";
        public static String SetUnusualInfo = "SetUnusualInfo";
        public static String CheckScanValid = "CheckScanValid";
        public static String RecordTagPrint = "RecordTagPrint";
        public static String GetItemsByStationId = "GetItemsByStationId";
        public static String GetK3OrderInfoByWhere = "GetK3OrderInfoByWhere";
        public static String GetMarketList = "GetMarketList";

    }


    /**
     * Parses the login ticket JSON, copies its fields into the shared BaseApplication.mLoginInfo,
     * then saves that object through DataHelper under the key USER_INFO. String fields are built
     * with "" + opt(...), so a key missing from the ticket becomes the text "null" rather than an
     * empty string. Integer fields are cast straight from opt, which yields null for a missing
     * key.
     */
    public static void json2Object(Context context, String ticket) {
        JSONObject object;
        try {
            object = new JSONObject(ticket);
        } catch (JSONException e) {
            object = null;
            e.printStackTrace();
        }
        // Fields are overwritten in place on the shared object, so any screen reading mLoginInfo
        // after this call sees the new ticket's values.
        BaseApplication.mLoginInfo.EmployeeID = ((Integer) object.opt("EmployeeID"));
        BaseApplication.mLoginInfo.Message = "" + object.opt("Message");
        BaseApplication.mLoginInfo.StationID = (Integer) object.opt("StationID");
        BaseApplication.mLoginInfo.StationName = "" + object.opt("StationName");
        BaseApplication.mLoginInfo.UserID = (Integer) object.opt("UserID");
        BaseApplication.mLoginInfo.UserIdentity = (Integer) object.opt("UserIdentity");
        BaseApplication.mLoginInfo.UserNo = "" + object.opt("UserNo");
        BaseApplication.mLoginInfo.UserName = "" + object.opt("UserName");
        BaseApplication.mLoginInfo.UserPassword = "" + object.opt("UserPassword");

        // 保存登录信息
        DataHelper.saveDeviceData(context, "USER_INFO", BaseApplication.mLoginInfo);

    }

    /**
     * 根据站点id查询站点名称
     *
     * @param stationId
     * @return
     */
    public static String getDeliveryStation(int stationId) {
        // Selects only the Name column of the station with this ID, limited to one row; the result
        // stays an empty string when no row matches or the query fails.
        String name = "";
        try {
            List<DbModel> list = x.getDb(DBManager.daoConfig).selector(StationModel.DataEntity.class)
                    .select("Name").where("ID", "=", stationId).limit(1).findAll();
            if (list != null && list.size() != 0) {
                name = list.get(0).getString("Name");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Returns the PurposeName of the area row with this ID, or an empty string when there is none
     * or the query fails; the limit of one means the loop body runs at most once.
     */
    public static String getDestination(int id) {
        String item = "";
        try {
            DbManager db = x.getDb(DBManager.daoConfig);
            List<AreaModel.DataEntity> list = db.selector(AreaModel.DataEntity.class)
                    .where("ID", "=", id).limit(1).findAll();
            if (list.size() != 0) {
                for (AreaModel.DataEntity entity : list) {
                    item = entity.PurposeName;
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * 查询站点信息
     *
     * @return
     */
    public static List<StationModel.DataEntity> getAllStationBean() {
        // Keeps only stations whose Status column equals "1", sorted by Name. The result stays
        // null when the query throws, which is why getStationByCarType checks for null as well as
        // for an empty list.
        List<StationModel.DataEntity> result = null;
        DbManager db = x.getDb(DBManager.daoConfig);
        try {
            result = db.selector(StationModel.DataEntity.class)
                    .where("Status", "=", "1").orderBy("Name").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 获取当前站点是否显示市场布局（区域为3时显示）
     *
     * @return
     */
    public static boolean getIsShowMarketLayout() {
        // Takes the station ID saved in preferences under STATION_ID, not the one in the login
        // ticket; if no station row has that ID, or the query fails, the market layout stays
        // hidden.
        int mStationID = PreferencesUtils.getInt(BaseApplication.getContext(), "STATION_ID");

        DbManager db = x.getDb(DBManager.daoConfig);
        try {
            StationModel.DataEntity stationEntity = db.selector(StationModel.DataEntity.class).where("ID", "=", mStationID).findFirst();

            if (stationEntity == null) {
                return false;
            } else if (stationEntity.getRegionID() == 3) {
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Looks up a station by its exact name and returns its ID; 0 stands both for no match and for
     * a failed query.
     */
    public static int getStationID(String name) {
        DbManager db = x.getDb(DBManager.daoConfig);
        try {
            StationModel.DataEntity stationEntity = db.selector(StationModel.DataEntity.class).where("Name", "=", name).findFirst();
            return stationEntity == null ? 0 : stationEntity.ID;
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * 获取当前用户的站点id
     *
     * @return
     */
    public static int getStationID() {
        // Reads StationID from the login ticket stored on BaseApplication, not from the database.
        // -1 covers an empty ticket and also a ticket that fails to parse or lacks StationID,
        // because JSONObject.getInt throws JSONException for a missing or non-numeric key.
        try {
            if (StringUtils.isEmpty(BaseApplication.getUserTicket())) {
                return -1;
            } else {
                JSONObject userObj = new JSONObject(BaseApplication.getUserTicket());
                return userObj.getInt("StationID");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }

    }


    /**
     * Returns the ID, as a string, of the first vehicle whose LicensePlate equals the given value;
     * returns null when no plate matches.
     */
    public static String getAutoTvCarVehicleId(String value, List<CarInfoModel.DataEntity> carInfo) {
        for (CarInfoModel.DataEntity model : carInfo) {
            if (StringUtils.isEquals(value, model.LicensePlate)) {
                return model.ID + "";
            }
        }
        return null;
    }

    /**
     * Returns the full name of the area with this ID, or an empty string when the row is missing
     * or the query fails.
     */
    public static String getDeliveryFullAddress(int areaID) {
        DbManager db = x.getDb(DBManager.daoConfig);
        AreaModel.DataEntity entity = null;
        try {
            entity = db.selector(AreaModel.DataEntity.class).where("ID", "=", areaID).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (entity == null) {
            return "";
        }
        return entity.getFullName();
    }


    /**
     * 设置单货分离的批次是否 卸货
     *
     * @return
     */
    public static boolean setDropWaybillStatus(int wayBillID) {
        // Marks the split-shipment record for this waybill as unloaded by setting Status to 1 and
        // saving it; getBillDropStatus reads the same flag. Returns false when no record exists or
        // a database call fails, and true once the save has run.
        DbManager dbManager = x.getDb(DBManager.daoConfig);
        try {
            SubOrderBillMode.DataEntity entity = dbManager.selector(SubOrderBillMode.DataEntity.class)
                    .where("WaybillID", "=", wayBillID).findFirst();
            if (entity == null) {
                return false;
            } else {
                entity.setStatus(1);
                dbManager.saveOrUpdate(entity);
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 获取单货分离的批次是否 卸货
     *
     * @return
     */
    public static boolean getBillDropStatus(int wayBillID) {
        // Reports whether the waybill's record has Status 1. A waybill with no record, or a failed
        // query, counts as unloaded and returns true, the opposite default to
        // setDropWaybillStatus.
        DbManager dbManager = x.getDb(DBManager.daoConfig);
        try {
            SubOrderBillMode.DataEntity entity = dbManager.selector(SubOrderBillMode.DataEntity.class)
                    .where("WaybillID", "=", wayBillID).findFirst();
            if (entity == null) {
                return true;
            } else {
                return Integer.valueOf(entity.getStatus()) == 1;
            }
        } catch (DbException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 查看单据是否已经提交
     *
     * @param wayBillNo
     * @return
     */
    public static boolean getBillCommitStatus(int wayBillNo) {
        // A bill counts as committed only when its record exists and IsCommited is exactly the
        // string "1"; a missing record or a query error returns false.
        DbManager db = x.getDb(DBManager.daoConfig);
        try {
            SubOrderBillMode.DataEntity entity = db.selector(SubOrderBillMode.DataEntity.class).where("WaybillID", "=", wayBillNo).findFirst();
            return entity != null && (entity.getIsCommited().equals("1"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 获取a9SN号
     */
    public static String getA9SN() {
        // Reads at most 64 characters of the serial file into a zero-filled buffer, so a longer
        // file is cut at 64. Unused slots stay '\0', which trim() strips along with surrounding
        // whitespace, so a 10-character serial comes back as exactly those 10 characters. Any
        // IOException, including a missing file, returns a fixed fallback label instead of a
        // serial.
        char[] buffer = new char[64];
        File file = new File(SN_FILE);
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file));
            BufferedReader br = new BufferedReader(inputStreamReader);
            br.read(buffer, 0, buffer.length);
            br.close();
            inputStreamReader.close();
        } catch (IOException e) {
            return "安卓";
        }
        return new String(buffer).trim();

    }


    /**
     * Collects the FullName of every area whose IsDeleted column is "0", sorted by FullName; a
     * query error leaves the list empty.
     */
    public static List<String> getAllArea() {
        DbManager db = x.getDb(DBManager.daoConfig);
        List<String> list = new ArrayList<>();
        try {
            List<AreaModel.DataEntity> result = db.selector(AreaModel.DataEntity.class).where("IsDeleted", "=", "0").orderBy("FullName").findAll();
            for (int i = 0; i < result.size(); i++) {
                list.add(result.get(i).FullName);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Returns the station's name, or null when no row has that ID or the query fails;
     * getDeliveryStation returns an empty string in those same cases.
     */
    public static String getStationName(int stationId) {
        DbManager db = x.getDb(DBManager.daoConfig);
        StationModel.DataEntity entity = null;
        String name = null;
        try {
            entity = db.selector(StationModel.DataEntity.class).where("ID", "=", stationId).findFirst();
            name = entity == null ? null : entity.getName();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Returns every station whose name matches exactly, or null if the query fails.
     */
    public static List<StationModel.DataEntity> getSelectStationEntity(String name) {
        DbManager db = x.getDb(DBManager.daoConfig);
        List<StationModel.DataEntity> stationEntities = null;
        try {
            stationEntities = db.selector(StationModel.DataEntity.class).where("Name", "=", name).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return stationEntities;
    }

    /**
     * Returns the station row with this ID, or null when none exists or the query fails;
     * getStationByCarType stops early on that null.
     */
    public static StationModel.DataEntity getStationbyId(int id) {
        DbManager db = x.getDb(DBManager.daoConfig);
        StationModel.DataEntity entity = null;
        try {
            entity = db.selector(StationModel.DataEntity.class).where("ID", "=", id).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 查询所有的联系人
     *
     * @return
     */
    public static List<String> getContactRvName() {
        // Gathers the IntrustPerson value of each stored bill record whose IntrustPerson is not
        // the empty string. Duplicates are kept, one entry per record, and a null result from the
        // query gives an empty list.
        List<String> datas = new ArrayList<>();
        DbManager db = x.getDb(DBManager.daoConfig);
        try {
            List<SubOrderBillRecorde> list = db.selector(SubOrderBillRecorde.class).where("IntrustPerson", "!=", "").findAll();
            if (list == null) {
                return datas;
            }
            for (SubOrderBillRecorde mData : list) {
                datas.add(mData.getIntrustPerson());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Rewrites the label's receive address from the delivery station name, in place, and returns
     * the same object. Rule one: if the station name contains neither "3PL" nor "深圳转运中心" and the
     * address contains "广东", the address becomes the station name with "示例" and "营业部" removed.
     * Otherwise, if the upper-cased station name contains "3PL" and the address contains "深圳市",
     * the address becomes "3PL". The first test is case-sensitive; the second is not.
     */
    public static PrintDataServiceGet processName(PrintDataServiceGet dataServiceGet) {
        // 处理收货站点显示问题
        if (!dataServiceGet.getDeliveryStationName().contains("3PL") && !dataServiceGet.getDeliveryStationName().contains("深圳转运中心") && dataServiceGet.getReceiveAddress().contains("广东")) {
            dataServiceGet.setReceiveAddress(dataServiceGet.getDeliveryStationName().replace("示例", "")
                    .replace("营业部", ""));
        } else if (dataServiceGet.getDeliveryStationName().toUpperCase().contains("3PL") && dataServiceGet.getReceiveAddress().contains("深圳市")) {
            dataServiceGet.setReceiveAddress("3PL");
        }

        // Runs after both rules, so it also catches an address produced by rule one. For example,
        // station "广州示例转运场（出港）" with an address in 广东 first yields "广州转运场（出港）", which this step
        // turns into "广东广州市".
        if ("广州转运场（出港）".equals(dataServiceGet.getReceiveAddress()) || "广州转运场（进港）".equals(dataServiceGet.getReceiveAddress())) {
            dataServiceGet.setReceiveAddress("广东广州市");
        }
        return dataServiceGet;
    }

    /**
     * The same destination rules for the JQ label model: ReceiveUnit is the delivery station,
     * Destination the receive address.
     */
    public static PrintDataModel processName(PrintDataModel printDataModel) {
        // Applies the same rules by copying ReceiveUnit and Destination into a temporary
        // PrintDataServiceGet. Only the rewritten address is copied back, into Destination;
        // ReceiveUnit is left as it was.
        PrintDataServiceGet dataServiceGet = new PrintDataServiceGet();
        dataServiceGet.setDeliveryStationName(printDataModel.ReceiveUnit);
        dataServiceGet.setReceiveAddress(printDataModel.Destination);
        printDataModel.Destination = processName(dataServiceGet).getReceiveAddress();
        return printDataModel;
    }

    /**
     * 运输方式: the product type name of a bill's stored ProductType, as the labels print it.
     */
    public static String getStransProtType(int productType) {
        // Delegates to getWaybillType, so it uses that method's codes, not the ones in
        // getProductAllType.
        return getWaybillType(productType);
    }

    /**
     * Shortens a station name for display. "示例" is removed except from the two exact transfer-yard
     * names, and "营业部" is removed except from one exact name. For example, "广州示例佛山营业部" becomes
     * "广州佛山". Only whole-name matches are exempt, so a longer name containing an exempt one is
     * still shortened.
     */
    public static String simplifyUnit(String deliverStationName) {
        if (deliverStationName.contains("示例") && (!StringUtils.isEquals(deliverStationName, "广州示例转运场（出港）") && !StringUtils.isEquals(deliverStationName, "广州示例转运场（进港）"))) {
            deliverStationName = deliverStationName.replace("示例", "");
        }
        if (deliverStationName.contains("营业部") && !StringUtils.isEquals(deliverStationName, "百富营业部")) {
            deliverStationName = deliverStationName.replace("营业部", "");
        }
        return deliverStationName;
    }

    /**
     * Lists the names of stations a vehicle of the given type can go to from stationID, in the
     * Name order of getAllStationBean. Type 1 keeps stations in a different region whose
     * getIsTransport value reads as true through Boolean.valueOf. Type 3 keeps stations in the
     * same region, including the starting station itself. Any other type, an unknown starting
     * station or an empty station list gives an empty array.
     */
    public static String[] getStationByCarType(int carTypeID, int stationID) {
        StationModel.DataEntity stationEntity = getStationbyId(stationID);
        List<StationModel.DataEntity> stationList = getAllStationBean();
        if (stationEntity == null) {
            return new String[]{};
        }
        if (stationList == null || stationList.isEmpty()) {
            return new String[]{};
        }
        int regionID = stationEntity.getRegionID();
        List<StationModel.DataEntity> localStationList = new ArrayList<>();
        if (carTypeID == 1) {
            for (StationModel.DataEntity model : stationList) {
                //只有不在同一个区域，并且能干线才显示
                if (regionID != model.getRegionID() && Boolean.valueOf(model.getIsTransport())) {
                    localStationList.add(model);
                }
            }
        } else if (carTypeID == 3) {
            for (StationModel.DataEntity model : stationList) {
                //只有在同一个区域的才显示
                if (regionID == model.getRegionID()) {
                    localStationList.add(model);
                }
            }
        } else {
            return new String[]{};
        }
        // The array is sized to the kept stations, so a valid type can still produce an empty
        // array when nothing passes its filter.
        String[] result = new String[localStationList.size()];
        for (int i = 0; i < localStationList.size(); i++) {
            result[i] = localStationList.get(i).getName();
        }
        return result;
    }

    /**
     * Builds the e-commerce platform choices so that each entry's position equals its code, with 0
     * meaning none; getBusnissType maps the same codes back to these labels.
     */
    public static LinkedList<ProdudctType> getElectronicBusiness() {
        LinkedList<ProdudctType> list = new LinkedList<>();
        list.add(new ProdudctType("否", 0));
        list.add(new ProdudctType("京东商城", 1));
        list.add(new ProdudctType("菜鸟", 2));
        list.add(new ProdudctType("唯品会", 3));
        list.add(new ProdudctType("一号店", 4));
        list.add(new ProdudctType("苏宁", 5));
        list.add(new ProdudctType("国美", 6));
        list.add(new ProdudctType("亚马逊", 7));
        list.add(new ProdudctType("名创优品", 8));
        list.add(new ProdudctType("大润发", 9));
        list.add(new ProdudctType("淘宝", 10));
        list.add(new ProdudctType("聚美优品", 11));
        list.add(new ProdudctType("小米", 12));
        list.add(new ProdudctType("零售通", 13));
        list.add(new ProdudctType("阿里巴巴", 14));
        list.add(new ProdudctType("小驴科技", 15));
        list.add(new ProdudctType("顺电", 16));
        list.add(new ProdudctType("米家电商", 17));
        return list;
    }

    /**
     * Fixed list of station IDs and names offered as e-commerce send stations; it is built in code
     * rather than read from the station table, so changes to that table do not affect it.
     */
    public static List<MyListItem> getEBusinessSendStation() {
        List<MyListItem> dataSource = new ArrayList<>();

        dataSource.add(new MyListItem(132, "深圳示例3PL转运场"));
        dataSource.add(new MyListItem(2020, "广州黄埔转运场（电商）"));

        dataSource.add(new MyListItem(1, "北京示例转运场"));
        dataSource.add(new MyListItem(15, "成都示例转运场"));
        dataSource.add(new MyListItem(192, "福州示例转运场"));
        dataSource.add(new MyListItem(2094, "广州示例佛山营业部"));
        dataSource.add(new MyListItem(5, "杭州示例转运场"));
        dataSource.add(new MyListItem(8, "济南示例转运场"));
        dataSource.add(new MyListItem(191, "兰州示例转运场"));
        dataSource.add(new MyListItem(4, "南京示例转运场"));
        dataSource.add(new MyListItem(3, "上海示例转运场"));

        dataSource.add(new MyListItem(2, "沈阳示例转运场"));
        dataSource.add(new MyListItem(213, "苏州示例转运场"));
        dataSource.add(new MyListItem(343, "天津示例转运场"));
        dataSource.add(new MyListItem(10, "武汉示例转运场"));
        dataSource.add(new MyListItem(17, "西安示例转运场"));

        dataSource.add(new MyListItem(14, "重庆示例转运场"));
        dataSource.add(new MyListItem(1213, "青岛示例转运场"));

        dataSource.add(new MyListItem(125, "郑州示例转运场"));
        dataSource.add(new MyListItem(2797, "广州示例亚一营业部"));

        return dataSource;
    }

    /**
     * 获取所有的产品类型
     *
     * @return
     */
    public static LinkedList<ProdudctType> getProductAllType() {
        // The first entry, code 0, is the "请选择" placeholder. getProductTypeIndex and
        // getProductAllTypeFirstItem work with positions in this exact order, so reordering
        // entries changes the indexes they use.
        LinkedList<ProdudctType> allProdTypeList = new LinkedList<>();
        allProdTypeList.add(new ProdudctType("请选择", 0));
        allProdTypeList.add(new ProdudctType("次日达", 11));
        allProdTypeList.add(new ProdudctType("隔日达", 12));
        allProdTypeList.add(new ProdudctType("陆运件", 13));
        allProdTypeList.add(new ProdudctType("市场达", 14));
        allProdTypeList.add(new ProdudctType("城际达", 10));
        allProdTypeList.add(new ProdudctType("指定", 5));
        allProdTypeList.add(new ProdudctType("整车", 9));
        allProdTypeList.add(new ProdudctType("航空-早班", 3));
        allProdTypeList.add(new ProdudctType("航空-晚班", 6));
        return allProdTypeList;
    }

    public static LinkedList<ProdudctType> getProductAllType2() {
        // Same product types as getProductAllType but without the placeholder and with 市场达 moved
        // first, so its positions do not match the indexes from getProductTypeIndex.
        LinkedList<ProdudctType> allProdTypeList = new LinkedList<>();
        allProdTypeList.add(new ProdudctType("市场达", 14));
        allProdTypeList.add(new ProdudctType("次日达", 11));
        allProdTypeList.add(new ProdudctType("隔日达", 12));
        allProdTypeList.add(new ProdudctType("陆运件", 13));
        allProdTypeList.add(new ProdudctType("城际达", 10));
        allProdTypeList.add(new ProdudctType("指定", 5));
        allProdTypeList.add(new ProdudctType("整车", 9));
        allProdTypeList.add(new ProdudctType("航空-早班", 3));
        allProdTypeList.add(new ProdudctType("航空-晚班", 6));
        return allProdTypeList;
    }

    /**
     * 产品编号在 getProductAllType() 中的下标，没有这个编号时为 0（请选择）
     */
    public static int getProductTypeIndex(int productNo) {
        // Linear search by code. For example, code 13 is at position 3, after the placeholder, 11
        // and 12; an unknown code such as 99 falls back to 0, the placeholder.
        LinkedList<ProdudctType> productAllTypeList = getProductAllType();
        for (int i = 0; i < productAllTypeList.size(); i++) {
            if (productAllTypeList.get(i).getProductNo() == productNo) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 获取所有的产品类型，下标对应的类型排在第一位
     *
     * @return
     */
    public static LinkedList<ProdudctType> getProductAllTypeFirstItem(int curSelectItemIndex) {
        // Moves the entry at curSelectItemIndex to the head and keeps the rest in their original
        // order. With index 3 the list starts 陆运件, then 请选择, 次日达, 隔日达, 市场达 and so on. An index
        // outside 0 to 9 leaves the order unchanged.
        LinkedList<ProdudctType> lastProductTypeEntiy = new LinkedList<>();
        LinkedList<ProdudctType> productAllTypeList = getProductAllType();
        for (int i = 0; i < productAllTypeList.size(); i++) {
            // Other items are appended in order, while addFirst puts the selected one ahead of
            // everything appended before or after it.
            if (curSelectItemIndex != i) {
                lastProductTypeEntiy.add(productAllTypeList.get(i));
            } else {
                lastProductTypeEntiy.addFirst(productAllTypeList.get(i));
            }
        }
        return lastProductTypeEntiy;
    }


    /**
     * 获取mac地址
     * @param application
     * @return
     */
    public static String getMacAddress(Application application) {
        // Reads the MAC address from the connection info of the application's WifiManager.
        WifiManager wifi = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * 获取扫描到资产的编码
     * @param assetInfo
     * @return
     */
    public static String getAssetCode(GetAssetCheckInfo.DataBean assetInfo) {
        // Prefers the asset's code, then its serial number, and returns an empty string when both
        // are null; whichever value is used is turned into text with toString.
        String assetCode;
        if (assetInfo.getCode() != null) {
            assetCode = assetInfo.getCode().toString();
        } else if (assetInfo.getSN() != null) {
            assetCode = assetInfo.getSN().toString();
        } else {
            assetCode = "";
        }
        return assetCode;
    }

    /**
     * 获取扫描到资产的编码信息
     * 如(编码：304002PC20,附属物品：键盘显示器,
     * 使用部门：物流部-一事部,
     * 品牌：DELLPOWEREDGER740 ,
     * 规格型号：固定资产
     */
    public static StringBuilder getAssetInfoMessage(GetAssetCheckInfo.DataBean assetInfo) {
        // Builds a multi-line text for the scanned asset, with lines separated by "\r\n". If the
        // asset belongs to the department being counted, the first branch writes code,
        // accessories, status and the department label, then falls through to the shared tail
        // below. Otherwise the else branch builds and returns its own text: full details plus a
        // department-mismatch note when a brand is present, or just the code and a not-found line
        // when the brand is null.
        String assetCode = getAssetCode(assetInfo);
        StringBuilder message = new StringBuilder();
        SpannableStringBuilder notFit;
        if (assetInfo.isRightDept()) {
            message.append("编码：");
            message.append(assetCode);
            message.append("\r\n");
            message.append("附属物品：");
            message.append(assetInfo.getSubsidiaryProducts());
            message.append("\r\n");
            message.append("当前状态：");
            // covAssetCode turns the numeric state into its label, which is empty for codes
            // outside 1 to 7.
            message.append(covAssetCode(assetInfo.getState()));
            message.append("\r\n");
            message.append("使用部门：");
        } else {
            if(assetInfo.getBrand()!=null){
                message.append("编码：");
                message.append(assetCode);
                message.append("\r\n");
                message.append("附属物品：");
                message.append(assetInfo.getSubsidiaryProducts());
                message.append("\r\n");
                message.append("当前状态：");
                message.append(covAssetCode(assetInfo.getState()));
                message.append("\r\n");
                message.append("使用部门：");
                message.append(assetInfo.getOAName());
                String notFitContent = "(与盘点部门不符)";
                notFit = new SpannableStringBuilder(notFitContent);
                notFit.setSpan(new ForegroundColorSpan(Color.parseColor("#6CA6CD")), 0, notFitContent.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                message.append(notFit);
                message.append("\r\n");
                message.append("品牌：");
                message.append(assetInfo.getBrand());
                message.append("\r\n");
                message.append("规格型号：");
                message.append(assetInfo.getModel());
                message.append("\r\n");
                message.append("资产名称：");
                message.append(assetInfo.getName());
            } else {
                message.append("编码：");
                message.append(assetCode);
                message.append("\r\n");
                message.append("获取不到资产编码信息");
            }
            return message;
        }
        // Shared tail for the matching-department case; it continues the line started by the
        // department label above.
        message.append(assetInfo.getOAName());
        message.append("\r\n");
        message.append("品牌：");
        message.append(assetInfo.getBrand());
        message.append("\r\n");
        message.append("规格型号：");
        message.append(assetInfo.getModel());
        message.append("\r\n");
        message.append("资产名称：");
        message.append(assetInfo.getName());
        return message;
    }

    /**
     * Activity 弹出退出对话框
     */
    public static AlertDialog showExitDialog(final Activity activity) {
        // The dialog is shown before being returned. Cancel only dismisses it, while OK finishes
        // the given activity.
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle("是否退出")
                .setMessage("是否退出该页面")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
        return alertDialog;
    }

    /**
     * 初始化摄像组件
     */
    public static void initCam(Object object) {
        // Starts a scan with the library's own request code, so the result comes back through
        // onActivityResult of the Activity or support Fragment passed in. Any object that is not
        // an Activity is cast to a support Fragment.
        IntentIntegrator integrator;
        if (object instanceof Activity) {
            integrator = new IntentIntegrator((Activity) object);
        } else {
            integrator = IntentIntegrator.forSupportFragment((Fragment) object);
        }
        // Uses AnyOrientationCaptureActivity as the capture screen, accepts every barcode format
        // and beeps on a read.
        integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        integrator.setPrompt("请把条形码对准水平横线");
        integrator.setBeepEnabled(true);
        integrator.setOrientationLocked(true);
        integrator.initiateScan();

    }

    /**
     * 初始化摄像组件，使用指定的请求码回调
     */
    public static void initCamMutil(Activity context, int whichCallBack) {
        // Uses the same scanner settings as initCam but builds the intent itself and starts it
        // with whichCallBack as the request code, so one activity can tell the results of several
        // scans apart in onActivityResult.
        IntentIntegrator integrator = new IntentIntegrator(context);
        integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        integrator.setPrompt("请把条形码对准水平横线");
        integrator.setBeepEnabled(true);
        integrator.setOrientationLocked(true);
        Intent intent = integrator.createScanIntent();
        context.startActivityForResult(intent, whichCallBack);
    }

    //获取扫码服务链接
    public static String getAssetService() {
        if (StringUtils.isEquals(BaseApplication.SERVICE_IP, SERVICE_IP)) {
            return "http://eam.logistics.example/Webserver/EAMStocktaing.asmx";
        }
        String[] className;
        try {
            className = BaseApplication.SERVICE_IP.split(":");
        } catch (Exception e) {
            e.printStackTrace();
            return BaseApplication.SERVICE_IP;
        }
        if (className.length < 3) {
            return BaseApplication.SERVICE_IP;
        } else {
            return className[0] + ":" + className[1] + CHECK_SERVICE;
        }
    }

    /**
     * 小数点后两位小数点校验
     *
     * @param str 要校验的内容
     * @return 是否符合规则
     */
    public static boolean doubleCheck2(String str) {
        // Accepts a non-negative number whose integer part is a single 0 or has no leading zero,
        // optionally followed by a dot and up to two digits. "0", "12.5" and "3." match; "012",
        // "0.123", "-1" and the empty string do not.
        Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
        Matcher matcher = pattern.matcher(str);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }


    /**
     * 小数点后三位小数点校验
     *
     * @param str 要校验的内容
     * @return 是否符合规则
     */
    public static boolean doubleCheck3(String str) {
        // Same rule as doubleCheck2 but allowing up to three decimal places, so "0.123" matches
        // and "0.1234" does not.
        Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,3})?$");
        Matcher matcher = pattern.matcher(str);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }

    /**
     * * 资产状态
     * 1：库存中
     * 2：使用中
     * 3：维修中
     * 4：在途
     * 5：已报废
     * 6 待报废
     * 7：已清理
     *
     * @param stateCode
     * @return
     */
    private static String covAssetCode(int stateCode) {
        String str;
        // Codes outside 1 to 7 give an empty string, which getAssetInfoMessage prints as a blank
        // status.
        switch (stateCode) {
            case 1:
                str = "库存中";
                break;
            case 2:
                str = "使用中";
                break;
            case 3:
                str = "维修中";
                break;
            case 4:
                str = "在途";
                break;
            case 5:
                str = "已报废";
                break;
            case 6:
                str = "待报废";
                break;
            case 7:
                str = "已清理";
                break;
            default:
                str = "";
        }
        return str;
    }


    public static String getBusnissType(int BusinessType) {
        // Uses the same codes as getElectronicBusiness; any code outside 0 to 17 is shown with the
        // same label as 0.
        if (BusinessType == 0) {
            return "否";
        } else if (BusinessType == 1) {
            return "京东商城";
        } else if (BusinessType == 2) {
            return "菜鸟";
        } else if (BusinessType == 3) {
            return "唯品会";
        } else if (BusinessType == 4) {
            return "一号店";
        } else if (BusinessType == 5) {
            return "苏宁";
        } else if (BusinessType == 6) {
            return "国美";
        } else if (BusinessType == 7) {
            return "亚马逊";
        } else if (BusinessType == 8) {
            return "名创优品";
        } else if (BusinessType == 9) {
            return "大润发";
        } else if (BusinessType == 10) {
            return "淘宝";
        } else if (BusinessType == 11) {
            return "聚美优品";
        } else if (BusinessType == 12) {
            return "小米";
        } else if (BusinessType == 13) {
            return "零售通";
        } else if (BusinessType == 14) {
            return "阿里巴巴";
        } else if (BusinessType == 15) {
            return "小驴科技";
        } else if (BusinessType == 16) {
            return "顺电";
        } else if (BusinessType == 17) {
            return "米家电商";
        } else {
            return "否";
        }
    }

    public static String getCalcuTypeID(int type) {
        // Maps calculation types 1 to 5 to their labels; any other value falls back to the label
        // for 3.
        if (type == 1) {
            return "重量";
        } else if (type == 2) {
            return "体积";
        } else if (type == 3){
            return "计重";
        } else if (type == 4){
            return "计件";
        } else if (type == 5){
            return "按台";
        } else {
            return "计重";
        }
    }

    public static String getDeliveryType(int deliverType) {
        String strDelivery;
        // Codes 0 to 3 map to delivery modes; any other value gets the same label as 0.
        switch (deliverType) {
            case 0:
                strDelivery = "无";
                break;
            case 1:
                strDelivery = "送货上门";
                break;
            case 2:
                strDelivery = "送货上楼";
                break;
            case 3:
                strDelivery = "到站自提";
                break;
            default:
                strDelivery = "无";
        }
        return strDelivery;
    }


    /**
     * 获取付款类型
     *
     * @param payType
     * @return
     */
    public static String getPayType(int payType) {
        // Any code other than 2 or 3 shows the same label as 1, including 0 and negative values.
        if (payType == 1) {
            return "现付";
        } else if (payType == 2) {
            return "月结";
        } else if (payType == 3) {
            return "到付";
        } else {
            return "现付";
        }

    }

    public static String getWayStatus(int Status) {
        String Description = "";
        // Maps waybill statuses 1 to 12 to their labels; any other value, 0 included, leaves the
        // empty string because the switch has no default.
        switch (Status) {
            case 1:
                Description = "待处理";
                break;
            case 2:
                Description = "接货中";
                break;
            case 3:
                Description = "已收货";
                break;
            case 4:
                Description = "已开单";
                break;
            case 5:
                Description = "已出发";
                break;
            case 6:
                Description = "已到达";
                break;
            case 7:
                Description = "派送中";
                break;
            case 8:
                Description = "已签收";
                break;
            case 9:
                Description = "已完成";
                break;
            case 10:
                Description = "已中止";
                break;
            case 11:
                Description = "已退回";
                break;

            case 12:
                Description = "已返货";
                break;
        }
        return Description;
    }


    public static String getWaybillType(int Type){
        // Each label here sits at a code one higher than the same label in getProductAllType; for
        // example, 次日达 is 12 here and 11 there, so the two tables' codes are not interchangeable.
        // Any code not listed, including 9, falls back to the label for 10.
        if (Type == 12) {
            return "次日达";
        } else if (Type == 13) {
            return "隔日达";
        } else if (Type == 14) {
            return "陆运件";
        } else if (Type == 15){
            return "市场达";
        } else if (Type == 11){
            return "城际达";
        } else if (Type == 10){
            return "整车";
        } else if (Type == 4){
            return "航空-早班";
        } else if (Type == 7){
            return "航空-晚班";
        }else if (Type == 6){
            return "指定";
        }else {
            return "整车";
        }


    }


}
