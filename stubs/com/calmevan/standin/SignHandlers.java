// Part of the stand-in SOAP server: pick-up orders (table k3Orders: the WorkOrder fields plus
// StationID of the picking station, PayTypeID, DeliveryStationID and Accepted), the collect form
// (K3 methods), payment look-up and extra charges, signing, and the sign slips of a trip.
// Bill fields used here beside the Search ones (Bills): IsFull (补录 done), Volume,
// NotificationStatus, CollectionAmount (代收货款), BillList [{ID, Type, Amount, ReceiveAmount}]
// (what is due is Amount - ReceiveAmount; a bill without it gets 工作单 = TotalAmount and 代收货款
// = CollectionAmount), SignDateTime / SignContactPerson / SignType / IsDefectSign once signed
// (Status 8), IsUploadSignature (WaybillHandlers: the recipient's signature, type 8, is on file).
package com.calmevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Simulates pick-up, billing, payment look-up and signing on the in-memory tables, changing the
 * shared rows in place at each step. An order in k3Orders becomes a bill through K3Accept, at
 * Status 3 and not yet 补录. K3MakeBill then fills in the goods and the freight priced by the data's
 * k3Rates, sets Status 4 and rebuilds the charge lines. SearchBill and ApplyBillOtherAmount create
 * those lines lazily, and each new line is numbered one past the highest line ID over all bills.
 * Sign and BatchSign both go through signBill, which refuses unknown or already-signed bills and
 * sets Status 8. BatchSign passes defect type 0, so it never records a defect entry. Registering
 * this group also starts a local payment page on port 8024 that always reports unpaid; if that
 * port is taken, only a message is printed.
 */
public class SignHandlers implements StandInServer.Group {
    private static final String[] FEES = {"Weight", "Volume", "CalculateWeight", "ShipPrice", "ShipFee", "TransitFee", "PackageFee",
            "MakeBillFee", "SendFee", "InsuranceFee", "InsuranceValue", "InformationFee", "InsuranceRate", "SignFee", "OtherFee"};
    private static final String[] DEFECTS = {"", "破损", "少货", "投诉", "时效", "费用纠纷", "拒收"};

    @Override
    public void register(Map<String, StandInServer.Handler> h) {
        h.put("GetK3OrderInfoByWhere", SignHandlers::orders);
        h.put("GetK3OrderInfo", r -> {
            JsonObject order = StandInServer.find("k3Orders", "WaybillID", r.text());
            return order == null ? StandInServer.fail("无此运单信息") : StandInServer.ok(order);
        });
        h.put("GetK3TotalAmount", r -> StandInServer.ok(String.format("%.2f", amount(r))));
        h.put("K3Accept", SignHandlers::accept);
        h.put("K3MakeBill", SignHandlers::makeBill);
        h.put("SearchBill", SignHandlers::searchBill);
        h.put("ApplyBillOtherAmount", SignHandlers::otherAmount);
        h.put("SearchDetail", SignHandlers::searchDetail);
        h.put("Sign", SignHandlers::sign);
        h.put("BatchSign", SignHandlers::batchSign);
        h.put("GetItemsByStationId", SignHandlers::trips);
        h.put("GetTagInfoList", SignHandlers::tripBills);
        payPage();
    }

