/*
 * Holds the data for one printed label or stub as a JavaBean: every field is private and read or
 * written through accessors with no validation, so each value is whatever the caller last set or
 * Java's default. It extends the empty PrintData, so code that accepts PrintData can carry it.
 * Besides waybill details it carries batch fields for continuous printing, a copy count, flags for
 * stub, quick-sign and test printing, and a signature Bitmap. Several accessor pairs share one
 * field, and the two setInsurance overloads write the same Insurance value.
 */
package com.calmevan.data.model;

import android.graphics.Bitmap;

public class PrintDataServiceGet extends PrintData {

	/**
	 * StartIndex, EndIndex and TotalCount are plain ints separate from startPrintIndex and
	 * endPrintIndex; nothing here ties the two ranges together or checks that a start is not after
	 * its end.
	 */
	private int StartIndex;
	private int EndIndex;
	private int TotalCount;

	/**
	 * An int, so it holds ids only up to 2147483647, while the DataEntity models in this package
	 * keep WaybillID as a long; assigning one of those here needs a narrowing cast, which drops
	 * the high 32 bits without error.
	 */
	private int WaybillID;
	private String ProductType;
	private String DeliveryStationName; // 所属网点名
	private String DeliveryStationCode;
	private String ReceivePerson; // 收件人
	private int PackageCount; // 件数
	private String SendAddress; // 寄件人地址
	private String ReceiveAddress; // 收件人地址
	private String AcceptStationName;
	private String AcceptDateTime; // 收货日期
	private String AcceptDateTimeFormat; // 同上
	private int TagType;
	private String ReceiveCompany;
	/**
	 * Typed Object, so callers must check the runtime type of whatever was stored before casting
	 * it.
	 */
	private Object TagNotes;
	private int ClientTagType;
	private boolean IsNotification;
	private boolean IsElectronic;
	private String ReceiveMarketName;
	private int ClientLevelID;

	private String IntrustPerson;
	private String IntrustPhone;
	private String PayType;
	private String GoodName;
	/**
	 * Money and measures are split by type: TotalAmount, CalculateWeight, Volumn and Insurance are
	 * doubles starting at 0.0, while InsuranceFee, Weight and CollectionAmount are Strings
	 * starting as null.
	 */
	private double TotalAmount;
	private String ReceivePhone;
	private double CalculateWeight;
	private double Volumn;
	private String BuildEmployeeName; // 制单人名称

	// 连续打印标签扩展字段
	private int startPrintIndex;
	private int endPrintIndex; // 批量连续打印标签时，要打印的结束项
	private boolean isReprint; // 批量打印标签时，是否续打

	private boolean checkBoxIsCheck;
	private boolean isCungen;// 是否集中打印存根
	private boolean isSignLabel;// 是否为快捷签收打印
	private int DeliveryType;
	private int NotificationStatus;// 通知电话返回状态
	private int PrintCount;// 打印的份数
	private String SignDateTime;
	private String SignDateTimeFormat;
	private String Remark;
	private boolean IsFull;
	private String InsuranceFee;
	private double Insurance;
	private String SignatrueDatetimeFormat;
	private String Weight;

	/**
	 * The setter stores the given reference without copying, so recycling or drawing on that
	 * Bitmap elsewhere changes what this object returns; toString never prints it.
	 */
	private Bitmap mSignBitmap;
	private String SignType; // 签收类型
	private String FileBase64;
	private String ReceiveFullAddress;
	private boolean isTest;// 是否测试打印数据
	private String CollectionAmount;// 代收货款

	public boolean isCheckBoxIsCheck() {
		return checkBoxIsCheck;
	}

	public void setCheckBoxIsCheck(boolean checkBoxIsCheck) {
		this.checkBoxIsCheck = checkBoxIsCheck;
	}

	public int getNotificationStatus() {
		return NotificationStatus;
	}

	public void setNotificationStatus(int notificationStatus) {
		NotificationStatus = notificationStatus;
	}

