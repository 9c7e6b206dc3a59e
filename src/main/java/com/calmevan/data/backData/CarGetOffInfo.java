package com.calmevan.data.backData;

/**
 * 功能:卸车单进入返回信息
 */

public class CarGetOffInfo extends BaseInfo{

}
