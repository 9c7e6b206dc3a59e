/*
 * Response type that adds nothing to BaseInfo; all its state is inherited.
 */
package com.calmevan.data.backData;

public class CarChargeInfo extends BaseInfo {

}