	public String getInsuranceFee() {
		return InsuranceFee;
	}

	public void setInsuranceFee(String insuranceFee) {
		InsuranceFee = insuranceFee;
	}

	public String getWeight() {
		return Weight;
	}

	public void setWeight(String weight) {
		Weight = weight;
	}

	public String getSignatrueDatetimeFormat() {
		return SignatrueDatetimeFormat;
	}

	public void setSignatrueDatetimeFormat(String signatrueDatetimeFormat) {
		SignatrueDatetimeFormat = signatrueDatetimeFormat;
	}

	/**
	 * The boolean accessors drop the Is prefix of the field, so IsFull is read through isFull and
	 * written through setFull.
	 */
	public boolean isFull() {
		return IsFull;
	}

	public void setFull(boolean full) {
		IsFull = full;
	}

	public String getSignDateTimeFormat() {
		return SignDateTimeFormat;
	}

	public void setSignDateTimeFormat(String signDateTimeFormat) {
		SignDateTimeFormat = signDateTimeFormat;
	}

	public String getSignDateTime() {
		return SignDateTime;
	}

	public void setSignDateTime(String signDateTime) {
		SignDateTime = signDateTime;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public int getPrintCount() {
		return PrintCount;
	}

	public void setPrintCount(int printCount) {
		PrintCount = printCount;
	}

	public boolean isSignLabel() {
		return isSignLabel;
	}

	public void setSignLabel(boolean isSignLabel) {
		this.isSignLabel = isSignLabel;
	}

	public String getFileBase64() {
		return FileBase64;
	}

	public void setFileBase64(String fileBase64) {
		FileBase64 = fileBase64;
	}

	public Bitmap getmSignBitmap() {
		return mSignBitmap;
	}

	public void setmSignBitmap(Bitmap mSignBitmap) {
		this.mSignBitmap = mSignBitmap;
	}

	/**
	 * One of two setInsurance overloads, both writing Insurance; setInsurance(5.5) binds here,
	 * while an int argument such as setInsurance(5) binds to the int overload as the exact match.
	 */
	public void setInsurance(double insurance) {
		Insurance = insurance;
	}

	public String getReceiveFullAddress() {
		return ReceiveFullAddress;
	}

	public void setReceiveFullAddress(String receiveFullAddress) {
		ReceiveFullAddress = receiveFullAddress;
	}

	public String getCollectionAmount() {
		return CollectionAmount;
	}

	public void setCollectionAmount(String collectionAmount) {
		CollectionAmount = collectionAmount;
	}

	public String getSignType() {
		return SignType;
	}

	public void setSignType(String signType) {
		SignType = signType;
	}

	public boolean isTest() {
		return isTest;
	}

	/**
	 * Defaults to false on a new instance, so data counts as real print data until a caller sets
	 * this flag.
	 */
	public void setTest(boolean isTest) {
		this.isTest = isTest;
	}

	public int getDeliveryType() {
		return DeliveryType;
	}

	public void setDeliveryType(int deliveryType) {
		DeliveryType = deliveryType;
	}

	public String getBuildEmployeeName() {
		return BuildEmployeeName;
	}

	public void setBuildEmployeeName(String buildEmployeeName) {
		BuildEmployeeName = buildEmployeeName;
	}

	public int getEndPrintIndex() {
		return endPrintIndex;
	}

	public void setEndPrintIndex(int endPrintIndex) {
		this.endPrintIndex = endPrintIndex;
	}

	public boolean isReprint() {
		return isReprint;
	}

	public void setReprint(boolean isReprint) {
		this.isReprint = isReprint;
	}

	public int getStartPrintIndex() {
		return startPrintIndex;
	}

	/**
	 * No check keeps startPrintIndex at or below endPrintIndex, so callers must set both
	 * consistently.
	 */
	public void setStartPrintIndex(int startPrintIndex) {
		this.startPrintIndex = startPrintIndex;
	}

	/**
	 * isNotification/setNotification and isIsNotification/setIsNotification read and write the
	 * same IsNotification field, so a value set through either pair is seen through the other;
	 * isElectronic and isIsElectronic work the same way.
	 */
	public boolean isNotification() {
		return IsNotification;
	}

	public void setNotification(boolean notification) {
		IsNotification = notification;
	}

	public boolean isElectronic() {
		return IsElectronic;
	}

	public void setElectronic(boolean electronic) {
		IsElectronic = electronic;
	}

	public boolean isCungen() {
		return isCungen;
	}

	public void setCungen(boolean isCungen) {
		this.isCungen = isCungen;
	}

	public int getStartIndex() {
		return StartIndex;
	}

	public void setStartIndex(int startIndex) {
		StartIndex = startIndex;
	}

	public int getEndIndex() {
		return EndIndex;
	}

	public void setEndIndex(int endIndex) {
		EndIndex = endIndex;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

	public int getWaybillID() {
		return WaybillID;
	}

	/**
	 * Takes an int, so the range limit noted on the WaybillID field applies to every caller.
	 */
	public void setWaybillID(int waybillID) {
		WaybillID = waybillID;
	}

	public String getProductType() {
		return ProductType;
	}

	public void setProductType(String productType) {
		ProductType = productType;
	}

	public String getDeliveryStationName() {
		return DeliveryStationName;
	}

	public void setDeliveryStationName(String deliveryStationName) {
		DeliveryStationName = deliveryStationName;
	}

	public String getDeliveryStationCode() {
		return DeliveryStationCode;
	}

	public void setDeliveryStationCode(String deliveryStationCode) {
		DeliveryStationCode = deliveryStationCode;
	}

	public String getReceivePerson() {
		return ReceivePerson;
	}

	public void setReceivePerson(String receivePerson) {
		ReceivePerson = receivePerson;
	}

	public int getPackageCount() {
		return PackageCount;
	}

	public void setPackageCount(int packageCount) {
		PackageCount = packageCount;
	}

	public String getSendAddress() {
		return SendAddress;
	}

	public void setSendAddress(String sendAddress) {
		SendAddress = sendAddress;
	}

	public String getReceiveAddress() {
		return ReceiveAddress;
	}

	public void setReceiveAddress(String receiveAddress) {
		ReceiveAddress = receiveAddress;
	}

	public String getAcceptStationName() {
		return AcceptStationName;
	}

	public void setAcceptStationName(String acceptStationName) {
		AcceptStationName = acceptStationName;
	}

	public String getAcceptDateTime() {
		return AcceptDateTime;
	}

	public void setAcceptDateTime(String acceptDateTime) {
		AcceptDateTime = acceptDateTime;
	}

	public int getTagType() {
		return TagType;
	}

	public void setTagType(int tagType) {
		TagType = tagType;
	}

	public String getReceiveCompany() {
		return ReceiveCompany;
	}

	public void setReceiveCompany(String receiveCompany) {
		ReceiveCompany = receiveCompany;
	}

	public Object getTagNotes() {
		return TagNotes;
	}

	public void setTagNotes(Object tagNotes) {
		TagNotes = tagNotes;
	}

	public int getClientTagType() {
		return ClientTagType;
	}

	public void setClientTagType(int clientTagType) {
		ClientTagType = clientTagType;
	}

	/**
	 * Second accessor pair for IsNotification, equivalent to isNotification above.
	 */
	public boolean isIsNotification() {
		return IsNotification;
	}

	public void setIsNotification(boolean notification) {
		IsNotification = notification;
	}

	/**
	 * Second accessor pair for IsElectronic, equivalent to isElectronic above.
	 */
	public boolean isIsElectronic() {
		return IsElectronic;
	}

	public void setIsElectronic(boolean electronic) {
		IsElectronic = electronic;
	}

	public String getReceiveMarketName() {
		return ReceiveMarketName;
	}

	public void setReceiveMarketName(String receiveMarketName) {
		ReceiveMarketName = receiveMarketName;
	}

	public int getClientLevelID() {
		return ClientLevelID;
	}

	public void setClientLevelID(int clientLevelID) {
		ClientLevelID = clientLevelID;
	}

	public String getIntrustPerson() {
		return IntrustPerson;
	}

	public void setIntrustPerson(String intrustPerson) {
		IntrustPerson = intrustPerson;
	}

	public String getIntrustPhone() {
		return IntrustPhone;
	}

	public void setIntrustPhone(String intrustPhone) {
		IntrustPhone = intrustPhone;
	}

	public String getPayType() {
		return PayType;
	}

	public void setPayType(String payType) {
		PayType = payType;
	}

	public String getGoodName() {
		return GoodName;
	}

	public void setGoodName(String goodName) {
		GoodName = goodName;
	}

	public double getTotalAmount() {
		return TotalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		TotalAmount = totalAmount;
	}

	public String getReceivePhone() {
		return ReceivePhone;
	}

	public void setReceivePhone(String receivePhone) {
		ReceivePhone = receivePhone;
	}

	public double getCalculateWeight() {
		return CalculateWeight;
	}

	public void setCalculateWeight(double calculateWeight) {
		CalculateWeight = calculateWeight;
	}

	/**
	 * Returns Insurance as a double, whichever setInsurance overload stored it.
	 */
	public double getInsurance() {
		return Insurance;
	}

	/**
	 * Int overload: the value widens to double on assignment, so setInsurance(3) makes
	 * getInsurance return 3.0.
	 */
	public void setInsurance(int insurance) {
		Insurance = insurance;
	}

	public double getVolumn() {
		return Volumn;
	}

	public void setVolumn(double volumn) {
		Volumn = volumn;
	}

	public String getAcceptDateTimeFormat() {
		return AcceptDateTimeFormat;
	}

	public void setAcceptDateTimeFormat(String acceptDateTimeFormat) {
		AcceptDateTimeFormat = acceptDateTimeFormat;
	}

	/**
	 * Covers the fields from StartIndex through AcceptDateTimeFormat except BuildEmployeeName, and
	 * none of the print-batch, signature or test fields; ReceiveMarketName prints without the
	 * quotes the other strings get, and TagNotes prints through its own toString.
	 */
	@Override
	public String toString() {
		return "PrintDataServiceGet{" +
				"StartIndex=" + StartIndex +
				", EndIndex=" + EndIndex +
				", TotalCount=" + TotalCount +
				", WaybillID=" + WaybillID +
				", ProductType='" + ProductType + '\'' +
				", DeliveryStationName='" + DeliveryStationName + '\'' +
				", DeliveryStationCode='" + DeliveryStationCode + '\'' +
				", ReceivePerson='" + ReceivePerson + '\'' +
				", PackageCount=" + PackageCount +
				", SendAddress='" + SendAddress + '\'' +
				", ReceiveAddress='" + ReceiveAddress + '\'' +
				", AcceptStationName='" + AcceptStationName + '\'' +
				", AcceptDateTime='" + AcceptDateTime + '\'' +
				", TagType=" + TagType +
				", ReceiveCompany='" + ReceiveCompany + '\'' +
				", TagNotes=" + TagNotes +
				", ClientTagType=" + ClientTagType +
				", IsNotification=" + IsNotification +
				", IsElectronic=" + IsElectronic +
				", ReceiveMarketName=" + ReceiveMarketName +
				", ClientLevelID=" + ClientLevelID +
				", IntrustPerson='" + IntrustPerson + '\'' +
				", IntrustPhone='" + IntrustPhone + '\'' +
				", PayType='" + PayType + '\'' +
				", GoodName='" + GoodName + '\'' +
				", TotalAmount=" + TotalAmount +
				", ReceivePhone='" + ReceivePhone + '\'' +
				", CalculateWeight=" + CalculateWeight +
				", Volumn=" + Volumn +
				", AcceptDateTimeFormat='" + AcceptDateTimeFormat + '\'' +
				'}';
	}
}
