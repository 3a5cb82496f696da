/*
 * Serializable holder for one ad entry. It has six String fields, filled either by the
 * six-argument constructor or by the no-arg constructor and setters. Each field has a plain getter
 * and setter with no checks on any value.
 */
package com.android.galravik.bean;

import java.io.Serializable;

public class AdManage implements Serializable{
	/**
	 * Part of the Java serialization format. Changing it makes instances written before the change
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8843406890008481975L;
	
	private String LinkURL;
	private String ADName;
	private String ADType;
	private String Photos;
	private String success;
	private String errorInfo;
	public AdManage(){}
	/**
	 * Arguments are stored as given, null included, in the order LinkURL, ADName, ADType, Photos,
	 * success, errorInfo.
	 */
	public AdManage(String LinkURL, String ADName, String ADType,
			String Photos, String success, String errorInfo) {
		super();
		this.LinkURL = LinkURL;
		this.ADName = ADName;
		this.ADType = ADType;
		this.Photos = Photos;
		this.success = success;
		this.errorInfo = errorInfo;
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
	public String getLinkURL() {
		return LinkURL;
	}
	public void setLinkURL(String linkURL) {
		LinkURL = linkURL;
	}
	public String getADName() {
		return ADName;
	}
	public void setADName(String aDName) {
		ADName = aDName;
	}
	public String getADType() {
		return ADType;
	}
	public void setADType(String aDType) {
		ADType = aDType;
	}
	public String getPhotos() {
		return Photos;
	}
	public void setPhotos(String photos) {
		Photos = photos;
	}
	
	
}
