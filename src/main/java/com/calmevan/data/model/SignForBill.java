/*
 * Holds one bill's sign-for record (code, date, time, status, signer, package count and build
 * time) with a selection flag. It is a Serializable bean whose private fields are reached through
 * getters and setters, and its two constructors differ in the selection flag's starting value.
 */
package com.calmevan.data.model;

import java.io.Serializable;

public class SignForBill implements Serializable {

	/**
	 * A long, so bill codes beyond the int range fit.
	 */
	private long billCode;
	/**
	 * Date and time are kept as two separate Strings with no format check.
	 */
	private String date;
	private String time;
	private String status;
	private String signForPerson;
	private int packageCount;
	private boolean isCheck;
	private String BuildDateTime;


	/**
	 * Leaves every field at its default: billCode and packageCount 0, strings null and isCheck
	 * false.
	 */
	public SignForBill() {
	}

	/**
	 * Fills every field from the arguments and marks the record as checked, so records built this
	 * way start selected while the no-arg constructor starts them unselected.
	 */
	public SignForBill(long billCode, String date, String time, String status,
					   String signForPerson, int packageCount, String BuildDateTime) {
		// Calls Object's constructor, which Java would insert anyway.
		super();
		this.billCode = billCode;
		this.date = date;
		this.time = time;
		this.status = status;
		this.signForPerson = signForPerson;
		this.packageCount = packageCount;
		this.isCheck = true;
		this.BuildDateTime = BuildDateTime;
	}

	public String getBuildDateTime() {
		return BuildDateTime;
	}

	public void setBuildDateTime(String buildDateTime) {
		BuildDateTime = buildDateTime;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public String getSignForPerson() {
		return signForPerson;
	}

	public void setSignForPerson(String signForPerson) {
		this.signForPerson = signForPerson;
	}

	public int getPackageCount() {
		return packageCount;
	}

	public void setPackageCount(int packageCount) {
		this.packageCount = packageCount;
	}

	public long getBillCode() {
		return billCode;
	}

	public void setBillCode(long billCode) {
		this.billCode = billCode;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
