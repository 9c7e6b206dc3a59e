/*
 * Pairs a number with one of the three TYPE_ values, stored in type.
 */
package com.calmevan.data.model;

public class BlackInfoModel {
    public static final int TYPE_CALL = 0x00;       //来电黑名单
    public static final int TYPE_SMS = 0x01;        //短信黑名单
    public static final int TYPE_ALL = 0x02;        //全部拦截

    public int type;
    public String number;
}
