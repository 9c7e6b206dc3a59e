// Part of the stand-in SOAP server: one parsed call (Data value, ticket user).
package com.calmevan.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Request {
    /** The Data value of the request's data JSON; JsonNull when the call has no data. */
    public final JsonElement data;
    /** UserID and StationID of the ticket (the Login Data the app sends back); 0 without a ticket. */
    public final int userId;
    public final int stationId;

    Request(String ticket, String json) {
        JsonElement d = json == null ? null : JsonParser.parseString(json).getAsJsonObject().get("Data");
        data = d == null ? JsonNull.INSTANCE : d;
        JsonElement t = ticket == null ? null : JsonParser.parseString(ticket);
        JsonObject user = t != null && t.isJsonObject() ? t.getAsJsonObject() : new JsonObject();
        userId = user.has("UserID") ? user.get("UserID").getAsInt() : 0;
        stationId = user.has("StationID") ? user.get("StationID").getAsInt() : 0;
    }

    /** A string Data as text (an object or array Data as its JSON). */
    public String text() {
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }

    /** A key of an object Data as text, or null. */
    public String get(String key) {
        JsonElement e = data.isJsonObject() ? data.getAsJsonObject().get(key) : null;
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The ticket's user row of the data (table users), or null. */
    public JsonObject user() {
        return StandInServer.find("users", "UserID", userId);
    }
}
