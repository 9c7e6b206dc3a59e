/*
 * Turns JSON text into org.json objects and reads single fields, returning null or a fixed default
 * instead of throwing. Each typed getter reads the raw value through getString and then parses it,
 * so a missing key, JSON null or unparsable text all give the same default.
 */
package com.calmevan.data.backData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Json解析类
 */
public class JsonParser {

    /**
     * Text that is not an array, such as "{}", gives null.
     */
    static public JSONArray asJSONArray(String json) {
        JSONArray object = null;
        try {
            JSONTokener jsonParser = new JSONTokener(json);
            object = new JSONArray(jsonParser);
        } catch (JSONException ex) {
            // 异常处理代码
            object = null;
        }
        return object;
    }

    static public JSONObject asJSONObject(String json) {
        JSONObject object = null;
        // json must be non-null. Text containing "Undefined index" gives null without being
        // parsed, and so does a parse failure once its stack trace prints.
        if (json.indexOf("Undefined index") == -1) {
            JSONTokener jsonParser = new JSONTokener(json);
            try {
                object = new JSONObject(jsonParser);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    public static String getString(String j, JSONObject json) {
        String _r = "" ;
        if (json != null) {
            // Gives an empty string for a null object, a null or empty key, a key that is absent
            // or holds JSON null, or a failing getString.
            if (j == null || "".equals(j)) return "" ;
            if (!json.isNull(j)) {
                try {
                    _r = json.getString(j);
                } catch (JSONException e) {
                }
            }
        }
        return _r;

    }



    public static int getInt(String j, JSONObject json) {
        String r = getString(j, json);
        try {
            // "42" gives 42; "4.5", "" and a missing key give 0, so a stored 0 looks the same as a
            // missing key.
            return Integer.parseInt(r);
        } catch (Exception e) {
            return 0;
        }
    }


    public static int getInt(String j, JSONObject json, int defaultValue) {
        String r = getString(j, json);
        try {
            return Integer.parseInt(r);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(String j, JSONObject json) {
        String r = getString(j, json);
        try {
            // Only "true" in any letter case gives true; "1" and "yes" give false.
            return Boolean.parseBoolean(r);
        } catch (Exception e) {
            return false;
        }
    }

    public static Long getLong(String j, JSONObject json) {
        String r = getString(j, json);
        try {
            return Long.parseLong(r);
        } catch (Exception e) {
            return (long) 0;
        }
    }

    public static double getDouble(String j, JSONObject json) {
        String r = getString(j, json);
        try {
            return Double.parseDouble(r);
        } catch (Exception e) {
            return 0;
        }
    }

    public static float getFloat(String j, JSONObject json) {
        String r = getString(j, json);
        try {
            return Float.parseFloat(r);
        } catch (Exception e) {
            return 0;
        }
    }

}
