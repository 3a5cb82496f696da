package com.android.galravik.bean;

import java.io.Serializable;

/**
 * 常去影院列表
 */
public class OftenCinemaList implements Serializable{
	private static final long serialVersionUID = 8843406890008481975L;
	/**
	 * 影院编号
	 */
	private String CinemaID;
	/**
	 * 是否支持电子票
	 */
	private String IsOnline;
	/**
	 * 城市编号
	 */
	private String CityID;
	/**
	 * 影院名称
	 */
	private String CinemaName;
	/**
	 * 影院地址
	 */
	private String Address;
	/**
	 * 经度
	 */
	private String Longitude;
	/**
	 * 纬度
	 */
	private String Latitude;
	/**
	 * 商圈
	 */
	private String BusinessCircle;
	private String success;
	private String errorInfo;
	/**
	 * 城市名称
	 */
	private String CityName;
	public OftenCinemaList(String cinemaID, String isOnline, String cityID,
			String cinemaName, String address, String longitude,
			String latitude, String businessCircle, String success,
			String errorInfo, String cityName) {
		super();
		CinemaID = cinemaID;
		IsOnline = isOnline;
		CityID = cityID;
		CinemaName = cinemaName;
		Address = address;
		Longitude = longitude;
		Latitude = latitude;
		BusinessCircle = businessCircle;
		this.success = success;
		this.errorInfo = errorInfo;
		CityName = cityName;
	}
	public String getCinemaID() {
		return CinemaID;
	}
	public String getIsOnline() {
		return IsOnline;
	}
	public String getCityID() {
		return CityID;
	}
	public String getCinemaName() {
		return CinemaName;
	}
	public String getAddress() {
		return Address;
	}
	public String getLongitude() {
		return Longitude;
	}
	public String getLatitude() {
		return Latitude;
	}
	public String getBusinessCircle() {
		return BusinessCircle;
	}
	public String getSuccess() {
		return success;
	}
	public String getErrorInfo() {
		return errorInfo;
	}
}
