package com.calmevan.data.backData;

/**
 * 功能:加载信息 的返回值
 */

public class CarGetUserInfo extends BaseInfo {

}
