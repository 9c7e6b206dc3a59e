/*
 * Models a response whose Status is a String and whose Data is a list of DataEntity rows with a
 * long OrderID; all fields are public.
 */
package com.calmevan.data.model;

import java.util.List;

/**
 * 联网配货批次管理
 */
public class OrderBillModel {

	public String Status;
	public String Message;
	public List<DataEntity> Data;

	public static class DataEntity {

		public long OrderID;
		public String PickDateTime;
		public int SubOrderID;
		public String Remark;
		public String IntrustPerson;
		public String IntrustMobilephone;
		public String IntrustCompany;
		public String IntrustAddress;
		public Object IntrustTel;

	}
}
