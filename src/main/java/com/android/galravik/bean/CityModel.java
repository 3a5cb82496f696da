package com.android.galravik.bean;

import java.io.Serializable;

/**
 * 开通城市
 */
public class CityModel implements Serializable{
	private static final long serialVersionUID = 8843406890008481975L;
	/**
	 * 城市名称首字母（热门城市为"0"）
	 */
	private String NameSort;
	/**
	 * 城市名称
	 */
	private String CityName;
	/**
	 * 城市编号
	 */
	private String CityID;
	/**
	 * 省名称
	 */
	private String ProvinceName;
	/**
	 * 是否热门城市（"1"为热门）
	 */
	private String IsHot;
	private String success;
	private String errorInfo;
	public CityModel(String nameSort, String cityName, String cityID,
			String provinceName, String isHot, String success, String errorInfo) {
		super();
		NameSort = nameSort;
		CityName = cityName;
		CityID = cityID;
		ProvinceName = provinceName;
		IsHot = isHot;
		this.success = success;
		this.errorInfo = errorInfo;
	}
	public String getNameSort() {
		return NameSort;
	}
	public void setNameSort(String nameSort) {
		NameSort = nameSort;
	}
	public String getCityName() {
		return CityName;
	}
	public String getCityID() {
		return CityID;
	}
	public String getIsHot() {
		return IsHot;
	}
}
