package com.calmevan.data.model;

/**
 * Loading  卸货
 */
public class LoadingCarModel {

	//卸货条目
	public String car_index;
	//卸货状态
	public String car_status;
	//卸货单号
	public String car_trackNum;
	//卸货单号条目
	public String car_trackNum_index;
	//卸货时间
	public String car_billTime;
}
