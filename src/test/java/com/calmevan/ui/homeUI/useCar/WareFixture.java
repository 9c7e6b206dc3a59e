package com.calmevan.ui.homeUI.useCar;

import android.content.Intent;
import android.widget.ListView;

import com.calmevan.BaseApplication;
import com.calmevan.standin.StandInServer;
import com.calmevan.view.NiceSpinner;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

/**
 * Steps of the warehouse tests: own bills and shifts in the stand-in's data (so the tests do not
 * depend on each other's scans), the hardware scanners' broadcasts, choosing in a NiceSpinner.
 */
public class WareFixture {
    private static int nextBill = 710000;

    /** A new bill of the pieces created at the station (its pieces lie there); returns its number. */
    public static int bill(int pieces, int createStation) {
        JsonObject bill = new JsonObject();
        synchronized (StandInServer.class) {
            bill.addProperty("WaybillID", ++nextBill);
            bill.addProperty("PackageCount", pieces);
            bill.addProperty("CreateStationID", createStation);
            bill.addProperty("DeliveryStationID", 3);
            bill.addProperty("Status", 4);
            StandInServer.rows("bills").add(bill);
        }
        return nextBill;
    }

    /** A new shift of the state (1 loading, 2 sealed) from one station to another; returns its ID. */
    public static int shift(int status, int from, int to, String sealCode) {
        synchronized (StandInServer.class) {
            int id = 0;
            for (Object row : StandInServer.rows("shifts")) {
                id = Math.max(id, ((JsonObject) row).get("ID").getAsInt());
            }
            JsonObject shift = new JsonObject();
            shift.addProperty("ID", ++id);
            shift.addProperty("NO", "T-" + from + "-" + id);
            shift.addProperty("ShiftTypeID", 1);
            shift.addProperty("StartStationID", from);
            shift.addProperty("EndStationID", to);
            shift.addProperty("LicensePlate", "粤B0000" + id % 10);
            shift.addProperty("OutEmployeeName", "周九");
            shift.addProperty("Status", status);
            shift.addProperty("IsSeal", status == 2);
            shift.addProperty("SealCode", sealCode);
            shift.addProperty("OutboundTime", "2020/01/04 20:00:00");
            StandInServer.rows("shifts").add(shift);
            return id;
        }
    }

    /** Puts all pieces of the bill on the shift. */
    public static void load(int bill, int shift) {
        synchronized (StandInServer.class) {
            JsonObject row = StandInServer.find("bills", "WaybillID", bill);
            for (int i = 1; i <= row.get("PackageCount").getAsInt(); i++) {
                JsonObject piece = new JsonObject();
                piece.addProperty("WaybillID", bill);
                piece.addProperty("GoodIndex", i);
                piece.addProperty("StationID", 0);
                piece.addProperty("ShiftID", shift);
                StandInServer.rows("pieces").add(piece);
            }
        }
    }

    /** The shift ID carrying the piece (0 in a warehouse), as the stand-in holds it. */
    public static int shiftOf(int bill, int index) {
        synchronized (StandInServer.class) {
            for (Object o : StandInServer.rows("pieces")) {
                JsonObject p = (JsonObject) o;
                if (p.get("WaybillID").getAsInt() == bill && p.get("GoodIndex").getAsInt() == index) {
                    return p.get("ShiftID").getAsInt();
                }
            }
            return 0;
        }
    }

    public static String shiftNo(int shift) {
        synchronized (StandInServer.class) {
            return StandInServer.find("shifts", "ID", shift).get("NO").getAsString();
        }
    }

    /** A scan of the Seuic scanner service (action and extra the screens listen for). */
    public static void scan(String code) {
        Intent intent = new Intent("com.android.server.scannerservice.broadcast");
        intent.putExtra("scannerdata", code);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    /** A scan of the Urovo scanner (bytes in "barcode"). */
    public static void scanUrovo(String code) {
        Intent intent = new Intent("android.intent.ACTION_DECODE_DATA");
        intent.putExtra("barcode", code.getBytes(StandardCharsets.UTF_8));
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    /** Opens the spinner's list and taps the item showing the text. */
    public static void choose(NiceSpinner spinner, String text) {
        spinner.performClick();
        ListView list = ReflectionHelpers.getField(spinner, "mListView");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).equals(text)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(text + " not among the items of the spinner");
    }

    /** Runs the body with the server out of reach (nothing listens on the port), then restores it. */
    public static void offline(Runnable body) {
        String ip = BaseApplication.SERVICE_IP;
        BaseApplication.SERVICE_IP = "http://127.0.0.1:1/android.asmx";
        try {
            body.run();
        } finally {
            BaseApplication.SERVICE_IP = ip;
        }
    }
}
