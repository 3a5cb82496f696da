/*
 * Holds the full state of one order as strings (ids, film and hall, seats, prices, payment,
 * status, times, city, codes) plus a long MoblieTime. It uses default Java serialization with
 * serialVersionUID fixed at 1. Most members are plain accessors, but a few interpret values:
 * getOrderState maps null to "", getDeductionPrice parses its string to a double, and
 * isCountDown15Min and isInsteadPay test flag strings against "1".
 */
package com.android.galravik.def.pojo;

import java.io.Serializable;

public class Order implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Fields without a modifier have package access, so code in this package may touch them
	 * directly and bypass the accessors' null handling.
	 */
	String OrderID, CinemaID, FilmID, FilmName, FilmLanguage, HallName,
			FilmTime, SeatInfo;
	
	/**
	 * Prices and points are kept as the strings they were set with; only DeductionPrice has a
	 * numeric getter.
	 */
	String PayType, PayPrice, DeductionCode, OrderPrice, PayPoint;
	String DeductionPrice;
	String CinemaName, CreateTime, EffectiveTime;
	String PlatformNo, PayContent, SerialNo, OrderState;
	String ScreeningPlanNo;
	String Mobile;
	private boolean isTitle = false;
	private String title = "";

	public String getSeatName() {
		return SeatName;
	}

	public void setSeatName(String seatName) {
		SeatName = seatName;
	}

	/**
	 * AuthToken starts as "" for a new object, but deserialization restores whatever value was
	 * written, including null.
	 */
	String SeatName, AuthToken = "";

	public boolean isCountDown15Min() {
		// IsAllowThirtySale must be set first, because a null value throws NullPointerException
		// here. Any value other than "1", such as "0" or "", gives true.
		return !getIsAllowThirtySale().equals("1");
	}

	String IsAllowThirtySale;
	String CityID, CityName, OrderComefrom;

	public String getIsAllowThirtySale() {
		return IsAllowThirtySale;
	}

	public void setIsAllowThirtySale(String isAllowThirtySale) {
		IsAllowThirtySale = isAllowThirtySale;
	}

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String CityID) {
		this.CityID = CityID;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String CityName) {
		this.CityName = CityName;
	}

	public String getOrderComefrom() {
		return OrderComefrom;
	}

	public void setOrderComefrom(String OrderComefrom) {
		this.OrderComefrom = OrderComefrom;
	}

	public boolean isTitle() {
		return isTitle;
	}

	public void setTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}

	public String gettitle() {
		return title;
	}

	public void settitle(String title) {
		this.title = title;
	}

	/**
	 * Stored as a primitive, so it is 0 until setMoblieTime is called, and it is serialized with
	 * the other fields.
	 */
	private long MoblieTime;

	public long getMoblieTime() {
		return MoblieTime;
	}

	public void setMoblieTime(long MoblieTime) {
		this.MoblieTime = MoblieTime;
	}

	public String getScreeningPlanNo() {
		return ScreeningPlanNo;
	}

	public void setScreeningPlanNo(String screeningPlanNo) {
		ScreeningPlanNo = screeningPlanNo;
	}

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String OrderID) {
		this.OrderID = OrderID;
	}

	public String getCinemaID() {
		return CinemaID;
	}

	public void setCinemaID(String CinemaID) {
		this.CinemaID = CinemaID;
	}

	public String getCinemaName() {
		return CinemaName;
	}

	public void setCinemaName(String CinemaName) {
		this.CinemaName = CinemaName;
	}

	public String getFilmID() {
		return FilmID;
	}

	public void setFilmID(String FilmID) {
		this.FilmID = FilmID;
	}

	public String getFilmName() {
		return FilmName;
	}

	public void setFilmName(String FilmName) {
		this.FilmName = FilmName;
	}

	public String getFilmLanguage() {
		return FilmLanguage;
	}

	public void setFilmLanguage(String FilmLanguage) {
		this.FilmLanguage = FilmLanguage;
	}

	public String getHallName() {
		return HallName;
	}

	public void setHallName(String HallName) {
		this.HallName = HallName;
	}

	public String getFilmTime() {
		return FilmTime;
	}

	public void setFilmTime(String FilmTime) {
		this.FilmTime = FilmTime;
	}

	public String getSeatInfo() {
		return SeatInfo;
	}

	public void setSeatInfo(String SeatInfo) {
		this.SeatInfo = SeatInfo;
	}

	public String getPayType() {
		return PayType;
	}

	public void setPayType(String PayType) {
		this.PayType = PayType;
	}

	public String getPayPrice() {
		return PayPrice;
	}

	public void setPayPrice(String PayPrice) {
		this.PayPrice = PayPrice;
	}

	/**
	 * The getter returns a parsed double while the setter takes a String, so reading and writing
	 * this value use different types.
	 */
	public double getDeductionPrice() {
		// A null DeductionPrice makes parseDouble throw NullPointerException, and text like "abc"
		// throws NumberFormatException; both leave 0. A value of "12.5" gives 12.5.
		double price = 0;
		try {
			price = Double.parseDouble(DeductionPrice);
		} catch (Exception e) {
		}
		return price;
	}

	public void setDeductionPrice(String DeductionPrice) {
		this.DeductionPrice = DeductionPrice;
	}

	public String getDeductionCode() {
		return DeductionCode;
	}

	public void setDeductionCode(String DeductionCode) {
		this.DeductionCode = DeductionCode;
	}

	public String getOrderPrice() {
		return OrderPrice;
	}

	public void setOrderPrice(String OrderPrice) {
		this.OrderPrice = OrderPrice;
	}

	public String getPayPoint() {
		return PayPoint;
	}

	public void setPayPoint(String PayPoint) {
		this.PayPoint = PayPoint;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

	public String getPlatformNo() {
		return PlatformNo;
	}

	public void setPlatformNo(String PlatformNo) {
		this.PlatformNo = PlatformNo;
	}

	public String getPayContent() {
		return PayContent;
	}

	public void setPayContent(String PayContent) {
		this.PayContent = PayContent;
	}

	public String getOrderState() {
		// Null is mapped to "", so callers can compare the result or call methods on it. A set
		// value is returned unchanged.
		if (OrderState == null) {
			return "";
		}
		return OrderState;
	}

	public void setOrderState(String OrderState) {
		this.OrderState = OrderState;
	}

	public String getEffectiveTime() {
		return EffectiveTime;
	}

	public void setEffectiveTime(String EffectiveTime) {
		this.EffectiveTime = EffectiveTime;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String Mobile) {
		this.Mobile = Mobile;
	}

	public String getSerialNo() {
		return SerialNo;
	}

	public void setSerialNo(String SerialNo) {
		this.SerialNo = SerialNo;
	}

	String VerificationCode;

	public String getVerificationCode() {
		return VerificationCode;
	}

	public void setVerificationCode(String VerificationCode) {
		this.VerificationCode = VerificationCode;
	}

	String ShareState;
	String InsteadPayState;
	/**
	 * CurrentTime, like the other time fields, is stored as given, with no parsing or format
	 * check.
	 */
	String CurrentTime;

	public String getShareState() {
		return ShareState;
	}

	public void setShareState(String ShareState) {
		this.ShareState = ShareState;
	}

	public String getInsteadPayState() {
		return InsteadPayState;
	}

	public void setInsteadPayState(String InsteadPayState) {
		this.InsteadPayState = InsteadPayState;
	}

	public String getCurrentTime() {
		return CurrentTime;
	}

	public void setCurrentTime(String CurrentTime) {
		this.CurrentTime = CurrentTime;
	}

	public boolean isInsteadPay() {
		boolean flag = false;
		try {
			// A null InsteadPayState throws inside the try and leaves false. Only "1" gives true,
			// so "0", "" and " 1" are all false.
			flag = getInsteadPayState().equals("1");
		} catch (Exception e) {
		}
		return flag;
	}

	public String getAuthToken() {
		return AuthToken;
	}

	public void setAuthToken(String authToken) {
		AuthToken = authToken;
	}

}
