/*
 * Holds one ticket order as strings: order and platform numbers, cinema and film ids and names,
 * the film's language version, hall name, show time, seat text, price and creation time, plus the
 * reply's success flag and error text. Getters return exactly what was set, and nothing is parsed,
 * so seat info, price and times are left for callers to interpret. It is filled by setters after
 * the no-argument constructor, or all at once through the full constructor.
 */
package com.android.galravik.bean;

import java.io.Serializable;

/**
 *  票务订单
 * 
 */
public class TicketOrder implements Serializable {
	/**
	 * A fixed serialization version id, so serialized orders stay readable across rebuilds that
	 * keep compatible fields.
	 */
	private static final long serialVersionUID = 8843406890008481975L;

	private String OrderID; // 订单号
	private String CinemaID;// 影院编号
	private String CinemaName;// 影院名称
	private String FilmID;// 电影ID
	private String FilmName;// 电影名称
	private String FilmLanguage;// 版本语言
	private String HallName; // 影厅名字
	private String FilmTime; // 上映时间
	/**
	 * All chosen seats are held in one string; no structure or separator is parsed or checked
	 * here.
	 */
	private String SeatInfo; // 坐位信息
	private String OrderPrice; // 订单价格
	private String CreateTime; // 订单创建时间
	private String PlatformNo;

	private String success;// 成功失败的标志
	private String errorInfo;// 错误信息

	public TicketOrder() {
		super();
	}

	/**
	 * Assigns fourteen String arguments, in declaration order, to the same-named fields without
	 * checks. Since they all share one type, the compiler cannot catch swapped arguments, and null
	 * is stored as null.
	 */
	public TicketOrder(String orderID, String cinemaID, String cinemaName,
			String filmID, String filmName, String filmLanguage,
			String hallName, String filmTime, String seatInfo,
			String orderPrice, String createTime, String platformNo,
			String success, String errorInfo) {
		super();
		OrderID = orderID;
		CinemaID = cinemaID;
		CinemaName = cinemaName;
		FilmID = filmID;
		FilmName = filmName;
		FilmLanguage = filmLanguage;
		HallName = hallName;
		FilmTime = filmTime;
		SeatInfo = seatInfo;
		OrderPrice = orderPrice;
		CreateTime = createTime;
		PlatformNo = platformNo;
		this.success = success;
		this.errorInfo = errorInfo;
	}

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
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
    
	public String getFilmID() {
		return FilmID;
	}

	public void setFilmID(String filmID) {
		FilmID = filmID;
	}

	public String getFilmName() {
		return FilmName;
	}

	public void setFilmName(String filmName) {
		FilmName = filmName;
	}

	public String getFilmLanguage() {
		return FilmLanguage;
	}

	public void setFilmLanguage(String filmLanguage) {
		FilmLanguage = filmLanguage;
	}

	public String getHallName() {
		return HallName;
	}

	public void setHallName(String hallName) {
		HallName = hallName;
	}

	public String getFilmTime() {
		return FilmTime;
	}

	public void setFilmTime(String filmTime) {
		FilmTime = filmTime;
	}

	public String getSeatInfo() {
		return SeatInfo;
	}

	public void setSeatInfo(String seatInfo) {
		SeatInfo = seatInfo;
	}

	/**
	 * The price is returned as text, so callers must parse it before doing arithmetic or
	 * comparisons.
	 */
	public String getOrderPrice() {
		return OrderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		OrderPrice = orderPrice;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getPlatformNo() {
		return PlatformNo;
	}

	public void setPlatformNo(String platformNo) {
		PlatformNo = platformNo;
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
