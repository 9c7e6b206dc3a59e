/*
 * Serializable snapshot of one scale reading, so WeightService can put it into a broadcast Intent
 * as a single extra.
 */
package com.calmevan.weight;

import java.io.Serializable;

public class WeightResult implements Serializable {
    public   String deviceaddr;//设备mac地址
    public  String devicename;//秤的名字
    public  Long mtime;//时间戳
    public  float sumvalue;//累加值
    public  float scalevalue;//秤上的读数,也就是单次秤的值。
}
