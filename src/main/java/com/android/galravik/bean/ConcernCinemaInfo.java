package com.android.galravik.bean;

import java.io.Serializable;

/**
 * 常去影院
 */
public class ConcernCinemaInfo implements Serializable{
	private static final long serialVersionUID = 8843406890008481975L;

	private String cinemaID;
	private String cinemaName;
	private String address;

	public String getCinemaID() {
		return cinemaID;
	}
	public String getCinemaName() {
		return cinemaName;
	}
	public String getAddress() {
		return address;
	}
}
