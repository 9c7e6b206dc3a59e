/*
 * Wraps one SharedPreferences file for typed reads and writes, and saves car state records. The
 * file handle, its editor and a context are kept in static fields. The constructor and each
 * getInstance call repoint every SPUtil object at the newest file, and the instance getters and
 * putters then act on that shared file. A constructor or getInstance call must come before any get
 * or put, because until then those fields are null. Every put commits at once, while the
 * saveCarStatue methods write through PreferencesUtils with the stored context instead.
 */
package com.calmevan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calmevan.data.backData.CarSetOffInfo;
import com.calmevan.data.backData.CarStatue;

import java.util.Map;

public class SPUtil {

    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;
    private static Context mcontext;

    /**
     * Opens the file named common, the same one the one-argument getInstance opens, and replaces
     * the shared fields for all instances.
     */
    public SPUtil(Context context) {
        mcontext = context;
        sp = mcontext.getSharedPreferences("common", Context.MODE_APPEND);
        editor = sp.edit();
    }

    /**
     * @param context 应用的上下文
     * @param name    文件名
     */
    public static void getInstance(Context context, String name) {
        mcontext = context;
        sp = mcontext.getSharedPreferences(name, Context.MODE_APPEND);
        editor = sp.edit();
    }

    public static void getInstance(Context context) {
        getInstance(context, "common");
    }

    /**
     * @description 保存boolean
     */
    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, Boolean defaultvalue) {
        return sp.getBoolean(key, defaultvalue);
    }

    /**
     * @description 保存String
     */
    public void putString(String key, String value) {
        // A null key returns without writing or committing anything.
        if (key == null) {
            return;
        }
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    /**
     * @description 获得所有的保存数据
     */
    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    public void putLong(String key, Long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public Long getLong(String key, Long defaultvalue) {
        return sp.getLong(key, defaultvalue);
    }


    public void saveCarStatue(CarStatue carStatue) {
        PreferencesUtils.putInt(mcontext, "CAR_SP_ID", carStatue.getID());
        PreferencesUtils.putInt(mcontext, "CAR_SP_STATUS", carStatue.getStatus());
        PreferencesUtils.putInt(mcontext, "CAR_SP_IOTYPEID", carStatue.getIOTypeID());
        //车牌号
        if (StringUtils.isEmpty(carStatue.getLicensePlate())) {
            PreferencesUtils.putString(mcontext, "CAR_SP_LICENSE_PLATE", "");
        } else {
            PreferencesUtils.putString(mcontext, "CAR_SP_LICENSE_PLATE", carStatue.getLicensePlate());
        }
    }

    /**
     * Writes the same three int keys but no plate key, so a plate saved earlier stays as it was.
     */
    public void saveCarStatue(CarSetOffInfo carSetOffInfo) {
        PreferencesUtils.putInt(mcontext, "CAR_SP_ID", carSetOffInfo.getID());
        PreferencesUtils.putInt(mcontext, "CAR_SP_STATUS", carSetOffInfo.getStatus());
        PreferencesUtils.putInt(mcontext, "CAR_SP_IOTYPEID", carSetOffInfo.getIOTypeID());

    }


}