    /**
     * Stand-in of the billing service's payment page (PayActivity posts UserID and billList to
     * pay.aspx): it never takes a payment, so it always answers unpaid and never leads to the page
     * that reports a payment.
     */
    private static void payPage() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8024), 0);
            server.createContext("/pay.aspx", ex -> {
                byte[] body = "<html><body><h3>收款</h3><p>未收款</p></body></html>".getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            server.start();
        } catch (IOException e) {
            System.out.println("stand-in payment page: port 8024 already in use");
        }
    }

    /** Open orders of the ticket's station (IsStation "true"), or of any station matching the text. */
    private static String orders(Request r) {
        boolean station = "true".equals(r.get("IsStation"));
        String text = r.get("SearchText") == null ? "" : r.get("SearchText");
        JsonArray list = new JsonArray();
        for (JsonElement e : StandInServer.rows("k3Orders")) {
            JsonObject o = e.getAsJsonObject();
            boolean match = text.isEmpty() ? station : (o.get("WaybillID").getAsString().contains(text)
                    || (o.get("IntrustPerson") + " " + o.get("IntrustPhone") + " " + o.get("ReceivePerson") + " " + o.get("ReceivePhone")).contains(text));
            if (!o.get("Accepted").getAsBoolean() && match && (!station || o.get("StationID").getAsInt() == r.stationId)) {
                list.add(o);
            }
        }
        return StandInServer.ok(list);
    }

    /** Freight by the rates of the data: the larger of weight and volume charge, at least Min. */
    private static double amount(Request r) {
        JsonObject rates = StandInServer.data().getAsJsonObject("k3Rates");
        double charge = Math.max(number(r.get("Weight")) * rates.get("PerKg").getAsDouble(), number(r.get("Volume")) * rates.get("PerCubic").getAsDouble());
        return Math.round(Math.max(charge, rates.get("Min").getAsDouble()) * 100) / 100.0;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** 揽件: the order leaves the pick-up list and becomes a bill of the picking station, not yet 补录. */
    private static String accept(Request r) {
        JsonObject o = StandInServer.find("k3Orders", "WaybillID", r.get("WaybillID"));
        if (o == null) {
            return StandInServer.fail("无此运单信息");
        }
        if (o.get("Accepted").getAsBoolean()) {
            return StandInServer.fail("该单已揽件");
        }
        o.addProperty("Accepted", true);
        JsonObject bill = new JsonObject();
        bill.add("WaybillID", o.get("WaybillID"));
        for (String key : new String[]{"ProductTypeID", "PayTypeID", "DeliveryStationID", "ReceiveAreaID", "ClientLevelID",
                "ElectronicBusinessType", "IntrustPerson", "IntrustTel", "ReceivePerson", "ReceiveAddress", "ReceiveMarketName", "GoodName", "Remark"}) {
            bill.add(key, o.get(key));
        }
        bill.add("IntrustMobilephone", o.get("IntrustPhone"));
        bill.add("ReceiveMobilephone", o.get("ReceivePhone"));
        bill.add("ReceiveTelephone", o.get("ReceiveTel"));
        bill.addProperty("PackageCount", (int) number(r.get("PackageCount")));
        bill.addProperty("CreateStationID", r.stationId);
        bill.addProperty("Status", 3);
        bill.addProperty("IsFull", false);
        bill.addProperty("IsNotification", "true".equals(o.get("IsNotification").getAsString()));
        bill.addProperty("IsCollection", "true".equals(o.get("IsCollection").getAsString()));
        bill.addProperty("CollectionAmount", bill.get("IsCollection").getAsBoolean() ? o.get("Goodsvalue").getAsDouble() : 0);
        bill.addProperty("BuildDateTime", now());
        bill.addProperty("SignDateTime", "");
        Bills.add(bill);
        Bills.trace(bill, "已揽件");
        return StandInServer.reply(200, "揽件成功", null);
    }

    /** 补录: the bill takes the measured goods and its freight (and 代收货款) become due. */
    private static String makeBill(Request r) {
        JsonObject bill = Bills.find(r.get("WaybillID"));
        if (bill == null || flag(bill, "IsFull")) {
            return StandInServer.fail(bill == null ? "该单未揽件，请先揽件" : "该单已补录");
        }
        if (number(r.get("PackageCount")) < 1 || number(r.get("Weight")) <= 0 || number(r.get("Volume")) <= 0) {
            return StandInServer.fail("件数、重量、体积须大于0");
        }
        double amount = amount(r);
        bill.addProperty("PackageCount", (int) number(r.get("PackageCount")));
        bill.addProperty("Weight", number(r.get("Weight")));
        bill.addProperty("CalculateWeight", number(r.get("Weight")));
        bill.addProperty("Volume", number(r.get("Volume")));
        bill.addProperty("ShipFee", amount);
        bill.addProperty("TotalAmount", amount);
        bill.addProperty("IsFull", true);
        bill.addProperty("Status", 4);
        bill.remove("BillList");
        lines(bill);
        Bills.trace(bill, "已补录");
        JsonObject data = new JsonObject();
        data.addProperty("IsSuccess", true);
        data.addProperty("IsFull", true);
        return StandInServer.reply(200, "补录成功，运费" + String.format("%.2f", amount), data);
    }

    /** The bill's charge lines, made from its amounts the first time. */
    private static JsonArray lines(JsonObject bill) {
        if (!bill.has("BillList")) {
            JsonArray lines = Bills.list(bill, "BillList");
            lines.add(line("工作单", bill.has("TotalAmount") ? bill.get("TotalAmount").getAsDouble() : 0));
            double collection = bill.has("CollectionAmount") ? bill.get("CollectionAmount").getAsDouble() : 0;
            if (collection > 0) {
                lines.add(line("代收货款", collection));
            }
        }
        return Bills.list(bill, "BillList");
    }

    private static JsonObject line(String type, double amount) {
        int id = 0;
        for (JsonElement b : StandInServer.rows("bills")) {
            for (JsonElement l : b.getAsJsonObject().has("BillList") ? b.getAsJsonObject().getAsJsonArray("BillList") : new JsonArray()) {
                id = Math.max(id, l.getAsJsonObject().get("ID").getAsInt());
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("ID", id + 1);
        line.addProperty("Type", type);
        line.addProperty("Amount", amount);
        line.addProperty("ReceiveAmount", 0);
        return line;
    }

    /** The bill with its charge lines (what is still due), its fees and whether this station collects. */
    private static String searchBill(Request r) {
        JsonObject bill = Bills.find(r.text());
        if (bill == null) {
            return StandInServer.fail("无此单号信息");
        }
        lines(bill);
        JsonObject reply = bill.deepCopy();
        for (String fee : FEES) {
            if (!reply.has(fee)) {
                reply.addProperty(fee, 0);
            }
        }
        for (JsonElement e : Bills.list(reply, "BillList")) {
            JsonObject l = e.getAsJsonObject();
            l.addProperty("UnpaidAmount", l.get("Amount").getAsDouble() - l.get("ReceiveAmount").getAsDouble());
        }
        int payStation = bill.get("PayTypeID").getAsInt() == 3 ? bill.get("DeliveryStationID").getAsInt() : bill.get("CreateStationID").getAsInt();
        reply.addProperty("IsStationPay", payStation == r.stationId);
        Bills.list(reply, "WaybillTraceViewList");
        Bills.list(reply, "DefectViewList");
        return StandInServer.ok(reply);
    }

    /** A new 工作单-补其他 charge line on the bill. */
    private static String otherAmount(Request r) {
        JsonObject bill = Bills.find(r.get("WaybillID"));
        double amount = number(r.get("Amount"));
        if (bill == null || amount < 0) {
            return StandInServer.fail(bill == null ? "无此单号信息" : "金额有误");
        }
        JsonArray lines = lines(bill);
        JsonObject line = line("工作单-补其他", amount);
        lines.add(line);
        JsonObject reply = line.deepCopy();
        reply.addProperty("UnpaidAmount", amount);
        return StandInServer.ok(reply);
    }

    /** The delivery look-up of the sign screen; a signed bill is reported as signed. */
    private static String searchDetail(Request r) {
        JsonObject bill = Bills.find(r.text());
        if (bill == null) {
            return StandInServer.fail("无此单号信息");
        }
        if (isSigned(bill)) {
            return StandInServer.fail("该单已签收");
        }
        JsonObject d = new JsonObject();
        for (String key : new String[]{"WaybillID", "DeliveryStationID", "PayTypeID", "TotalAmount", "ReceivePerson", "ReceiveAddress",
                "ReceiveMobilephone", "ReceiveTelephone"}) {
            d.add(key, bill.get(key));
        }
        double collection = bill.has("CollectionAmount") ? bill.get("CollectionAmount").getAsDouble() : 0;
        d.addProperty("CollectionAmount", (int) collection);
        d.addProperty("IsCollection", collection > 0);
        d.addProperty("IsFull", flag(bill, "IsFull"));
        d.addProperty("IsUploadSignature", flag(bill, "IsUploadSignature"));
        d.addProperty("Notification", !flag(bill, "IsNotification") ? "无" : bill.get("NotificationStatus").getAsInt() >= 4 ? "已放货" : "等通知");
        return StandInServer.ok(d);
    }

    private static boolean flag(JsonObject bill, String key) {
        return bill.has(key) && bill.get(key).getAsBoolean();
    }

    private static boolean isSigned(JsonObject bill) {
        return bill.has("SignDateTime") && !bill.get("SignDateTime").getAsString().isEmpty();
    }

    /** Signs one bill; null when done, else why not. */
    private static String signBill(String waybillId, String person, String time, boolean defect, int defectType) {
        JsonObject bill = Bills.find(waybillId);
        if (bill == null) {
            return waybillId + " 无此单号";
        }
        if (isSigned(bill)) {
            return waybillId + " 已签收";
        }
        bill.addProperty("SignDateTime", time);
        bill.addProperty("SignContactPerson", person);
        bill.addProperty("IsDefectSign", defect);
        bill.addProperty("SignType", defect ? "异常" : "正常");
        bill.addProperty("Status", 8);
        Bills.trace(bill, (defect ? "异常签收" : "已签收") + "，签收人 " + person);
        if (defectType > 0) {
            Bills.defect(bill, "异常签收: " + DEFECTS[defectType]);
        }
        return null;
    }

    private static String sign(Request r) {
        boolean defect = "true".equals(r.get("IsDefectSign"));
        int type = (int) number(r.get("DefectSignTypeID"));
        if (r.get("SignContactPerson") == null || r.get("SignContactPerson").isEmpty()) {
            return StandInServer.fail("签收人不能为空");
        }
        if (defect && (type < 1 || type >= DEFECTS.length)) {
            return StandInServer.fail("请选择异常类型");
        }
        if (defect && (r.get("UploadFile") == null || r.get("UploadFile").isEmpty())) {
            return StandInServer.fail("请上传附件");
        }
        String error = signBill(r.get("WaybillId"), r.get("SignContactPerson"), r.get("SignTime"), defect, defect ? type : 0);
        return error == null ? StandInServer.reply(200, "签收成功", null) : StandInServer.fail(error);
    }

    /** Signs every listed bill; the reply tells how many were signed and which were refused. */
    private static String batchSign(Request r) {
        int signed = 0;
        StringBuilder refused = new StringBuilder();
        for (JsonElement e : r.data.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            String error = signBill(item.get("WaybillId").getAsString(), item.get("SignContactPerson").getAsString(),
                    item.get("SignTime").getAsString(), item.get("IsDefectSign").getAsBoolean(), 0);
            if (error == null) {
                signed++;
            } else {
                refused.append(refused.length() == 0 ? "" : "，").append(error);
            }
        }
        String message = "签收成功" + signed + "单" + (refused.length() == 0 ? "" : "，未签收：" + refused);
        return signed == 0 ? StandInServer.fail(message) : StandInServer.reply(200, message, null);
    }

    /** The trips (ShiftID / ShiftNO) bringing unsigned bills to the ticket's station. */
    private static String trips(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : StandInServer.rows("bills")) {
            JsonObject bill = e.getAsJsonObject();
            if (bill.get("DeliveryStationID").getAsInt() != r.stationId || !bill.has("ShiftID") || bill.get("ShiftID").getAsInt() == 0 || isSigned(bill)) {
                continue;
            }
            JsonObject trip = new JsonObject();
            trip.add("ID", bill.get("ShiftID"));
            trip.add("NO", bill.get("ShiftNO"));
            if (!list.contains(trip)) {
                list.add(trip);
            }
        }
        return StandInServer.ok(list);
    }

    /** The sign-slip print data of the trip's unsigned bills for the ticket's station. */
    private static String tripBills(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : StandInServer.rows("bills")) {
            JsonObject bill = e.getAsJsonObject();
            if (bill.has("ShiftID") && bill.get("ShiftID").getAsString().equals(r.get("ID"))
                    && bill.get("DeliveryStationID").getAsInt() == r.stationId && !isSigned(bill)) {
                list.add(WaybillHandlers.printData(bill));
            }
        }
        return StandInServer.ok(list);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }
}
