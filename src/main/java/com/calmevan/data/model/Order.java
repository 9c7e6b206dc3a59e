/*
 * Models a response with Message, Status and one WorkOrder in Data, all as public fields read and
 * written directly.
 */
package com.calmevan.data.model;

/**
 * 揽件单
 */
public class Order {

	  public String Message;
	  public int Status;
	  public WorkOrder Data;


	/**
	 * WorkOrder is a non-static inner class, so creating one needs an enclosing Order instance, as
	 * in order.new WorkOrder().
	 */
	public class  WorkOrder{

		public int ClientLevelID;

		public String GoodName;
		public String IntrustPerson;
		public String IntrustTel;
		public String IntrustPhone;
		public String SendAreaName;
		public String ReceiveAreaName;
		public String ReceiveAddress;
		public int Goodsvalue;
		public String Remark;
		public String ReceiveTel;
		public String PackageCount;
		public String IsNotification;
		public String IsCollection;
		public int DataSourceTypeID;
		public int ProductTypeID;
		public String ReceiveMarketName;
		public String ReceivePerson;
		public int ReceiveAreaID;
		public String ReceivePhone;
		/**
		 * The only boolean among these fields; PackageCount, IsNotification and IsCollection stay
		 * Strings.
		 */
		public boolean IsinNextDay;
		public String PayTypeName;
		public String SignTypeName;
		public int ReceiveCityID;
		public String BillFinishDateTime;
		public int ElectronicBusinessType;
		public int  DeliveryType;
		public int WaybillID;
	}



}
