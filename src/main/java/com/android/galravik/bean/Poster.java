/*
 * Holds one poster entry as strings: its image link, resolution and creation time, plus the
 * reply's success flag and error text, all stored and returned unchanged.
 */
package com.android.galravik.bean;

import java.io.Serializable;

/**
 * 活动信息
 * 
 */
public class Poster implements Serializable {
	private static final long serialVersionUID = 8843406890008481975L;

	private String PosterUrl;// 图片链接
	private String Resolution;// 分辨率
	private String CreateTime;// 图片创建时间

	private String success;// 成功失败的标志
	private String errorInfo;// 错误信息

	public Poster() {
		super();
	}

	/**
	 * Copies the five arguments into their fields in the order given, without checks, so null
	 * values are kept.
	 */
	public Poster(String posterUrl, String resolution, String createTime,
			String success, String errorInfo) {
		super();
		PosterUrl = posterUrl;
		Resolution = resolution;
		CreateTime = createTime;
		this.success = success;
		this.errorInfo = errorInfo;
	}

	public String getPosterUrl() {
		return PosterUrl;
	}

	public void setPosterUrl(String posterUrl) {
		PosterUrl = posterUrl;
	}

	public String getResolution() {
		return Resolution;
	}

	public void setResolution(String resolution) {
		Resolution = resolution;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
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

	/**
	 * A static accessor for the serialization constant, not a value held by each instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
