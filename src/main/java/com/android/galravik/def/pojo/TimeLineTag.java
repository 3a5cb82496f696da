/*
 * Holds one timeline entry for a film: its ID, name, a time string and a state code, plus a
 * downloaded flag. All values are stored exactly as given.
 */
package com.android.galravik.def.pojo;

import java.io.Serializable;

/**
 * 用来记录其中属性的状态
 */
public class TimeLineTag implements Serializable {
	/**
	 * 1代表没开始
	 * 2代表播放中
	 * 3代表已结束
	 */
	private String state;
	private String time;
	private String flimName;
	private String flimID;

	/**
	 * Starts false and changes only through setDownLoaded; no other field depends on it.
	 */
	private boolean downLoaded = false;

	public void setflimID(String flimID) {
		this.flimID = flimID;
	}

	public void setflimName(String flimName) {
		this.flimName = flimName;
	}

	public void settime(String time) {
		this.time = time;
	}

	public void setstate(String state) {
		this.state = state;
	}

	public void setDownLoaded(boolean dLoaded) {
		downLoaded = dLoaded;
	}

	public String getflimID() {
		return flimID;
	}

	public String getflimName() {
		return flimName;
	}

	public String gettime() {
		return time;
	}

	public String getstate() {
		return state;
	}

	public boolean getDownLoaded() {
		return downLoaded;
	}

}
