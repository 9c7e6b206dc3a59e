package com.calmevan.data.backData;

/**
 * 提交盘点结果
 */

public class AssetCheckCommitnfo extends BaseInfo {

}
