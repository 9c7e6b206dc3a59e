// Part of the stand-in SOAP server: the home screen's waybill look-up (Search), answered from the
// shared bill store (Bills).
package com.calmevan.standin;

import com.google.gson.JsonObject;

import java.util.Map;

public class HomeHandlers implements StandInServer.Group {

    @Override
    public void register(Map<String, StandInServer.Handler> h) {
        h.put("Search", HomeHandlers::search);
    }

    /** The bill with its trace and defects (both lists always present, the app reverses them). */
    private static String search(Request r) {
        JsonObject bill = Bills.find(r.text());
        if (bill == null) {
            return StandInServer.fail("无此单号信息");
        }
        Bills.list(bill, "WaybillTraceViewList");
        Bills.list(bill, "DefectViewList");
        return StandInServer.ok(bill);
    }
}
