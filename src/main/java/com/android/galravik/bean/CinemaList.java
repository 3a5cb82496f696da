/*
 * Serializable record for one cinema, holding location, contact, feature flags and a score as
 * Strings, plus a Date and two more String fields that the constructor does not set. Most
 * accessors store and return the value unchanged. getScores alone reshapes its value: it parses
 * the stored text and formats it to one decimal place through the instance's DecimalFormat, which
 * it recreates when missing. Callers fill an instance through the long constructor or through the
 * no-arg constructor and setters; distance and sortflag can only be filled through their setters.
 */
package com.android.galravik.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Date;

public class CinemaList implements Serializable{
	/**
	 * Changing this value makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 8843406890008481975L;

	/**
	 * Not cached with the data (Gson cannot write a DecimalFormat); recreated when null.
	 */
	transient DecimalFormat format = new DecimalFormat("0.0");
	
		private String CinemaID;
		private String IsOnline;
		private String CityID;
		private String District;
		private String CinemaName;
		private String IsPhonePay;
		private String Address;
		private String CinemabusLine;
		private String Description;
		private String Longitude;
		private String LTLongitude;
		private String Latitude;
		private String LTLatitude;
		
		private String BusinessCircle;
		private String IsPark;
		private String SupportProduct;
		private String Scores;
		private String IsRepast;
		private String IsMall;
		private String IsIMax;
		private String IsOcular;
		private String Mobile;
		
		private String success;
		private String errorInfo;
		
		/**
		 * distance and sortflag are not constructor parameters and stay null until setDistance or
		 * setSortflag is called.
		 */
		private String distance;
		/**
		 * Date is Serializable, so it travels with the object. The getter and setter pass the same
		 * Date reference, so mutating it through one holder changes it for every holder of that
		 * reference.
		 */
		private Date indate;
		
		private String sortflag; 
		public CinemaList(){}
		/**
		 * Twenty-four String parameters are followed by indate. Longitude and Latitude each come
		 * right before their LT counterpart, and a misplaced String argument still compiles.
		 */
		public CinemaList(String cinemaID, String isOnline, String cityID,
				String district, String cinemaName, String isPhonePay,
				String address, String cinemabusLine, String description,
				String longitude,String ltLongitude, String latitude,String ltLatitude,
				String businessCircle, String isPark, String supportProduct,
				String scores, String isRepast, String isMall, String isIMax,
				String isOcular, String mobile, String success, String errorInfo,Date indate) {
			super();
			CinemaID = cinemaID;
			IsOnline = isOnline;
			CityID = cityID;
			District = district;
			CinemaName = cinemaName;
			IsPhonePay = isPhonePay;
			Address = address;
			CinemabusLine = cinemabusLine;
			Description = description;
			Longitude = longitude;
			this.errorInfo = errorInfo;
			LTLongitude = ltLongitude;
			Latitude = latitude;
			LTLatitude = ltLatitude;
			BusinessCircle = businessCircle;
			IsPark = isPark;
			SupportProduct =  supportProduct;
			Scores = scores;
			IsRepast = isRepast;
			IsMall = isMall;
			IsIMax = isIMax;
			IsOcular = isOcular;
			Mobile = mobile;
			this.success = success;
			this.errorInfo = errorInfo;
			this.indate = indate;
		}
		public String getCinemaID() {
			return CinemaID;
		}
		public void setCinemaID(String cinemaID) {
			CinemaID = cinemaID;
		}
		public String getIsOnline() {
			return IsOnline;
		}
		public void setIsOnline(String isOnline) {
			IsOnline = isOnline;
		}
		public String getCityID() {
			return CityID;
		}
		public void setCityID(String cityID) {
			CityID = cityID;
		}
		public String getDistrict() {
			return District;
		}
		public void setDistrict(String district) {
			District = district;
		}
		public String getCinemaName() {
			return CinemaName;
		}
		public void setCinemaName(String cinemaName) {
			CinemaName = cinemaName;
		}
		public String getIsPhonePay() {
			return IsPhonePay;
		}
		public void setIsPhonePay(String isPhonePay) {
			IsPhonePay = isPhonePay;
		}
		public String getAddress() {
			return Address;
		}
		public void setAddress(String address) {
			Address = address;
		}
		public String getCinemabusLine() {
			return CinemabusLine;
		}
		public void setCinemabusLine(String cinemabusLine) {
			CinemabusLine = cinemabusLine;
		}
		public String getDescription() {
			return Description;
		}
		public void setDescription(String description) {
			Description = description;
		}
		public String getLongitude() {
			return Longitude;
		}
		public void setLongitude(String longitude) {
			Longitude = longitude;
		}
		public String getLTLongitude() {
			return LTLongitude;
		}
		public void setLTLongitude(String lTLongitude) {
			LTLongitude = lTLongitude;
		}
		public String getLatitude() {
			return Latitude;
		}
		public void setLatitude(String latitude) {
			Latitude = latitude;
		}
		public String getLTLatitude() {
			return LTLatitude;
		}
		public void setLTLatitude(String lTLatitude) {
			LTLatitude = lTLatitude;
		}
		public String getBusinessCircle() {
			return BusinessCircle;
		}
		public void setBusinessCircle(String businessCircle) {
			BusinessCircle = businessCircle;
		}
		public String getIsPark() {
			return IsPark;
		}
		public void setIsPark(String isPark) {
			IsPark = isPark;
		}
		public String getSupportProduct() {
			return SupportProduct;
		}
		public void setSupportProduct(String supportProduct) {
			SupportProduct = supportProduct;
		}
		/**
		 * Always returns a non-null string. The default 0.0 is kept when Scores is null, blank or
		 * not a number, because the parse exception is swallowed. A number is rounded to one
		 * decimal: 7 gives 7.0, 8.56 gives 8.6 and abc gives 0.0. The decimal separator follows
		 * the default locale.
		 */
		public String getScores() {
			String i = "0.0";
			if(Scores != null && !TextUtils.isEmpty(Scores.trim())){
				try{
					// format is transient, so Java deserialization leaves it null. Field
					// initializers do not run for a Serializable class read back from a stream,
					// and this check rebuilds the formatter before use.
					if(format == null)format = new DecimalFormat("0.0");
					
					i = format.format(Double.parseDouble(Scores.trim()));
				}catch(Exception e){}
			}
			return i;
		}
		/**
		 * Stores the raw text; formatting happens only on read, so the value kept here may differ
		 * from what getScores returns.
		 */
		public void setScores(String scores) {
			Scores = scores;
		}
		public String getIsRepast() {
			return IsRepast;
		}
		public void setIsRepast(String isRepast) {
			IsRepast = isRepast;
		}
		public String getIsMall() {
			return IsMall;
		}
		public void setIsMall(String isMall) {
			IsMall = isMall;
		}
		public String getIsIMax() {
			return IsIMax;
		}
		public void setIsIMax(String isIMax) {
			IsIMax = isIMax;
		}
		public String getIsOcular() {
			return IsOcular;
		}
		public void setIsOcular(String isOcular) {
			IsOcular = isOcular;
		}
		public String getMobile() {
			return Mobile;
		}
		public void setMobile(String mobile) {
			Mobile = mobile;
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
		public String getSortflag() {
			return sortflag;
		}
		public void setSortflag(String sortflag) {
			this.sortflag = sortflag;
		}
		public String getDistance() {
			return distance;
		}
		public void setDistance(String distance) {
			this.distance = distance;
		}
		public Date getIndate() {
			return indate;
		}
		public void setIndate(Date indate) {
			this.indate = indate;
		}
}
