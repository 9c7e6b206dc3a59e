// Part of the stand-in SOAP server: login, startup sync (stations, areas, units, server time),
// version and upgrade package, log upload, and the driver's vehicle state.
package com.calmevan.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Answers login and startup sync from the in-memory data instead of a real back end. Login checks
 * the stored password and returns the user row without the password, plus the station name. Each
 * sync call returns the rows edited after the time sent, or all rows when that time does not
 * parse. Upgrade zips only version.txt. Vehicle states sit in a private static map: an entry is
 * made on a user's first request and is never removed.
 */
public class LoginHandlers implements StandInServer.Group {
    private static final Map<Integer, JsonObject> CAR_STATES = new HashMap<>();

    @Override
    public void register(Map<String, StandInServer.Handler> h) {
        h.put("Login", LoginHandlers::login);
        h.put("ServerTime", r -> StandInServer.ok(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date())));
        h.put("GetServiceTime", h.get("ServerTime"));
        h.put("Version", r -> StandInServer.ok(StandInServer.data().getAsJsonObject("version")));
        h.put("Upgrade", r -> upgradePackage());
        h.put("UpdateStation", r -> StandInServer.ok(changedSince("stations", r.text())));
        h.put("UpdateArea", r -> StandInServer.ok(changedSince("areas", r.text())));
        h.put("GetBdeptInfo", r -> StandInServer.ok(changedSince("units", r.text())));
        h.put("UploadLog", r -> {
            StandInServer.rows("logs").add(r.text());
            return StandInServer.reply(200, "日志已保存", StandInServer.rows("logs").size());
        });
        h.put("GetCarStatue", r -> r.user() == null ? StandInServer.fail("请先登录") : StandInServer.ok(carState(r.userId)));
    }

    private static String login(Request r) {
        JsonObject user = StandInServer.find("users", "UserNo", r.get("userNo"));
        if (user == null || !user.get("UserPassword").getAsString().equals(r.get("password"))) {
            return StandInServer.fail("用户名或密码错误");
        }
        JsonObject ticket = user.deepCopy();
        ticket.remove("UserPassword");
        JsonObject station = StandInServer.find("stations", "ID", user.get("StationID"));
        ticket.addProperty("StationName", station == null ? "" : station.get("Name").getAsString());
        ticket.addProperty("Message", "登录成功");
        return StandInServer.ok(ticket);
    }

    /** The base64 of a zip holding version.txt with the newest version. */
    private static String upgradePackage() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(StandInServer.data().getAsJsonObject("version").get("V").getAsString().getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /** The rows whose LastEditDate is after the time; all rows when the time does not parse (e.g. "0"). */
    private static JsonArray changedSince(String table, String time) {
        Date since = parseTime(time);
        JsonArray rows = new JsonArray();
        for (JsonElement row : StandInServer.rows(table)) {
            JsonElement edited = row.getAsJsonObject().get("LastEditDate");
            Date date = edited == null ? null : parseTime(edited.getAsString());
            if (since == null || date == null || date.after(since)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Reads 2015/5/16, 2000/5/21 15:20:03, 2015-01-01 10:10:00.123 or 2015-01-01 10:10; null for anything else. */
    private static Date parseTime(String text) {
        String s = text == null ? "" : text.trim().replace('-', '/');
        for (String pattern : new String[]{"yyyy/M/d H:m:s.S", "yyyy/M/d H:m:s", "yyyy/M/d H:m", "yyyy/M/d"}) {
            ParsePosition position = new ParsePosition(0);
            Date date = new SimpleDateFormat(pattern).parse(s, position);
            if (date != null && position.getIndex() == s.length()) {
                return date;
            }
        }
        return null;
    }

    /** The user's vehicle state {ID, Status (0 = not on a vehicle), IOTypeID, LicensePlate}; handlers change it in place. */
    public static JsonObject carState(int userId) {
        return CAR_STATES.computeIfAbsent(userId, id -> {
            JsonObject state = new JsonObject();
            state.addProperty("ID", 0);
            state.addProperty("Status", 0);
            state.addProperty("IOTypeID", 0);
            state.addProperty("LicensePlate", "");
            return state;
        });
    }
}
