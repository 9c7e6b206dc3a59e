/*
 * Keeps login flags, a user ticket string, a username, the current User and a list of
 * SingBillModel records in one private preferences file, with objects stored as Base64 text
 * through SerializableUtil. getInstance builds one shared instance on first use from the
 * application context. The static fields spUser and spListSingBill cache decoded objects, so
 * repeated reads skip deserialization. The put methods update both the file and the cache. The
 * delete methods blank the stored text and clear the cache, so the getters' empty-string checks
 * then report nothing saved.
 */
package com.calmevan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.calmevan.BaseApplication;
import com.calmevan.data.backData.SingBillModel;
import com.calmevan.data.backData.User;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class SharedPreferenceUtil {
    public static final String KEY_LEVEL = "KEY_LEVEL";
    public static final String KEY_USER_TICKET = "KEY_USER_TICKET";
    public static final String KEY_NAME = "KEY_NAME";
    public static final String KEY_DELIVERY = "KEY_DELIVERY";
    private static User spUser;
    private SharedPreferences sp;
    private static SharedPreferenceUtil spUtils;
    public static final String KEY_LOGIN = "KEY_LOGIN";

    /**
     * These caches are static and so shared by every instance; null means not decoded yet or
     * cleared.
     */
    private static SingBillModel spSingBill;
    private static List<SingBillModel> spListSingBill;
    public static final String KEY_SING_BILL = "KEY_SING_BILL";
    public static final String KEY_AUTO = "KEY_AUTO";


    /**
     * Created lazily on the first call; synchronizing on the class keeps concurrent first calls
     * from creating two instances.
     */
    public static synchronized SharedPreferenceUtil getInstance() {
        if (spUtils == null) {
            spUtils = new SharedPreferenceUtil(BaseApplication.getContext());
        }
        return spUtils;
    }

    public SharedPreferenceUtil(Context context) {
        this.sp = context.getSharedPreferences("SharedPreferenceUtil", Context.MODE_PRIVATE); //私有数据
    }

    public SharedPreferences getSharedPref() {
        return sp;
    }

    public synchronized void putAutoLogin(Boolean flag) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(KEY_AUTO, flag);
        // commit writes synchronously, so the value is saved before the method returns;
        // setUsername instead uses apply, which writes in the background.
        edit.commit();
    }

    public synchronized Boolean getAutoLogin() {
        Boolean flag = sp.getBoolean(KEY_AUTO, false);
        Log.i("flag",flag + "flag");
        return flag;
    }


    public synchronized void putUserTicket(String ticket) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(KEY_USER_TICKET, ticket);
        edit.commit();
    }

    public synchronized String getUserTicket() {
        return sp.getString(KEY_USER_TICKET, null);
    }




    public synchronized void setIsLogin(Boolean isLogin){
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(KEY_LOGIN, isLogin);
        edit.commit();
    }
    public synchronized Boolean getIsLogin(){
        return sp.getBoolean(KEY_LOGIN, false);
    }



    public synchronized void putUser(User user) {
        SharedPreferences.Editor edit = sp.edit();
        // If serialization fails, the empty default is stored; a null user is also stored as "" by
        // objToStr, and getUser reads both as no user.
        String obj = "";
        try {
            obj = SerializableUtil.objToStr(user);

        } catch (IOException e) {
            e.printStackTrace();
        }
        edit.putString(KEY_NAME, obj);
        edit.commit();
        spUser = user;
    }

    public void setUsername(String text) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("pre_username", text);
        edit.apply();
    }

    public String getUsername() {
        return sp.getString("pre_username", "");

    }
    public synchronized User getUser() {
        User user = null;
        String userStr = sp.getString(KEY_NAME, "");
        // The stored text is checked before the cache, so an empty entry returns null without
        // looking at spUser.
        if (TextUtils.isEmpty(userStr)) {
            return null;
        }
        if (spUser != null) {
            return spUser;
        }
        try {
            Object obj = SerializableUtil.strToObj(userStr);
            if (obj != null) {
                // Decoded only once; later calls return this cached instance until putUser or
                // DeleteUser replaces it.
                user = (User) obj;
                spUser = user;
                Log.e("USER", "getuser" + user.toString());
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If decoding failed the cache is still null, so null is returned.
        return spUser;
    }

    public synchronized void DeleteUser() {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(KEY_NAME, "");
        edit.commit();
        spUser = null;
    }
    public synchronized void deleteSingBill() {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(KEY_SING_BILL, "");
        edit.commit();
        spListSingBill = null;
    }
    public synchronized void putSingBill(SingBillModel singBill) {
        SharedPreferences.Editor edit = sp.edit();
        // When a cache exists getSingBill returns that same list, so this add also updates the
        // cache before the whole list is reserialized.
        List<SingBillModel> listSingBillModel = getSingBill();
        listSingBillModel.add(singBill);
        String obj = "";
        try {
            obj = SerializableUtil.objToStr(listSingBillModel);

        } catch (IOException e) {
            e.printStackTrace();
        }
        edit.putString(KEY_SING_BILL, obj);
        edit.commit();
        spListSingBill = listSingBillModel;
    }
    public synchronized List<SingBillModel> getSingBill() {
        String userStr = sp.getString(KEY_SING_BILL, "");
        // An empty entry yields a new list that is not cached, so the first putSingBill stores a
        // one-element list and caches it.
        if (StringUtils.isEmpty(userStr)) {
            //防空判断
            return new ArrayList<SingBillModel>();
        }
        // A non-null cache is returned directly; otherwise it is seeded with an empty list, so a
        // failed decode still returns an empty, non-null list.
        if (spListSingBill == null) {
            spListSingBill = new ArrayList<>();
        } else {
            return spListSingBill;
        }
        try {
            Object obj = SerializableUtil.strToObj(userStr);
            if (obj != null) {
                spListSingBill = (List<SingBillModel>) obj;
                Log.e("USER", "getuser" + spListSingBill.toString());
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return spListSingBill;
    }
}
