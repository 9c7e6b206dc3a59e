package com.calmevan.data.backData;

/**
 * 功能:获取固定资产的 确认
 */

public class AssetComformInfo extends BaseInfo {

}
