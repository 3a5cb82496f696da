/*
 * Serializable record for one product entry: ID, name, LimitDays, Price, STPrice, success and
 * errorInfo. All are Strings stored and returned unchanged, so Price and STPrice are never parsed
 * or checked as numbers here.
 */
package com.android.galravik.bean;

import java.io.Serializable;

public class CinemaSupportVsCodeType implements Serializable{
	/**
	 * Changing it breaks deserialization of instances written before the change.
	 */
	private static final long serialVersionUID = 8843406890008481975L;
	private String ProductID;
	private String ProductName;
	private String LimitDays;
	private String Price;
	private String STPrice;
	private String success;
	private String errorInfo;
	/**
	 * Leaves every field null until the setters run.
	 */
	public CinemaSupportVsCodeType(){}
	/**
	 * Parameters follow the field order. All seven are Strings, so swapping price and sTPrice
	 * compiles and silently stores each in the other's field.
	 */
	public CinemaSupportVsCodeType(String productID, String productName,
			String limitDays, String price, String sTPrice, String success,
			String errorInfo) {
		super();
		ProductID = productID;
		ProductName = productName;
		LimitDays = limitDays;
		Price = price;
		STPrice = sTPrice;
		this.success = success;
		this.errorInfo = errorInfo;
	}
	public String getProductID() {
		return ProductID;
	}
	public void setProductID(String productID) {
		ProductID = productID;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getLimitDays() {
		return LimitDays;
	}
	public void setLimitDays(String limitDays) {
		LimitDays = limitDays;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getSTPrice() {
		return STPrice;
	}
	public void setSTPrice(String sTPrice) {
		STPrice = sTPrice;
	}
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public String getErrorInfo() {
		return errorInfo;
	}
	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
