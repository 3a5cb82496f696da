/*
 * Holds one app update notice: change text, version number, package address and force flag, all as
 * strings.
 */
package com.android.galravik.def.pojo;

/** 版本更新 */
public class VersionData {
	/**
	 * Descriptionion 更新内容
	 * VersionNo 版本号
	 * Url 安装包地址
	 * Isforce 是否强制更新
	 */
	private String Descriptionion, VersionNo, Url, Isforce;



	public void setDescriptionion(String info) {
		Descriptionion = info;
	}

	public void setVersionNo(String no) {
		VersionNo = no;
	}

	public void setUrl(String u) {
		Url = u;
	}

	public void setIsforce(String ff) {
		Isforce = ff;
	}

	public String getDescriptionion() {
		return Descriptionion;
	}

	public String getVersionNo() {
		return VersionNo;
	}

	// 去掉JSON转义的斜杠 "\/"
	public String getUrl() {
		// Null gives ""; "a\/b.apk" becomes "a/b.apk", and other text comes back unchanged.
		return Url != null ? Url.replace("\\/", "/") : "";
	}

	public String getIsforce() {
		return Isforce;
	}
}
