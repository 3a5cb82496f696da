/*
 * Holds one order summary as plain strings with getters and setters, plus an isTitle flag and
 * title text carried alongside the order fields. It relies on default Java serialization, so every
 * field listed is written. The fixed serialVersionUID of 1 keeps streams readable when the class
 * changes compatibly.
 */
package com.android.galravik.def.pojo;

import java.io.Serializable;

public class ListOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Fields have package access, so other classes in this package can read and set them without
	 * the accessors.
	 */
	String OrderID, CinemaName, FilmName, FilmTime, OrderState,
			ScreeningPlanNo, OrderComefrom;
	String TicketCode, TicketCount, SerialNo, CreateTime, listOrderState;
	private boolean isTitle = false;
	/**
	 * Starts as "" rather than null, so gettitle returns an empty string until settitle is called
	 * with another value.
	 */
	private String title = "";

	public String getTicketCount() {
		return TicketCount;
	}

	public void setTicketCount(String ticketCount) {
		TicketCount = ticketCount;
	}

	public String getSerialNo() {
		return SerialNo;
	}

	public void setSerialNo(String SerialNo) {
		this.SerialNo = SerialNo;
	}

	public String getTicketCode() {
		return TicketCode;
	}

	public void setTicketCode(String TicketCode) {
		this.TicketCode = TicketCode;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

	/**
	 * listOrderState is a separate field from OrderState. Each has its own accessors, and neither
	 * is derived from the other.
	 */
	public String getlistOrderState() {
		return listOrderState;
	}

	public void setlistOrderState(String listOrderState) {
		this.listOrderState = listOrderState;
	}

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String OrderID) {
		this.OrderID = OrderID;
	}

	public String getCinemaName() {
		return CinemaName;
	}

	public void setCinemaName(String cinemaName) {
		CinemaName = cinemaName;
	}

	public String getFilmName() {
		return FilmName;
	}

	public void setFilmName(String filmName) {
		FilmName = filmName;
	}

	public String getFilmTime() {
		return FilmTime;
	}

	public void setFilmTime(String filmTime) {
		FilmTime = filmTime;
	}

	public String getOrderState() {
		return OrderState;
	}

	public void setOrderState(String orderState) {
		OrderState = orderState;
	}

	public String getScreeningPlanNo() {
		return ScreeningPlanNo;
	}

	public void setScreeningPlanNo(String screeningPlanNo) {
		ScreeningPlanNo = screeningPlanNo;
	}

	public String getOrderComefrom() {
		return OrderComefrom;
	}

	public void setOrderComefrom(String orderComefrom) {
		OrderComefrom = orderComefrom;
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

}
