/*
 * Holds update information as strings: the latest version number, a description, a download
 * address and a force-update flag, plus the reply's success flag and error text, all stored and
 * returned unchanged.
 */
package com.android.galravik.bean;

import java.io.Serializable;

/**
 * 版本信息实体类
 *
 */
public class VersionInfo implements Serializable{
	/**
	 * This class has its own serialization version id, separate from the value shared by the other
	 * beans.
	 */
	private static final long serialVersionUID = 2322008583453437802L;
    private String versionNo;    //最新版本号
    private String descriptionion; //版本信息描述
    private String url;    	//更新下载路径
    /**
     * The flag is a string, not a boolean, so the caller decides which text means a forced update.
     */
    private String isforce;    //是否强制更新
    
    private String success;
    private String errorInfo;
	/**
	 * The only constructor takes all six values, so an instance cannot be created empty and then
	 * filled by setters alone; each value is stored as given.
	 */
	public VersionInfo(String versionNo, String descriptionion, String url,
			String isforce, String success, String errorInfo) {
		super();
		this.versionNo = versionNo;
		this.descriptionion = descriptionion;
		this.url = url;
		this.isforce = isforce;
		this.success = success;
		this.errorInfo = errorInfo;
	}
	public String getVersionNo() {
		return versionNo;
	}
	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}
	public String getDescriptionion() {
		return descriptionion;
	}
	public void setDescriptionion(String descriptionion) {
		this.descriptionion = descriptionion;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getIsforce() {
		return isforce;
	}
	public void setIsforce(String isforce) {
		this.isforce = isforce;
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
 
}
