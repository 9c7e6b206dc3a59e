package com.calmevan.data.backData;

/**
 * 功能:查询返回异常信息
 */

public class CarAccidentInfo extends BaseInfo{

}
