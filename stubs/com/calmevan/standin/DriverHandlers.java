// Part of the stand-in SOAP server: the driver's trips. Getting on a vehicle (of table vehicles)
// opens a trip (table driverTrips) and sets the user's vehicle state (LoginHandlers.carState);
// tasks, waiting, fuel, fees and faults are recorded on the open trip; getting off closes it. The
// trip history and the performance summary are computed from what was recorded. Also the project
// clients and channels the task form picks from, the trips of a station (WareHandlers' shifts), and
// the arrival check-in (table carCards).
package com.calmevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DriverHandlers implements StandInServer.Group {

    @Override
    public void register(Map<String, StandInServer.Handler> h) {
        h.put("carSetOff", DriverHandlers::setOff);
        h.put("CarGetOff", DriverHandlers::getOff);
        h.put("CarDriverCommit", r -> record(r, "Tasks", task(r), "提交成功"));
        h.put("CarWaiting", r -> record(r, "Waits", new JsonObject(), "已记录等待"));
        h.put("FuelCharge", r -> record(r, "Fuel", copy(r, "StartMileage", "Fee", "Remainder", "Price", "IsCash", "UploadFileInfo"), "加油记录已提交"));
        h.put("CarCharge", r -> record(r, "Fees", copy(r, "VehicleFeeType", "VehicleFeeMoney", "File"), "车辆费用已提交"));
        h.put("CarAccident", r -> record(r, "Faults", copy(r, "Type", "Remark", "UploadFileInfo"), "故障已上报"));
        h.put("GainVehicleWorkDetail", DriverHandlers::history);
        h.put("GetCarPerformance", DriverHandlers::performance);
        h.put("GetProjectClientInfo", r -> StandInServer.ok(StandInServer.rows("projectClients")));
        h.put("GetSupplierInfo", DriverHandlers::channels);
        h.put("GetStationCar", DriverHandlers::stationCars);
        h.put("GetCard", DriverHandlers::card);
        h.put("GetDoPoint", DriverHandlers::checkIn);
    }

    /** The capacity suppliers that are channels (TypeID 4). */
    private static String channels(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : StandInServer.rows("capacitySuppliers")) {
            if (e.getAsJsonObject().get("TypeID").getAsInt() == 4) {
                list.add(e);
            }
        }
        return StandInServer.ok(list);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String setOff(Request r) {
        if (r.user() == null) {
            return StandInServer.fail("请先登录");
        }
        JsonObject state = LoginHandlers.carState(r.userId);
        if (state.get("Status").getAsInt() != 0) {
            return StandInServer.fail("您已在车上，请先下车");
        }
        String plate = r.get("LicensePlate");
        if (plate == null || plate.isEmpty() || number(r.get("StartMileage")) < 0) {
            return StandInServer.fail("车牌号或者里程为空");
        }
        if (StandInServer.find("vehicles", "LicensePlate", plate) == null) {
            return StandInServer.fail("没有车牌号为 " + plate + " 的车辆");
        }
        if (r.get("File") == null || r.get("File").isEmpty()) {
            return StandInServer.fail("请拍照后再提交");
        }
        JsonArray trips = StandInServer.rows("driverTrips");
        JsonObject trip = copy(r, "LicensePlate", "StartMileage", "IsCheck");
        trip.addProperty("ID", trips.size() == 0 ? 1 : trips.get(trips.size() - 1).getAsJsonObject().get("ID").getAsInt() + 1);
        trip.addProperty("UserID", r.userId);
        trip.addProperty("BeginDateTime", now());
        trips.add(trip);
        state.addProperty("ID", trip.get("ID").getAsInt());
        state.addProperty("Status", 30000);
        state.addProperty("IOTypeID", 10000);
        state.addProperty("LicensePlate", plate);
        return StandInServer.reply(200, "上车成功", state);
    }

    /** The user's trip with the ID of the key; only a trip not yet closed when open is true. */
    private static JsonObject trip(Request r, String key, boolean open) {
        JsonObject trip = StandInServer.find("driverTrips", "ID", r.get(key));
        if (trip == null || trip.get("UserID").getAsInt() != r.userId || (open && trip.has("EndDateTime"))) {
            return null;
        }
        return trip;
    }

    private static String getOff(Request r) {
        JsonObject trip = trip(r, "ID", true);
        if (trip == null) {
            return StandInServer.fail("您还没有上车");
        }
        double arrive = number(r.get("ArriveMileage"));
        if (arrive < trip.get("StartMileage").getAsDouble()) {
            return StandInServer.fail("到达里程不能小于出发里程 " + trip.get("StartMileage").getAsString());
        }
        if (r.get("File") == null || r.get("File").isEmpty()) {
            return StandInServer.fail("请拍照后再提交");
        }
        trip.addProperty("ArriveMileage", arrive);
        trip.addProperty("EndDateTime", now());
        JsonObject state = LoginHandlers.carState(r.userId);
        state.addProperty("Status", 0);
        state.addProperty("IOTypeID", 0);
        state.addProperty("LicensePlate", "");
        return StandInServer.reply(200, "下车成功，本次行驶 " + (arrive - trip.get("StartMileage").getAsDouble()) + " 公里", null);
    }

    /** Adds the entry (with its time) to the list of the open trip named by PID. */
    private static String record(Request r, String list, JsonObject entry, String message) {
        JsonObject trip = trip(r, "PID", true);
        if (trip == null) {
            return StandInServer.fail("您还没有上车");
        }
        if (!trip.has(list)) {
            trip.add(list, new JsonArray());
        }
        entry.addProperty("Time", now());
        trip.getAsJsonArray(list).add(entry);
        return StandInServer.reply(200, message, null);
    }

    private static JsonObject copy(Request r, String... keys) {
        JsonObject row = new JsonObject();
        for (String key : keys) {
            row.addProperty(key, r.get(key));
        }
        return row;
    }

    /** A task as the history shows it: type, target and the pieces scanned for it. */
    private static JsonObject task(Request r) {
        JsonObject task = copy(r, "TypeID", "TargetID", "ToStationID", "ClientID", "CapacitySupplierID", "ShiftID",
                "IsGoods", "IsScan", "WithTheCarPeople", "Remarks");
        task.addProperty("TargetDetail", target(r));
        Set<String> waybills = new HashSet<>();
        int pieces = 0;
        double weight = 0, volume = 0, calculateWeight = 0;
        String scans = r.get("WorkScanInfo");
        for (JsonElement e : scans == null ? new JsonArray() : JsonParser.parseString(scans).getAsJsonArray()) {
            JsonObject scan = e.getAsJsonObject();
            JsonObject bill = Bills.find(scan.get("WaybillID").getAsString());
            // Index 0 is the whole waybill, any other index one piece of it.
            pieces += scan.get("Index").getAsInt() == 0 && bill != null ? bill.get("PackageCount").getAsInt() : 1;
            if (waybills.add(scan.get("WaybillID").getAsString()) && bill != null) {
                weight += value(bill, "Weight");
                volume += value(bill, "Volume");
                calculateWeight += value(bill, "CalculateWeight");
            }
        }
        task.addProperty("ToWaybillIDNumber", waybills.size());
        task.addProperty("ToHandleNumber", pieces);
        task.addProperty("ToWeight", weight);
        task.addProperty("ToVolume", volume);
        task.addProperty("ToCalculateWeight", calculateWeight);
        String photos = r.get("UploadFileInfo");
        task.addProperty("Photos", photos == null ? 0 : JsonParser.parseString(photos).getAsJsonArray().size());
        return task;
    }

    private static double value(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsDouble() : 0;
    }

    /** The name of the station, project client or channel the task went to, else the remark. */
    private static String target(Request r) {
        JsonObject row = StandInServer.find("stations", "ID", r.get("ToStationID"));
        if (row != null && !"0".equals(r.get("ToStationID"))) {
            return row.get("Name").getAsString();
        }
        row = StandInServer.find("projectClients", "ClientID", r.get("ClientID"));
        if (row != null && !"0".equals(r.get("ClientID"))) {
            return row.get("ClientName").getAsString();
        }
        row = StandInServer.find("capacitySuppliers", "CapacitySupplierID", r.get("CapacitySupplierID"));
        if (row != null && !"0".equals(r.get("CapacitySupplierID"))) {
            return row.get("CapacitySupplierName").getAsString();
        }
        return r.get("Remarks") == null ? "" : r.get("Remarks");
    }

    private static JsonArray list(JsonObject trip, String name) {
        return trip.has(name) ? trip.getAsJsonArray(name) : new JsonArray();
    }

    private static String history(Request r) {
        JsonObject trip = trip(r, "PID", false);
        if (trip == null) {
            return StandInServer.fail("没有行车记录");
        }
        JsonArray details = new JsonArray();
        for (JsonElement e : list(trip, "Tasks")) {
            // A task holds the keys of a detail row (TypeID, TargetID, TargetDetail, To...).
            JsonObject detail = e.getAsJsonObject().deepCopy();
            detail.add("ArriveTime", detail.get("Time"));
            details.add(detail);
        }
        JsonObject data = new JsonObject();
        data.add("BeginDateTime", trip.get("BeginDateTime"));
        data.add("EndDateTime", trip.get("EndDateTime"));
        data.add("VehicleWorkDetail", details);
        return StandInServer.ok(data);
    }

    /** Totals over all trips of the user. */
    private static String performance(Request r) {
        int trips = 0, tasks = 0, waybills = 0, pieces = 0, waits = 0, faults = 0;
        double mileage = 0, weight = 0, fuel = 0, fees = 0;
        for (JsonElement e : StandInServer.rows("driverTrips")) {
            JsonObject trip = e.getAsJsonObject();
            if (trip.get("UserID").getAsInt() != r.userId) {
                continue;
            }
            trips++;
            if (trip.has("ArriveMileage")) {
                mileage += trip.get("ArriveMileage").getAsDouble() - trip.get("StartMileage").getAsDouble();
            }
            for (JsonElement task : list(trip, "Tasks")) {
                tasks++;
                waybills += task.getAsJsonObject().get("ToWaybillIDNumber").getAsInt();
                pieces += task.getAsJsonObject().get("ToHandleNumber").getAsInt();
                weight += task.getAsJsonObject().get("ToWeight").getAsDouble();
            }
            waits += list(trip, "Waits").size();
            faults += list(trip, "Faults").size();
            for (JsonElement f : list(trip, "Fuel")) {
                fuel += Math.max(0, number(f.getAsJsonObject().get("Fee").getAsString()));
            }
            for (JsonElement f : list(trip, "Fees")) {
                fees += Math.max(0, number(f.getAsJsonObject().get("VehicleFeeMoney").getAsString()));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("TripCount", trips);
        data.addProperty("Mileage", mileage);
        data.addProperty("TaskCount", tasks);
        data.addProperty("WaybillNumber", waybills);
        data.addProperty("HandleNumber", pieces);
        data.addProperty("Weight", weight);
        data.addProperty("WaitingCount", waits);
        data.addProperty("FuelFee", fuel);
        data.addProperty("VehicleFee", fees);
        data.addProperty("AccidentCount", faults);
        return StandInServer.ok(data);
    }

    /** The trips (shifts) of the station being loaded or on the way (WareHandlers keeps them). */
    private static String stationCars(Request r) {
        JsonArray cars = new JsonArray();
        for (JsonElement e : StandInServer.rows("shifts")) {
            JsonObject shift = e.getAsJsonObject();
            int status = shift.get("Status").getAsInt();
            if (shift.get("StartStationID").getAsString().equals(r.get("StationID"))
                    && (status == WareHandlers.LOADING || status == WareHandlers.SEALED)) {
                JsonObject car = new JsonObject();
                car.add("ShiftId", shift.get("ID"));
                for (String key : new String[]{"ShiftNO:NO", "LicensePlate:LicensePlate", "OutEmployeeName:OutEmployeeName",
                        "OutboundTime:OutboundTime", "IsSeal:IsSeal", "SealCode:SealCode"}) {
                    car.add(key.split(":")[0], shift.get(key.split(":")[1]));
                }
                JsonObject from = StandInServer.find("stations", "ID", shift.get("StartStationID"));
                car.addProperty("FromStationName", from == null ? "" : from.get("Name").getAsString());
                cars.add(car);
            }
        }
        return StandInServer.ok(cars);
    }

    /** The vehicle card (NO = plate) of the plate, not yet checked in. */
    private static String card(Request r) {
        for (JsonElement e : StandInServer.rows("carCards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("NO").getAsString().equalsIgnoreCase(r.get("licence")) && !card.has("CheckInTime")) {
                return StandInServer.ok(card);
            }
        }
        return StandInServer.fail("没有找到该车辆的在途车卡");
    }

    private static String checkIn(Request r) {
        JsonObject card = StandInServer.find("carCards", "ID", r.get("licence"));
        if (card == null) {
            return StandInServer.fail("车卡不存在");
        }
        if (card.has("CheckInTime")) {
            return StandInServer.fail("该车已打卡");
        }
        card.addProperty("CheckInTime", now());
        card.addProperty("CheckInUserID", r.userId);
        return StandInServer.ok(card);
    }
}
