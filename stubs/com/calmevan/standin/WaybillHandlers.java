// Part of the stand-in SOAP server: waybills made at a station. Bill creates a bill in the shared
// store (Bills, table "bills"), AlertBillNum changes its package count, product type and receiver,
// Revoke voids it (the row moves to table "revokedBills", so no look-up finds it any more).
// GetTagInfo / GetElectronicNoteInfo build the label / note data from the stored bill,
// RecordTagPrint and RecordElectronicNotePrint record prints (tables "tagPrints", "notePrints"),
// CommitReportImage keeps a signature image (table "reportImages", sent back as FileBase64 of the
// note of that type). GetConsigneeList finds a receiver's numbers in the bills and in table
// "consignees"; GetPickData lists the station's pick-up orders (table "pickOrders") not yet billed.
// Besides the Search keys, a bill made here holds OrderID, SubOrderID, Volume, IsinNextDay, LWH
// (boxes), IsFull (true once a weight is given), IsUploadSignature, PrintCount, BuildUserID.
package com.calmevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class WaybillHandlers implements StandInServer.Group {

    @Override
    public void register(Map<String, StandInServer.Handler> h) {
        h.put("Bill", WaybillHandlers::bill);
        h.put("AlertBillNum", WaybillHandlers::alter);
        h.put("Revoke", WaybillHandlers::revoke);
        h.put("GetConsigneeList", WaybillHandlers::consignees);
        h.put("GetTagInfo", WaybillHandlers::tagInfo);
        h.put("RecordTagPrint", WaybillHandlers::recordTagPrint);
        h.put("GetElectronicNoteInfo", WaybillHandlers::noteInfo);
        h.put("RecordElectronicNotePrint", WaybillHandlers::recordNotePrint);
        h.put("CommitReportImage", WaybillHandlers::reportImage);
        h.put("GetPickData", WaybillHandlers::pickData);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static int integer(JsonObject o, String key) {
        try {
            return Integer.parseInt(text(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Double decimal(String text) {
        try {
            return Double.valueOf(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Product names by the type the app sends (its list position + 1, see CommonUtils.getWaybillType). */
    static String productName(int type) {
        switch (type) {
            case 4: return "航空-早班";
            case 6: return "指定";
            case 7: return "航空-晚班";
            case 11: return "城际达";
            case 12: return "次日达";
            case 13: return "隔日达";
            case 14: return "陆运件";
            case 15: return "市场达";
            case 10: return "整车";
            default: return null;
        }
    }

    private static String payName(int type) {
        return type == 2 ? "月结" : type == 3 ? "到付" : "现付";
    }

    /** A bill the ticket's station made and that has not left it yet (Status 4), or the reason why not. */
    private static Object ownOpenBill(Request r, String waybillId) {
        if (r.user() == null) {
            return "请先登录";
        }
        JsonObject bill = Bills.find(waybillId);
        if (bill == null) {
            return "无此运单";
        }
        if (integer(bill, "CreateStationID") != r.stationId) {
            return "只能操作本营业部的运单";
        }
        if (integer(bill, "Status") != 4) {
            return "运单已发出, 不能修改或作废";
        }
        return bill;
    }

    /** Data: [ {the new bill} ]. Answers Data = a JSON string {ReceiveMarketName, ClientLevelID, BillFinishDateTime}. */
    private static String bill(Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return StandInServer.fail("请先登录");
        }
        if (!r.data.isJsonArray() || r.data.getAsJsonArray().size() != 1) {
            return StandInServer.fail("运单数据格式错误");
        }
        JsonObject in = r.data.getAsJsonArray().get(0).getAsJsonObject();
        String id = text(in, "WaybillID");
        if (!id.matches("[1-9][0-9]{6,7}")) {
            return StandInServer.fail("运单编号为7/8位有效数字");
        }
        if (Bills.find(id) != null || StandInServer.find("revokedBills", "WaybillID", id) != null) {
            return StandInServer.fail("运单号已存在");
        }
        String product = productName(integer(in, "ProductType"));
        JsonObject station = StandInServer.find("stations", "ID", integer(in, "DeliveryStationID"));
        JsonObject area = StandInServer.find("areas", "ID", integer(in, "ReceiveAreaID"));
        JsonObject own = StandInServer.find("stations", "ID", r.stationId);
        if (product == null) {
            return StandInServer.fail("产品类型不能为空");
        }
        if (text(in, "IntrustPerson").isEmpty()) {
            return StandInServer.fail("委托人姓名不能为空");
        }
        if (text(in, "ReceivePerson").isEmpty() || text(in, "ReceiveMobile").isEmpty()) {
            return StandInServer.fail("收货人及电话不能为空");
        }
        if (integer(in, "PackageCount") <= 0) {
            return StandInServer.fail("收货件数需要大于0");
        }
        if (station == null || area == null) {
            return StandInServer.fail("目的地或派送站点不存在");
        }
        String time = now("yyyy/MM/dd HH:mm:ss");
        // The app pads month and day of the finish time itself (ReprintActivity), as the service
        // sends them without leading zeros.
        String finished = now("yyyy/M/d HH:mm:ss");
        String mobile = text(in, "ReceiveMobile");
        boolean landline = !mobile.startsWith("1");
        Double weight = decimal(text(in, "Weight"));
        JsonObject bill = new JsonObject();
        bill.addProperty("WaybillID", Long.parseLong(id));
        bill.addProperty("OrderID", text(in, "OrderID").isEmpty() ? 0 : Long.parseLong(text(in, "OrderID")));
        bill.addProperty("SubOrderID", integer(in, "SubOrderID"));
        bill.addProperty("ProductTypeID", integer(in, "ProductType"));
        bill.addProperty("PackageCount", integer(in, "PackageCount"));
        bill.addProperty("PayTypeID", integer(in, "PayTypeID"));
        bill.addProperty("Status", 4);
        bill.addProperty("CreateStationID", r.stationId);
        bill.addProperty("BuildUserID", r.userId);
        bill.addProperty("DeliveryStationID", integer(in, "DeliveryStationID"));
        bill.addProperty("ReceiveAreaID", integer(in, "ReceiveAreaID"));
        bill.addProperty("ReceiveDeliveryType", integer(in, "DeliveryTypeID"));
        bill.addProperty("ElectronicBusinessType", integer(in, "ElectronicBusinessType"));
        // Monthly-settled consignors are contract clients (level 1), the others walk-in clients (0).
        bill.addProperty("ClientLevelID", integer(in, "PayTypeID") == 2 ? 1 : 0);
        bill.addProperty("ShiftID", 0);
        bill.addProperty("IsNotification", "true".equals(text(in, "IsNotification")));
        bill.addProperty("NotificationStatus", 0);
        bill.addProperty("IsinNextDay", "true".equals(text(in, "IsinNextDay")));
        bill.addProperty("TotalAmount", 0.0);
        bill.addProperty("Weight", weight);
        bill.addProperty("CalculateWeight", weight);
        bill.addProperty("Volume", decimal(text(in, "Volume")));
        bill.add("LWH", in.has("LWH") && in.get("LWH").isJsonArray() ? in.get("LWH") : new JsonArray());
        bill.addProperty("IsFull", weight != null && weight > 0);
        bill.addProperty("IsUploadSignature", false);
        bill.addProperty("IsCollection", false);
        bill.addProperty("CollectionAmount", 0);
        bill.addProperty("PrintCount", 0);
        bill.addProperty("IntrustPerson", text(in, "IntrustPerson"));
        bill.addProperty("IntrustCompany", "");
        bill.addProperty("IntrustAddress", own == null ? "" : text(own, "AreaLevel"));
        bill.addProperty("IntrustMobilephone", text(in, "IntrustMobilephone"));
        bill.addProperty("IntrustTel", "");
        bill.addProperty("ReceivePerson", text(in, "ReceivePerson"));
        bill.addProperty("ReceiveAddress", text(area, "FullName"));
        bill.addProperty("ReceiveMobilephone", landline ? "" : mobile);
        bill.addProperty("ReceiveTelephone", landline ? mobile : "");
        bill.addProperty("ReceiveMarketName", text(area, "PurposeName").isEmpty() ? text(station, "Name") : text(area, "PurposeName"));
        bill.addProperty("GoodName", "");
        bill.addProperty("PickDateTime", time);
        bill.addProperty("BuildDateTime", time);
        bill.addProperty("ShiftNO", "");
        bill.addProperty("SendAddress", own == null ? "" : text(own, "AreaLevel"));
        bill.addProperty("SendArea", own == null ? "" : text(own, "Name"));
        bill.addProperty("Remark", "");
        Bills.add(bill);
        Bills.list(bill, "DefectViewList");
        Bills.trace(bill, (own == null ? "" : text(own, "Name") + " ") + "已开单");
        JsonObject answer = new JsonObject();
        answer.addProperty("ReceiveMarketName", text(bill, "ReceiveMarketName"));
        answer.addProperty("ClientLevelID", integer(bill, "ClientLevelID"));
        answer.addProperty("BillFinishDateTime", finished);
        return StandInServer.ok(answer.toString());
    }

    /** Data {waybillId, PackageCount, ProductType, ReceivePerson?}. */
    private static String alter(Request r) {
        Object found = ownOpenBill(r, r.get("waybillId"));
        if (found instanceof String) {
            return StandInServer.fail((String) found);
        }
        JsonObject bill = (JsonObject) found;
        int count = decimal(r.get("PackageCount")) == null ? 0 : decimal(r.get("PackageCount")).intValue();
        int type = decimal(r.get("ProductType")) == null ? 0 : decimal(r.get("ProductType")).intValue();
        if (count <= 0) {
            return StandInServer.fail("件数需要大于0");
        }
        if (productName(type) == null) {
            return StandInServer.fail("产品类型不能为空");
        }
        String receiver = r.get("ReceivePerson");
        bill.addProperty("PackageCount", count);
        bill.addProperty("ProductTypeID", type);
        if (receiver != null && !receiver.trim().isEmpty()) {
            bill.addProperty("ReceivePerson", receiver.trim());
        }
        Bills.trace(bill, "运单已修改: 件数 " + count + ", 产品类型 " + productName(type));
        return StandInServer.reply(200, "修改成功", null);
    }

    /** Data: 'WaybillID'. */
    private static String revoke(Request r) {
        Object found = ownOpenBill(r, r.text());
        if (found instanceof String) {
            return StandInServer.fail((String) found);
        }
        JsonObject bill = (JsonObject) found;
        StandInServer.rows("bills").remove(bill);
        bill.addProperty("RevokeUserID", r.userId);
        bill.addProperty("RevokeDateTime", now("yyyy/MM/dd HH:mm:ss"));
        StandInServer.rows("revokedBills").add(bill);
        return StandInServer.reply(200, "运单已作废", bill.get("WaybillID"));
    }

    /** Data: 'receiver name'. Data[] of {Mobilephone, Telephone}, one per number, newest bills first. */
    private static String consignees(Request r) {
        String name = r.text().trim();
        if (name.isEmpty()) {
            return StandInServer.fail("请输入收货人姓名");
        }
        Set<String> numbers = new LinkedHashSet<>();
        JsonArray bills = StandInServer.rows("bills");
        for (int i = bills.size() - 1; i >= 0; i--) {
            JsonObject bill = bills.get(i).getAsJsonObject();
            if (name.equals(text(bill, "ReceivePerson"))) {
                numbers.add(text(bill, "ReceiveMobilephone"));
                numbers.add(text(bill, "ReceiveTelephone"));
            }
        }
        for (JsonElement row : StandInServer.rows("consignees")) {
            if (name.equals(text(row.getAsJsonObject(), "Name"))) {
                numbers.add(text(row.getAsJsonObject(), "Mobilephone"));
                numbers.add(text(row.getAsJsonObject(), "Telephone"));
            }
        }
        JsonArray list = new JsonArray();
        for (String number : numbers) {
            if (number.isEmpty()) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("Mobilephone", number.startsWith("1") ? number : "");
            item.addProperty("Telephone", number.startsWith("1") ? "" : number);
            list.add(item);
        }
        return StandInServer.ok(list);
    }

    /** The label / note data (PrintDataServiceGet) of a stored bill (also the sign slips of SignHandlers). */
    static JsonObject printData(JsonObject bill) {
        JsonObject station = StandInServer.find("stations", "ID", integer(bill, "DeliveryStationID"));
        JsonObject accept = StandInServer.find("stations", "ID", integer(bill, "CreateStationID"));
        JsonObject builder = StandInServer.find("users", "UserID", integer(bill, "BuildUserID"));
        String product = productName(integer(bill, "ProductTypeID"));
        String built = text(bill, "BuildDateTime");
        Date date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(built, new ParsePosition(0));
        int count = integer(bill, "PackageCount");
        String phone = text(bill, "ReceiveMobilephone").isEmpty() ? text(bill, "ReceiveTelephone") : text(bill, "ReceiveMobilephone");
        String intrustPhone = text(bill, "IntrustMobilephone").isEmpty() ? text(bill, "IntrustTel") : text(bill, "IntrustMobilephone");
        JsonObject p = new JsonObject();
        p.addProperty("WaybillID", integer(bill, "WaybillID"));
        p.addProperty("PackageCount", count);
        p.addProperty("StartIndex", 1);
        p.addProperty("EndIndex", count);
        p.addProperty("TotalCount", count);
        p.addProperty("ProductType", product == null ? "整车" : product);
        p.addProperty("DeliveryStationName", station == null ? "" : text(station, "Name"));
        p.addProperty("DeliveryStationCode", station == null ? "" : text(station, "RoutingCode").isEmpty() ? text(station, "ID") : text(station, "RoutingCode"));
        p.addProperty("AcceptStationName", accept == null ? "" : text(accept, "Name"));
        p.addProperty("ReceivePerson", text(bill, "ReceivePerson"));
        p.addProperty("ReceiveAddress", text(bill, "ReceiveAddress"));
        p.addProperty("ReceiveFullAddress", text(bill, "ReceiveAddress"));
        p.addProperty("ReceiveMarketName", text(bill, "ReceiveMarketName"));
        p.addProperty("ReceivePhone", phone);
        p.addProperty("ReceiveCompany", "");
        p.addProperty("SendAddress", text(bill, "SendAddress"));
        p.addProperty("IntrustPerson", text(bill, "IntrustPerson"));
        p.addProperty("IntrustPhone", intrustPhone);
        p.addProperty("PayType", payName(integer(bill, "PayTypeID")));
        p.addProperty("GoodName", text(bill, "GoodName"));
        p.addProperty("TotalAmount", decimal(text(bill, "TotalAmount")) == null ? 0 : decimal(text(bill, "TotalAmount")));
        p.addProperty("CalculateWeight", decimal(text(bill, "CalculateWeight")) == null ? 0 : decimal(text(bill, "CalculateWeight")));
        p.addProperty("Volumn", decimal(text(bill, "Volume")) == null ? 0 : decimal(text(bill, "Volume")));
        p.addProperty("Weight", text(bill, "Weight"));
        p.addProperty("Insurance", 0.0);
        p.addProperty("InsuranceFee", "0");
        p.addProperty("CollectionAmount", text(bill, "CollectionAmount").isEmpty() ? "0" : text(bill, "CollectionAmount"));
        p.addProperty("AcceptDateTime", built);
        p.addProperty("AcceptDateTimeFormat", date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
        p.addProperty("TagType", 1);
        p.addProperty("ClientTagType", 0);
        p.addProperty("IsNotification", "true".equals(text(bill, "IsNotification")));
        p.addProperty("NotificationStatus", integer(bill, "NotificationStatus"));
        p.addProperty("IsElectronic", integer(bill, "ElectronicBusinessType") != 0);
        p.addProperty("ClientLevelID", integer(bill, "ClientLevelID"));
        p.addProperty("DeliveryType", integer(bill, "ReceiveDeliveryType"));
        p.addProperty("BuildEmployeeName", builder == null ? "" : text(builder, "UserName"));
        p.addProperty("PrintCount", integer(bill, "PrintCount"));
        p.addProperty("SignDateTime", text(bill, "SignDateTime"));
        p.addProperty("SignDateTimeFormat", text(bill, "SignDateTime").replace('/', '-'));
        p.addProperty("SignatrueDatetimeFormat", text(bill, "SignDateTime").replace('/', '-'));
        p.addProperty("SignType", text(bill, "SignType"));
        p.addProperty("Remark", text(bill, "Remark"));
        p.addProperty("IsFull", "true".equals(text(bill, "IsFull")));
        return p;
    }

    /** Data: 'waybillId'. */
    private static String tagInfo(Request r) {
        JsonObject bill = Bills.find(r.text());
        return bill == null ? StandInServer.fail("无此运单") : StandInServer.ok(printData(bill));
    }

    /**
     * Data {WaybillID, StartIndex, EndIndex}: the labels start..end (1..PackageCount) were printed; a
     * start below 1 (a new bill's labels are sent from 0) counts from the first, as the printer does.
     */
    private static String recordTagPrint(Request r) {
        JsonObject bill = Bills.find(r.get("WaybillID"));
        if (bill == null) {
            return StandInServer.fail("无此运单");
        }
        Double start = decimal(r.get("StartIndex")) == null ? null : Math.max(1, decimal(r.get("StartIndex")));
        Double end = decimal(r.get("EndIndex"));
        if (start == null || end == null || end < start || end > integer(bill, "PackageCount")) {
            return StandInServer.fail("标签范围超出件数");
        }
        JsonObject print = new JsonObject();
        print.add("WaybillID", bill.get("WaybillID"));
        print.addProperty("StartIndex", start.intValue());
        print.addProperty("EndIndex", end.intValue());
        print.addProperty("UserID", r.userId);
        print.addProperty("PrintDateTime", now("yyyy/MM/dd HH:mm:ss"));
        StandInServer.rows("tagPrints").add(print);
        bill.addProperty("PrintCount", integer(bill, "PrintCount") + 1);
        return StandInServer.reply(200, "已记录打印", integer(bill, "PrintCount"));
    }

    /** The stored signature image of the bill and note type, or null. */
    private static JsonObject image(JsonObject bill, String type) {
        for (JsonElement row : StandInServer.rows("reportImages")) {
            JsonObject image = row.getAsJsonObject();
            if (text(image, "WaybillID").equals(text(bill, "WaybillID")) && text(image, "Type").equals(type)) {
                return image;
            }
        }
        return null;
    }

    /** Data {WaybillId, Type (7 consignment note, 8 sign sheet), File}. */
    private static String noteInfo(Request r) {
        JsonObject bill = Bills.find(r.get("WaybillId"));
        String type = r.get("Type");
        if (bill == null) {
            return StandInServer.fail("无此运单");
        }
        if (!"7".equals(type) && !"8".equals(type)) {
            return StandInServer.fail("面单类型错误");
        }
        JsonObject data = printData(bill);
        JsonObject image = image(bill, type);
        data.addProperty("FileBase64", image == null ? "" : text(image, "File"));
        return StandInServer.ok(data);
    }

    /** Data {WaybillId, Type, File}: a note of the type was printed. */
    private static String recordNotePrint(Request r) {
        JsonObject bill = Bills.find(r.get("WaybillId"));
        if (bill == null) {
            return StandInServer.fail("无此运单");
        }
        JsonObject print = new JsonObject();
        print.add("WaybillID", bill.get("WaybillID"));
        print.addProperty("Type", r.get("Type"));
        print.addProperty("UserID", r.userId);
        print.addProperty("PrintDateTime", now("yyyy/MM/dd HH:mm:ss"));
        StandInServer.rows("notePrints").add(print);
        int times = 0;
        for (JsonElement row : StandInServer.rows("notePrints")) {
            JsonObject p = row.getAsJsonObject();
            if (text(p, "WaybillID").equals(text(bill, "WaybillID")) && text(p, "Type").equals(r.get("Type"))) {
                times++;
            }
        }
        return StandInServer.reply(200, "已记录打印", times);
    }

    /** Data {WaybillId, Type, File (base64 image, may hold line breaks)}: keeps the newest image per type. */
    private static String reportImage(Request r) {
        JsonObject bill = Bills.find(r.get("WaybillId"));
        String type = r.get("Type");
        String file = r.get("File") == null ? "" : r.get("File").replaceAll("\\s", "");
        if (bill == null) {
            return StandInServer.fail("无此运单");
        }
        if (!"7".equals(type) && !"8".equals(type)) {
            return StandInServer.fail("面单类型错误");
        }
        try {
            if (Base64.getDecoder().decode(file).length == 0) {
                return StandInServer.fail("签名图片为空");
            }
        } catch (IllegalArgumentException e) {
            return StandInServer.fail("签名图片格式错误");
        }
        JsonObject image = image(bill, type);
        if (image == null) {
            image = new JsonObject();
            image.add("WaybillID", bill.get("WaybillID"));
            image.addProperty("Type", type);
            StandInServer.rows("reportImages").add(image);
        }
        image.addProperty("File", file);
        image.addProperty("UploadDateTime", now("yyyy/MM/dd HH:mm:ss"));
        if ("8".equals(type)) {
            bill.addProperty("IsUploadSignature", true);
        }
        return StandInServer.reply(200, "签名已上传", null);
    }

    /** Data {ticket, data: "[0]"}: the ticket station's pick-up orders that no bill took up yet. */
    private static String pickData(Request r) {
        if (r.user() == null) {
            return StandInServer.fail("请先登录");
        }
        JsonArray orders = new JsonArray();
        for (JsonElement row : StandInServer.rows("pickOrders")) {
            JsonObject order = row.getAsJsonObject();
            if (integer(order, "StationID") == r.stationId
                    && StandInServer.find("bills", "OrderID", text(order, "OrderID")) == null) {
                orders.add(order);
            }
        }
        return StandInServer.ok(orders);
    }
}
