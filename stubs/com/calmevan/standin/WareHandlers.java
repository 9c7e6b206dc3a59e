// Part of the stand-in SOAP server: warehouse and vehicles. Keeps the shifts (table "shifts": ID,
// NO, ShiftTypeID, StartStationID, EndStationID, VehicleID, LicensePlate, OutEmployeeName, Status
// (1 loading, 2 sealed and on the way, 3 unsealed at the destination, 4 unloaded), IsSeal,
// SealCode, VehicleTypeID, OutboundTime, InboundTime), the vehicles, vehicle types and markets, the
// stocktake state of each station (table "stocktakes": StationID, Status 1 none, 2 running, 3
// calculating) and where each piece of a bill is (table "pieces": WaybillID, GoodIndex, StationID
// of the warehouse holding it or ShiftID of the shift carrying it, Counted in the running
// stocktake, Short after a stocktake missed it). A piece without a row lies at the bill's
// CreateStationID. IO scans move pieces; the shift and check replies count them.
package com.calmevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class WareHandlers implements StandInServer.Group {
    static final int LOADING = 1, SEALED = 2, ARRIVED = 3, COMPLETE = 4;

    @Override
    public void register(Map<String, StandInServer.Handler> h) {
        h.put("IO", WareHandlers::io);
        h.put("VehicleList", r -> StandInServer.ok(StandInServer.rows("vehicles")));
        h.put("GetMarketList", WareHandlers::markets);
        h.put("GetCapacitySupplierInfoList", AssetHandlers::suppliers);
        h.put("GetShiftList", r -> StandInServer.ok(loadingShifts(r)));
        h.put("GetShiftListAndVehicleType", WareHandlers::shiftsAndTypes);
        h.put("CreateShift", WareHandlers::createShift);
        h.put("RefreshOutWareHouseCount", r -> {
            JsonObject shift = shift(r.text());
            return shift == null ? StandInServer.fail("车次不存在") : StandInServer.ok(count(onShift(shift)));
        });
        h.put("OutWareHouse", WareHandlers::outWareHouse);
        h.put("CheckOutWareHouse", WareHandlers::check);
        h.put("Seal", WareHandlers::seal);
        h.put("GetSealShiftList", WareHandlers::sealedShifts);
        h.put("ReOpen", WareHandlers::reOpen);
        h.put("GetShiftByEndStationStatus", WareHandlers::arrivingShifts);
        h.put("ShiftComplete", WareHandlers::shiftComplete);
        // sent as "IsStocktaking " (trailing space); the dispatcher trims method names
        h.put("IsStocktaking", r -> StandInServer.ok(stocktake(r.stationId).get("Status").getAsInt()));
        h.put("FinishStocktaing", WareHandlers::finishStocktake);
        h.put("GetUseCarCostBySealCode", WareHandlers::useCarCost);
        h.put("APPReplenishUseCarCost", WareHandlers::replenishUseCarCost);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : (int) Math.round(Double.parseDouble(e.getAsString().trim()));
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static int num(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("v", text);
        return num(o, "v");
    }

    private static String stationName(int id) {
        JsonObject station = StandInServer.find("stations", "ID", id);
        return station == null ? "" : station.get("Name").getAsString();
    }

    private static JsonObject shift(Object id) {
        return StandInServer.find("shifts", "ID", num(String.valueOf(id)));
    }

    private static JsonObject stocktake(int stationId) {
        JsonObject row = StandInServer.find("stocktakes", "StationID", stationId);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("StationID", stationId);
            row.addProperty("Status", 1);
            StandInServer.rows("stocktakes").add(row);
        }
        return row;
    }

    /** The piece rows of the bill, index 1 to PackageCount; missing rows are made at CreateStationID. */
    private static JsonObject[] pieces(JsonObject bill) {
        JsonObject[] pieces = new JsonObject[num(bill, "PackageCount") + 1];
        for (JsonElement e : StandInServer.rows("pieces")) {
            JsonObject p = e.getAsJsonObject();
            int index = num(p, "GoodIndex");
            if (num(p, "WaybillID") == num(bill, "WaybillID") && index > 0 && index < pieces.length) {
                pieces[index] = p;
            }
        }
        for (int i = 1; i < pieces.length; i++) {
            if (pieces[i] == null) {
                pieces[i] = new JsonObject();
                pieces[i].addProperty("WaybillID", num(bill, "WaybillID"));
                pieces[i].addProperty("GoodIndex", i);
                put(pieces[i], num(bill, "CreateStationID"), 0);
                StandInServer.rows("pieces").add(pieces[i]);
            }
        }
        return pieces;
    }

    private static void put(JsonObject piece, int stationId, int shiftId) {
        piece.addProperty("StationID", stationId);
        piece.addProperty("ShiftID", shiftId);
    }

    /** The pieces on the shift, grouped by bill (bill row -> piece indexes). */
    private static Map<JsonObject, JsonArray> onShift(JsonObject shift) {
        Map<JsonObject, JsonArray> bills = new LinkedHashMap<>();
        for (JsonElement e : StandInServer.rows("bills")) {
            JsonObject bill = e.getAsJsonObject();
            JsonObject[] pieces = pieces(bill);
            for (int i = 1; i < pieces.length; i++) {
                if (num(pieces[i], "ShiftID") == num(shift, "ID")) {
                    bills.computeIfAbsent(bill, b -> new JsonArray()).add(i);
                }
            }
        }
        return bills;
    }

    /** How many pieces of the map. */
    private static int count(Map<JsonObject, JsonArray> bills) {
        int n = 0;
        for (JsonArray indexes : bills.values()) {
            n += indexes.size();
        }
        return n;
    }

    /** A GetShiftList row of the shift, with its load counts. */
    private static JsonObject shiftRow(JsonObject shift) {
        Map<JsonObject, JsonArray> bills = onShift(shift);
        int notFullBills = 0, missing = 0;
        for (Map.Entry<JsonObject, JsonArray> e : bills.entrySet()) {
            int left = num(e.getKey(), "PackageCount") - e.getValue().size();
            if (left > 0) {
                notFullBills++;
                missing += left;
            }
        }
        JsonObject row = new JsonObject();
        row.add("ShiftId", shift.get("ID"));
        row.add("ShiftNO", shift.get("NO"));
        row.add("ShiftType", shift.get("ShiftTypeID"));
        row.add("ShiftEndStationID", shift.get("EndStationID"));
        row.add("LicensePlate", shift.get("LicensePlate"));
        row.add("OutEmployeeName", shift.get("OutEmployeeName"));
        row.addProperty("LoadCount", count(bills));
        row.addProperty("WaybillCount", bills.size());
        row.addProperty("NoLoadWaybillCount", notFullBills);
        row.addProperty("NoLoadCount", missing);
        return row;
    }

    /** The station's shifts still loading. */
    private static JsonArray loadingShifts(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : StandInServer.rows("shifts")) {
            JsonObject shift = e.getAsJsonObject();
            if (num(shift, "StartStationID") == r.stationId && num(shift, "Status") == LOADING) {
                list.add(shiftRow(shift));
            }
        }
        return list;
    }

    private static String shiftsAndTypes(Request r) {
        JsonObject data = new JsonObject();
        data.addProperty("IsSuccess", true);
        data.addProperty("Message", "");
        data.add("ListVehicleType", StandInServer.rows("vehicleTypes"));
        data.add("ListShift", loadingShifts(r));
        return StandInServer.ok(data);
    }

    private static String markets(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : StandInServer.rows("markets")) {
            if (num(e.getAsJsonObject(), "StationID") == r.stationId) {
                list.add(e);
            }
        }
        return StandInServer.ok(list);
    }

    private static String createShift(Request r) {
        JsonObject in = r.data.getAsJsonObject();
        int type = num(in, "ShiftTypeID");
        if (type < 1 || type > 9 || type == 5) {
            return StandInServer.fail("车次类型有误");
        }
        if (StandInServer.find("stations", "ID", num(in, "EndStationId")) == null) {
            return StandInServer.fail("请选择目的站点");
        }
        JsonObject vehicle = StandInServer.find("vehicles", "ID", num(in, "VehicleId"));
        if (r.get("VehicleId") != null && vehicle == null) {
            return StandInServer.fail("车辆不存在");
        }
        if (num(in, "SupplierID") != 0 && StandInServer.find("capacitySuppliers", "CapacitySupplierID", num(in, "SupplierID")) == null) {
            return StandInServer.fail("运力供应商不存在");
        }
        String market = r.get("Market") == null ? "" : r.get("Market");
        for (String id : market.split(",")) {
            if (!id.trim().isEmpty() && StandInServer.find("markets", "ID", num(id)) == null) {
                return StandInServer.fail("市场不存在: " + id);
            }
        }
        int id = 0;
        for (JsonElement e : StandInServer.rows("shifts")) {
            id = Math.max(id, num(e.getAsJsonObject(), "ID"));
        }
        id++;
        String name = r.get("NO") == null || r.get("NO").trim().isEmpty() ? String.valueOf(id) : r.get("NO").trim();
        JsonObject shift = new JsonObject();
        shift.addProperty("ID", id);
        shift.addProperty("NO", new SimpleDateFormat("yyyyMMdd").format(new Date()) + "-" + r.stationId + "-" + name);
        shift.addProperty("ShiftTypeID", type);
        shift.addProperty("StartStationID", r.stationId);
        shift.addProperty("EndStationID", num(in, "EndStationId"));
        shift.addProperty("VehicleID", vehicle == null ? 0 : num(vehicle, "ID"));
        shift.addProperty("LicensePlate", vehicle == null ? "" : vehicle.get("LicensePlate").getAsString());
        shift.addProperty("OutEmployeeName", r.user() == null ? "" : r.user().get("UserName").getAsString());
        shift.addProperty("Status", LOADING);
        shift.addProperty("IsSeal", false);
        shift.addProperty("SealCode", "");
        shift.addProperty("Market", market);
        shift.addProperty("SupplierID", num(in, "SupplierID"));
        shift.addProperty("ElectronicBusinessType", num(in, "ElectronicBusinessType"));
        shift.addProperty("AscriptionType", num(in, "AscriptionType"));
        shift.addProperty("StandardAging", num(in, "StandardAging"));
        shift.addProperty("Remark", r.get("Remark") == null ? "" : r.get("Remark"));
        shift.addProperty("CreateDateTime", now());
        StandInServer.rows("shifts").add(shift);
        return StandInServer.reply(200, "新增车次成功: " + shift.get("NO").getAsString(), id);
    }

    /** One scan: IOTypeID 2 unload, 3 load, 5 send out, 9 take off a shift, 10 stocktake, 11 stocktake supplement. */
    private static String io(Request r) {
        JsonObject in = r.data.getAsJsonObject();
        int type = num(in, "IOTypeID"), index = num(in, "GoodIndex");
        String code = r.get("WaybillID") + "-" + index;
        JsonObject bill = Bills.find(r.get("WaybillID"));
        if (bill == null) {
            return StandInServer.fail("无此运单: " + r.get("WaybillID"));
        }
        JsonObject[] pieces = pieces(bill);
        if (index < 0 || index >= pieces.length) {
            return StandInServer.fail("件号有误: " + code);
        }
        JsonObject shift = null;
        if (type == 3 || type == 5) {
            shift = shift(num(in, "ShiftID"));
            if (shift == null) {
                return StandInServer.fail("车次不存在");
            }
            if (num(shift, "Status") != LOADING) {
                return StandInServer.fail("车次已封车: " + shift.get("NO").getAsString());
            }
        } else if (type == 10 && num(stocktake(r.stationId), "Status") != 2) {
            return StandInServer.fail("当前不是盘点状态");
        } else if (type == 11 && num(stocktake(r.stationId), "Status") == 2) {
            return StandInServer.fail("盘点中, 不能盘亏补录");
        } else if (type != 2 && type != 9 && type != 10 && type != 11) {
            return StandInServer.fail("出入库类型有误");
        }
        int handled = 0;
        for (int i = index == 0 ? 1 : index; i <= (index == 0 ? pieces.length - 1 : index); i++) {
            if (move(r, type, pieces[i], shift)) {
                handled++;
            }
        }
        if (type == 9 && handled == 0) {
            return StandInServer.fail("未装车: " + code);
        }
        if (handled > 0) {
            String[] names = {"", "", "卸车入库", "装车", "", "派送出库", "", "", "", "退出车次", "盘库", "盘亏补录"};
            Bills.trace(bill, stationName(r.stationId) + " " + names[type] + (shift == null ? "" : " 车次 " + shift.get("NO").getAsString()));
            if (shift != null) {
                bill.add("ShiftID", shift.get("ID"));
                bill.add("ShiftNO", shift.get("NO"));
            }
            if (type == 2 || type == 5) {
                bill.addProperty("Status", type == 2 ? 6 : 7);
            }
        }
        return StandInServer.reply(200, handled == 0 ? "重复扫描: " + code : "扫描成功: " + code, handled);
    }

    /** Moves or marks one piece for the scan type; false when the scan changes nothing (a repeat). */
    private static boolean move(Request r, int type, JsonObject piece, JsonObject shift) {
        boolean inHere = num(piece, "ShiftID") == 0 && num(piece, "StationID") == r.stationId;
        switch (type) {
            case 3:
            case 5:
                if (num(piece, "ShiftID") == num(shift, "ID")) {
                    return false;
                }
                put(piece, 0, num(shift, "ID"));
                return true;
            case 9:
                JsonObject on = shift(num(piece, "ShiftID"));
                if (on == null || num(on, "Status") != LOADING) {
                    return false;
                }
                put(piece, r.stationId, 0);
                return true;
            case 10:
                if (piece.has("Counted") && piece.get("Counted").getAsBoolean()) {
                    return false;
                }
                piece.addProperty("Counted", true);
                put(piece, r.stationId, 0);
                return true;
            case 11:
                if (inHere && !(piece.has("Short") && piece.get("Short").getAsBoolean())) {
                    return false;
                }
                piece.addProperty("Short", false);
                put(piece, r.stationId, 0);
                return true;
            default:
                if (inHere) {
                    return false;
                }
                put(piece, r.stationId, 0);
                return true;
        }
    }

    private static String outWareHouse(Request r) {
        JsonObject shift = shift(r.get("ShiftId"));
        if (shift == null) {
            return StandInServer.fail("车次不存在");
        }
        if (num(shift, "Status") != LOADING) {
            return StandInServer.fail("车次已封车: " + shift.get("NO").getAsString());
        }
        JsonArray ids = r.data.getAsJsonObject().getAsJsonArray("WaybillIds");
        for (JsonElement id : ids) {
            if (Bills.find(id.getAsString()) == null) {
                return StandInServer.fail("无此运单: " + id.getAsString());
            }
        }
        int loaded = 0;
        for (JsonElement id : ids) {
            JsonObject bill = Bills.find(id.getAsString());
            JsonObject[] pieces = pieces(bill);
            for (int i = 1; i < pieces.length; i++) {
                if (move(r, 3, pieces[i], shift)) {
                    loaded++;
                }
            }
            bill.add("ShiftID", shift.get("ID"));
            bill.add("ShiftNO", shift.get("NO"));
            Bills.trace(bill, stationName(r.stationId) + " 装车 车次 " + shift.get("NO").getAsString());
        }
        return StandInServer.reply(200, "装车成功 " + loaded + " 件", loaded);
    }

    /** For each bill on the shift: pieces loaded, and where the others are. */
    private static String check(Request r) {
        JsonObject shift = shift(r.text());
        if (shift == null) {
            return StandInServer.fail("车次不存在");
        }
        JsonArray details = new JsonArray();
        for (Map.Entry<JsonObject, JsonArray> e : onShift(shift).entrySet()) {
            JsonObject[] pieces = pieces(e.getKey());
            JsonArray inWarehouse = new JsonArray(), otherShift = new JsonArray(), otherStation = new JsonArray();
            for (int i = 1; i < pieces.length; i++) {
                int onShiftId = num(pieces[i], "ShiftID");
                if (onShiftId == num(shift, "ID")) {
                    continue;
                }
                (onShiftId != 0 ? otherShift : num(pieces[i], "StationID") == num(shift, "StartStationID") ? inWarehouse : otherStation).add(i);
            }
            JsonObject detail = new JsonObject();
            detail.add("WaybillId", e.getKey().get("WaybillID"));
            detail.addProperty("PackageCount", pieces.length - 1);
            detail.addProperty("LoadCount", e.getValue().size());
            detail.addProperty("LoadPercentage", Math.round(e.getValue().size() * 10000.0 / (pieces.length - 1)) / 100.0);
            detail.add("InWareHouseGoodIndex", inWarehouse);
            detail.add("InOtherShiftGoodIndex", otherShift);
            detail.add("InOtherStationGoodIndex", otherStation);
            details.add(detail);
        }
        JsonObject result = new JsonObject();
        result.add("ShiftId", shift.get("ID"));
        result.add("ShiftNO", shift.get("NO"));
        result.add("LicensePlate", shift.get("LicensePlate"));
        result.add("OutEmployeeName", shift.get("OutEmployeeName"));
        result.add("ListWaybillDetail", details);
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject data = new JsonObject();
        data.addProperty("IsSuccess", true);
        data.addProperty("Message", "");
        data.add("ResultList", results);
        return StandInServer.ok(data);
    }

    private static String seal(Request r) {
        JsonObject shift = shift(r.get("ShiftId"));
        String code = r.get("Code") == null ? "" : r.get("Code").trim();
        if (shift == null) {
            return StandInServer.fail("车次不存在");
        }
        if (num(shift, "Status") != LOADING) {
            return StandInServer.fail("车次已封车: " + shift.get("NO").getAsString());
        }
        if (StandInServer.find("vehicleTypes", "ID", num(String.valueOf(r.get("VehicleType")))) == null) {
            return StandInServer.fail("请选择车辆类型");
        }
        shift.addProperty("Status", SEALED);
        shift.addProperty("IsSeal", true);
        shift.addProperty("SealCode", code);
        shift.addProperty("LicensePlate", r.get("PlateNumber"));
        shift.addProperty("VehicleTypeID", num(String.valueOf(r.get("VehicleType"))));
        shift.addProperty("OutboundTime", now());
        for (JsonObject bill : onShift(shift).keySet()) {
            bill.addProperty("Status", 5);
            Bills.trace(bill, stationName(r.stationId) + " 已发车 车次 " + shift.get("NO").getAsString() + " 发往 " + stationName(num(shift, "EndStationID")));
        }
        return StandInServer.reply(200, "封车成功, 车次 " + shift.get("NO").getAsString() + " 已离港", null);
    }

    /** The sealed shifts coming to the station, only the one of the seal code when a code is given. */
    private static String sealedShifts(Request r) {
        String code = r.text().trim();
        JsonArray list = new JsonArray();
        for (JsonElement e : StandInServer.rows("shifts")) {
            JsonObject shift = e.getAsJsonObject();
            if (num(shift, "EndStationID") == r.stationId && num(shift, "Status") == SEALED
                    && (code.isEmpty() || code.equals(shift.get("SealCode").getAsString()))) {
                JsonObject row = new JsonObject();
                row.add("ShiftId", shift.get("ID"));
                row.add("ShiftNO", shift.get("NO"));
                row.add("LicensePlate", shift.get("LicensePlate"));
                row.add("OutEmployeeName", shift.get("OutEmployeeName"));
                row.addProperty("FromStationName", stationName(num(shift, "StartStationID")));
                row.add("OutboundTime", shift.get("OutboundTime"));
                row.addProperty("IsSeal", true);
                row.add("SealCode", shift.get("SealCode"));
                list.add(row);
            }
        }
        return StandInServer.ok(list);
    }

    private static String reOpen(Request r) {
        JsonObject shift = shift(r.get("shiftID"));
        if (shift == null || num(shift, "EndStationID") != r.stationId) {
            return StandInServer.fail("无此到达车次");
        }
        if (num(shift, "Status") != SEALED) {
            return StandInServer.fail("车次未封车或已解封");
        }
        if (!shift.get("SealCode").getAsString().equals(r.get("code"))) {
            return StandInServer.fail("封签不符");
        }
        shift.addProperty("Status", ARRIVED);
        shift.addProperty("IsSeal", false);
        shift.addProperty("InboundTime", now());
        for (JsonObject bill : onShift(shift).keySet()) {
            Bills.trace(bill, stationName(r.stationId) + " 车次 " + shift.get("NO").getAsString() + " 已到达");
        }
        return StandInServer.reply(200, "解封成功", null);
    }

    /** The shifts on their way to or standing at the station, not yet unloaded. */
    private static String arrivingShifts(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : StandInServer.rows("shifts")) {
            JsonObject shift = e.getAsJsonObject();
            int status = num(shift, "Status");
            if (num(shift, "EndStationID") == num(r.text()) && (status == SEALED || status == ARRIVED)) {
                list.add(shift);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("IsSuccess", true);
        data.addProperty("Message", "");
        data.add("ListShift", list);
        return StandInServer.ok(data);
    }

    /** Closes the unloading of the shift; Data is the number of its pieces not scanned off. */
    private static String shiftComplete(Request r) {
        JsonObject shift = shift(r.text());
        if (shift == null) {
            return StandInServer.fail("车次不存在");
        }
        if (num(shift, "Status") == COMPLETE) {
            return StandInServer.fail("车次已卸车完成: " + shift.get("NO").getAsString());
        }
        if (num(shift, "Status") == LOADING) {
            return StandInServer.fail("车次未发车: " + shift.get("NO").getAsString());
        }
        shift.addProperty("Status", COMPLETE);
        shift.addProperty("IsSeal", false);
        return StandInServer.reply(200, "卸车完成", count(onShift(shift)));
    }

    /** Ends the station's stocktake: the pieces of its warehouse not counted become short. */
    private static String finishStocktake(Request r) {
        JsonObject stocktake = stocktake(r.stationId);
        if (num(stocktake, "Status") != 2) {
            return StandInServer.fail("当前不是盘点状态");
        }
        int counted = 0, shorts = 0;
        for (JsonElement e : StandInServer.rows("bills")) {
            pieces(e.getAsJsonObject());
        }
        for (JsonElement e : StandInServer.rows("pieces")) {
            JsonObject piece = e.getAsJsonObject();
            boolean wasCounted = piece.has("Counted") && piece.get("Counted").getAsBoolean();
            if (wasCounted) {
                counted++;
            } else if (num(piece, "ShiftID") == 0 && num(piece, "StationID") == r.stationId) {
                piece.addProperty("Short", true);
                shorts++;
            }
            piece.addProperty("Counted", false);
        }
        stocktake.addProperty("Status", 1);
        stocktake.addProperty("Counted", counted);
        stocktake.addProperty("Short", shorts);
        return StandInServer.reply(200, "盘库完成, 盘点 " + counted + " 件, 盘亏 " + shorts + " 件", null);
    }

    /** The cost record of the shift sealed with the code (table "carCosts" by shift ID). */
    private static String useCarCost(Request r) {
        JsonObject shift = StandInServer.find("shifts", "SealCode", r.get("SealCode") == null ? "" : r.get("SealCode").trim());
        if (shift == null || num(shift, "Status") == LOADING) {
            return StandInServer.fail("无此封签");
        }
        JsonObject cost = StandInServer.find("carCosts", "ID", shift.get("ID").getAsString());
        if (cost == null) {
            JsonObject vehicle = StandInServer.find("vehicles", "LicensePlate", shift.get("LicensePlate").getAsString());
            JsonObject type = StandInServer.find("vehicleTypes", "ID", num(shift, "VehicleTypeID"));
            cost = new JsonObject();
            cost.addProperty("ID", shift.get("ID").getAsString());
            cost.add("LicensePlate", shift.get("LicensePlate"));
            cost.addProperty("VehicleTypeName", type == null ? "" : type.get("Name").getAsString());
            cost.addProperty("Driver", vehicle == null ? "" : vehicle.get("DirverName").getAsString());
            cost.addProperty("DriverPhoneNumber", vehicle == null ? "" : vehicle.get("DirverTel").getAsString());
            cost.addProperty("PaymentTypeID", 0);
            cost.addProperty("CapacitySupplierTypeID", 1);
            cost.addProperty("StartDatetime", shift.has("OutboundTime") ? shift.get("OutboundTime").getAsString() : "");
            cost.addProperty("EndDatetime", shift.has("InboundTime") ? shift.get("InboundTime").getAsString() : "");
        }
        return StandInServer.ok(cost);
    }

    private static String replenishUseCarCost(Request r) {
        JsonObject in = r.data.getAsJsonObject();
        if (r.get("ID") == null || shift(r.get("ID")) == null) {
            return StandInServer.fail("请先按封签号查询车辆");
        }
        JsonObject cost = StandInServer.find("carCosts", "ID", r.get("ID"));
        if (cost == null) {
            cost = new JsonObject();
            StandInServer.rows("carCosts").add(cost);
        }
        for (String key : new String[]{"ID", "LicensePlate", "VehicleTypeName", "Driver", "DriverPhoneNumber", "StartDatetime", "EndDatetime"}) {
            cost.addProperty(key, r.get(key) == null ? "" : r.get(key));
        }
        for (String key : new String[]{"PaymentTypeID", "CapacitySupplierTypeID", "VehicleVolume", "TotalKilometre", "CostFee", "ParkingFee", "WaitFee", "RoadFee"}) {
            cost.addProperty(key, num(in, key));
        }
        return StandInServer.reply(200, "补录成功", null);
    }
}
