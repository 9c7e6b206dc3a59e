// Part of the stand-in SOAP server: the shared in-memory store of waybills, table "bills" of the
// data (seeded from data.json). A row holds the bill under the key names of the Search reply
// (WaybillID, ProductTypeID, PackageCount, PayTypeID, Status, CreateStationID, DeliveryStationID,
// IntrustPerson, IntrustMobilephone, ReceivePerson, ReceiveMobilephone, ReceiveAddress, GoodName,
// TotalAmount, ...) plus its trace (WaybillTraceViewList) and defects (DefectViewList), each a list
// of {OccurDateTime, Description}, oldest first. Handlers that create or handle bills add rows and
// entries here so that Search (and any other look-up) finds them. Call under the server lock (any
// handler runs under it).
package com.calmevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Bills {

    /** The bill of the number (text; a "-piece" suffix is ignored), or null. */
    public static JsonObject find(String waybillId) {
        String id = waybillId == null ? "" : waybillId.trim().split("-")[0];
        return StandInServer.find("bills", "WaybillID", id);
    }

    /** Adds a new bill row (keys as above) and returns it. */
    public static JsonObject add(JsonObject bill) {
        StandInServer.rows("bills").add(bill);
        return bill;
    }

    /** Appends a trace entry, stamped now, to the bill. */
    public static void trace(JsonObject bill, String description) {
        list(bill, "WaybillTraceViewList").add(entry(description));
    }

    /** Appends a defect entry, stamped now, to the bill. */
    public static void defect(JsonObject bill, String description) {
        list(bill, "DefectViewList").add(entry(description));
    }

    /** The bill's list of the name, created empty when absent. */
    static JsonArray list(JsonObject bill, String name) {
        if (!bill.has(name) || !bill.get(name).isJsonArray()) {
            bill.add(name, new JsonArray());
        }
        return bill.getAsJsonArray(name);
    }

    private static JsonObject entry(String description) {
        JsonObject entry = new JsonObject();
        entry.addProperty("OccurDateTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
        entry.addProperty("Description", description);
        return entry;
    }
}
