/*
 * Holds a refresh token and an access token, each paired with a time value kept as an unparsed
 * string; the class only stores and returns these four values.
 */
package com.android.galravik.def.pojo;

import java.io.Serializable;

public class AuthToken implements Serializable {

	/**
	 * Fixed version id, so recompiling does not change the id that serialization checks.
	 */
	private static final long serialVersionUID = 1L;
	private String Refresh_token;
	private String RefreshTime;
	private String Access_token;
	private String AccessTime;
	public String getRefresh_token() {
		return Refresh_token;
	}
	public void setRefresh_token(String refresh_token) {
		Refresh_token = refresh_token;
	}
	public String getRefreshTime() {
		return RefreshTime;
	}
	public void setRefreshTime(String refreshTime) {
		RefreshTime = refreshTime;
	}
	public String getAccess_token() {
		return Access_token;
	}
	public void setAccess_token(String access_token) {
		Access_token = access_token;
	}
	public String getAccessTime() {
		return AccessTime;
	}
	public void setAccessTime(String accessTime) {
		AccessTime = accessTime;
	}
	
	

}
