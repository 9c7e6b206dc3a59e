package com.calmevan.data.backData;

/**
 * 调整单数量实体
 */

public class AlertBillNumInfo extends BaseInfo {

}
