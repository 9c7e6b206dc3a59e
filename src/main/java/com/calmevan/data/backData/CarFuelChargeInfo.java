package com.calmevan.data.backData;

/**
 * 功能:运输看板 中的 燃油信息
 */

public class CarFuelChargeInfo extends BaseInfo{

}
