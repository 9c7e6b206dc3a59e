package com.calmevan.ui.homeUI.useCar;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.standin.StandInServer;
import com.calmevan.view.NiceSpinner;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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

    /** A new shift of the type and state (1 loading, 2 sealed) from one station to another; returns its ID. */
    public static int shift(int type, int status, int from, int to, String sealCode) {
        synchronized (StandInServer.class) {
            int id = 0;
            for (Object row : StandInServer.rows("shifts")) {
                id = Math.max(id, ((JsonObject) row).get("ID").getAsInt());
            }
            JsonObject shift = new JsonObject();
            shift.addProperty("ID", ++id);
            shift.addProperty("NO", "T-" + from + "-" + id);
            shift.addProperty("ShiftTypeID", type);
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

    /** Puts the pieces (all when none given) of a bill not scanned yet on the shift. */
    public static void load(int bill, int shift, int... indexes) {
        synchronized (StandInServer.class) {
            if (indexes.length == 0) {
                indexes = new int[StandInServer.find("bills", "WaybillID", bill).get("PackageCount").getAsInt()];
                for (int i = 0; i < indexes.length; i++) {
                    indexes[i] = i + 1;
                }
            }
            for (int i : indexes) {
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
        return piece(bill, index, "ShiftID");
    }

    /** The station whose warehouse holds the piece (0 on a shift; the bill's station before any scan). */
    public static int stationOf(int bill, int index) {
        return piece(bill, index, "StationID");
    }

    private static int piece(int bill, int index, String key) {
        synchronized (StandInServer.class) {
            int value = key.equals("ShiftID") ? 0 : StandInServer.find("bills", "WaybillID", bill).get("CreateStationID").getAsInt();
            for (Object o : StandInServer.rows("pieces")) {
                JsonObject p = (JsonObject) o;
                if (p.get("WaybillID").getAsInt() == bill && p.get("GoodIndex").getAsInt() == index) {
                    value = p.get(key).getAsInt();
                }
            }
            return value;
        }
    }

    /** The upload state shown in the row of a scan list ("上传中..." / "成功"). */
    public static String rowState(ListView list, int position) {
        if (position >= list.getCount()) {
            return "";
        }
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.carloading_item_loadCount)).getText().toString();
    }

    /** The shown dialog holding the view, or null. */
    public static Dialog dialogWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }

    /** The message of the shown PopuAlertWindow, or "". */
    public static String popupMessage() {
        Dialog d = dialogWith(R.id.popupw_message);
        return d == null ? "" : ((TextView) d.findViewById(R.id.popupw_message)).getText().toString();
    }

    /** The first text line added to the shown bill_info_popuwindow dialog, or "". */
    public static String infoText() {
        Dialog d = dialogWith(R.id.bill_info_layout);
        LinearLayout info = d == null ? null : (LinearLayout) d.findViewById(R.id.bill_info_layout);
        return info == null || info.getChildCount() == 0 ? "" : ((TextView) info.getChildAt(info.getChildCount() - 1)).getText().toString();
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

    /** Taps the suggestion of the text that the field offers. */
    public static void pick(AutoCompleteTextView field, String text) {
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (String.valueOf(field.getAdapter().getItem(i)).equals(text)) {
                TextView item = new TextView(field.getContext());
                item.setText(text);
                field.setText(text);
                field.getOnItemClickListener().onItemClick(null, item, i, i);
                return;
            }
        }
        throw new AssertionError(text + " not offered");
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
