/*
 * Carries one city entry (id, name, abbreviation) together with cinema fields (id, name, state) in
 * a single serializable object; every member is a plain field with a getter and setter.
 */
package com.android.galravik.def.pojo;

import java.io.Serializable;

public class CardCity implements Serializable {

	private String CityID;
	private String CityName;
	private String Abbreviation;

	private String CinemaID;
	private String CinemaName;
	private String CinemaState;

	
	
	public String getCityID() {
		return CityID;
	}
	public void setCityID(String cityId) {
		CityID = cityId;
	}
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	public String getAbbreviation() {
		return Abbreviation;
	}
	public void setAbbreviation(String abbreviation) {
		Abbreviation = abbreviation;
	}
	public String getCinemaID() {
		return CinemaID;
	}
	public void setCinemaID(String cinemaID) {
		CinemaID = cinemaID;
	}
	public String getCinemaName() {
		return CinemaName;
	}
	public void setCinemaName(String cinemaName) {
		CinemaName = cinemaName;
	}
	
	public String getCinemaState() {
		return CinemaState;
	}
	/**
	 * The parameter name differs from the field, but the value is stored in CinemaState unchanged.
	 */
	public void setCinemaState(String cinemaFlg) {
		CinemaState = cinemaFlg;
	}
	

}
