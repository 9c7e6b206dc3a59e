// Part of the stand-in SOAP server: the asset stocktake and the abnormal-goods (defect) reports.
// Stocktake: the open/closed state (object "stocktake"), the departments (assetDepts) and the
// assets (assets) looked up by code or serial number; checked assets go to table assetChecks,
// codes the system does not know to assetUnusual. Defects: the items (defectTypes) and their
// subtypes (defectSubTypes, with the default handling and duty departments), the parties that can
// be responsible (capacitySuppliers, TypeID = responsibility type 2 external, 3 carrier, 4 channel);
// a recorded defect goes to table defects and to the bill's DefectViewList (Bills), which the
// waybill look-up (Search) shows.
package com.calmevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class AssetHandlers implements StandInServer.Group {

    @Override
    public void register(Map<String, StandInServer.Handler> h) {
        h.put("GetCountingPlan", r -> StandInServer.reply(200, stocktakeOpen() ? "盘点进行中" : "当前没有盘点计划", stocktakeOpen()));
        h.put("GetEAMBdeptInfo", r -> StandInServer.ok(StandInServer.rows("assetDepts")));
        h.put("GainFixedAssetsByCode", AssetHandlers::assetByCode);
        h.put("SetCheckInfo", AssetHandlers::checkAsset);
        h.put("SetUnusualInfo", AssetHandlers::unknownCode);
        h.put("GetDefectDetail", AssetHandlers::defectDetail);
        h.put("GetDefectTypeList", r -> StandInServer.ok(StandInServer.rows("defectTypes")));
        h.put("GetDefectTypeSubList", r -> StandInServer.ok(StandInServer.rows("defectSubTypes")));
        h.put("GetDefectTypeLinkItemView", AssetHandlers::defaultDepts);
        h.put("SetDefectInfo", AssetHandlers::recordDefect);
    }

    private static boolean stocktakeOpen() {
        return StandInServer.data().getAsJsonObject("stocktake").get("Open").getAsBoolean();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The asset whose Code or SN is the code, or null. */
    private static JsonObject asset(String code) {
        JsonObject asset = StandInServer.find("assets", "Code", code);
        return asset != null ? asset : StandInServer.find("assets", "SN", code);
    }

    private static String assetByCode(Request r) {
        JsonObject asset = asset(r.text());
        return asset == null ? StandInServer.fail("无此资产信息") : StandInServer.ok(asset);
    }

    /** A row of the request's keys (as text) stamped with the user and the time. */
    private static JsonObject row(Request r, String... keys) {
        JsonObject row = new JsonObject();
        for (String key : keys) {
            row.addProperty(key, r.get(key));
        }
        row.addProperty("UserID", r.userId);
        row.addProperty("CreationDate", now());
        return row;
    }

    /** Records the state of a known asset in the chosen department; a later check of the code replaces it. */
    private static String checkAsset(Request r) {
        if (!stocktakeOpen()) {
            return StandInServer.fail("当前不是资产盘点状态");
        }
        JsonObject asset = asset(r.get("code"));
        if (asset == null) {
            return StandInServer.fail("无此资产信息");
        }
        int status = number(r.get("status"));
        if (status < 1 || status > 3) {
            return StandInServer.fail("请选择资产状态");
        }
        JsonArray checks = StandInServer.rows("assetChecks");
        JsonObject earlier = StandInServer.find("assetChecks", "code", r.get("code"));
        if (earlier != null) {
            checks.remove(earlier);
        }
        checks.add(row(r, "bDeptID", "bDeptName", "code", "explain", "status"));
        boolean otherDept = !String.valueOf(asset.get("DeptID").getAsInt()).equals(r.get("bDeptID"));
        return StandInServer.reply(200, otherDept ? "盘点已提交，该资产属于" + asset.get("OAName").getAsString() + "，与盘点部门不符" : "盘点已提交", null);
    }

    /** Records a scanned code the system does not know, with the user's answer whether it is an asset. */
    private static String unknownCode(Request r) {
        if (!stocktakeOpen()) {
            return StandInServer.fail("当前不是资产盘点状态");
        }
        if (asset(r.get("code")) != null) {
            return StandInServer.fail("该编码是系统中的资产，请按资产盘点提交");
        }
        StandInServer.rows("assetUnusual").add(row(r, "bDeptID", "bDeptName", "code", "explain", "isAsset"));
        return StandInServer.reply(200, "true".equals(r.get("isAsset")) ? "已登记为未入账资产" : "已登记为非资产", null);
    }

    /** The bill's receiver, arrival station, carrier (-1 when none) and the defects recorded so far ("/br" between them). */
    private static String defectDetail(Request r) {
        JsonObject bill = Bills.find(r.text());
        if (bill == null) {
            return StandInServer.fail("无此单号信息");
        }
        StringBuilder description = new StringBuilder();
        for (JsonElement defect : Bills.list(bill, "DefectViewList")) {
            description.append(description.length() == 0 ? "" : "/br").append(defect.getAsJsonObject().get("Description").getAsString());
        }
        JsonObject detail = new JsonObject();
        detail.add("WaybillID", bill.get("WaybillID"));
        detail.add("AcceptStationID", bill.get("DeliveryStationID"));
        detail.add("ReceivePerson", bill.get("ReceivePerson"));
        detail.addProperty("Description", description.toString());
        detail.addProperty("CapacitySupplierID", bill.has("CapacitySupplierID") ? bill.get("CapacitySupplierID").getAsInt() : -1);
        return StandInServer.ok(detail);
    }

    /**
     * GetCapacitySupplierInfoList (registered by WareHandlers): the parties of a responsibility type
     * (1-4); all of them for any other value (the loading screen's dummy "123").
     */
    static String suppliers(Request r) {
        int type = number(r.text());
        if (type < 1 || type > 4) {
            return StandInServer.ok(StandInServer.rows("capacitySuppliers"));
        }
        JsonArray rows = new JsonArray();
        for (JsonElement row : StandInServer.rows("capacitySuppliers")) {
            JsonElement typeId = row.getAsJsonObject().get("TypeID");
            if (typeId != null && typeId.getAsInt() == type) {
                rows.add(row);
            }
        }
        return StandInServer.ok(rows);
    }

    /** The subtype's default handling department, and its duty department once photos are attached (0 = none). */
    private static String defaultDepts(Request r) {
        if (Bills.find(r.get("WaybillID")) == null) {
            return StandInServer.fail("无此单号信息");
        }
        JsonObject sub = StandInServer.find("defectSubTypes", "ID", r.get("DefectTypeSubID"));
        JsonObject depts = new JsonObject();
        depts.addProperty("TreatDeptID", sub == null ? 0 : sub.get("TreatDeptID").getAsInt());
        depts.addProperty("DutyDeptID", sub == null || !"true".equals(r.get("IsUpload")) ? 0 : sub.get("DutyDeptID").getAsInt());
        return StandInServer.ok(depts);
    }

    private static String recordDefect(Request r) {
        JsonObject bill = Bills.find(r.get("WaybillID"));
        if (bill == null) {
            return StandInServer.fail("无此单号信息");
        }
        JsonObject type = StandInServer.find("defectTypes", "ID", r.get("DefectTypeID"));
        JsonObject sub = StandInServer.find("defectSubTypes", "ID", r.get("DefectTypeSubID"));
        if (type == null || sub == null || !sub.get("DefectTypeID").getAsString().equals(r.get("DefectTypeID"))) {
            return StandInServer.fail("请选择异常项目和异常类型");
        }
        int count = number(r.get("AbnormalCount"));
        if (count < 1) {
            return StandInServer.fail("请输入件数");
        }
        int dutyType = number(r.get("DutyOrganizeTypeID"));
        if (dutyType < 1 || dutyType > 4) {
            return StandInServer.fail("请选择责任类型");
        }
        if (dutyType != 1 && StandInServer.find("capacitySuppliers", "CapacitySupplierID", r.get("DutyOrganizeID")) == null) {
            return StandInServer.fail("请选择责任单位");
        }
        String files = r.get("UploadFileInfo");
        JsonObject defect = row(r, "WaybillID", "DefectTypeID", "DefectTypeSubID", "AbnormalCount", "DutyOrganizeTypeID",
                "DutyOrganizeID", "TreatDeptID", "DutyDeptID", "AcceptStationID", "ReceivePerson", "Description");
        defect.addProperty("Photos", files == null || files.isEmpty() ? 0 : JsonParser.parseString(files).getAsJsonArray().size());
        StandInServer.rows("defects").add(defect);
        Bills.defect(bill, type.get("Name").getAsString() + "-" + sub.get("Name").getAsString() + " " + count + " 件");
        return StandInServer.reply(200, "提交成功", null);
    }
}
