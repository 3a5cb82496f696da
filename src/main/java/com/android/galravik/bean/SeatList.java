/*
 * Holds a single seat as strings: seat id and name, row and column ids and numbers, a couple-seat
 * marker and the seat state, along with the reply's success flag and error text. Nothing is
 * parsed, so row and column numbers used for layout stay text until a caller converts them. The
 * state values carry no meaning inside this class.
 */
package com.android.galravik.bean;

import java.io.Serializable;

/**
 * 座位实体
 * 
 */
public class SeatList implements Serializable {
	private static final long serialVersionUID = 8843406890008481975L;

	private String SeatID;
	private String SeatName;
	/**
	 * Row and column each have both an ID field and a Num field. They are stored independently,
	 * and nothing here ties them together or checks that they agree.
	 */
	private String RowID;
	private String RowNum;
	private String ColumnID;
	private String ColumnNum;
	/**
	 * An uninterpreted string; which values mark a couple seat is decided outside this class.
	 */
	private String LoveState; // 情侣座
	private String SeatState;

	private String success;
	private String errorInfo;// 错误信息

	public SeatList() {
		super();
	}

	/**
	 * Copies ten String parameters into the fields of the same name with no checks. Order matters,
	 * because the compiler cannot catch two swapped strings.
	 */
	public SeatList(String seatID, String seatName, String rowID,
			String rowNum, String columnID, String columnNum, String loveState,
			String seatState, String success, String errorInfo) {
		super();
		SeatID = seatID;
		SeatName = seatName;
		RowID = rowID;
		RowNum = rowNum;
		ColumnID = columnID;
		ColumnNum = columnNum;
		LoveState = loveState;
		SeatState = seatState;
		this.success = success;
		this.errorInfo = errorInfo;
	}

	public String getSeatID() {
		return SeatID;
	}

	public void setSeatID(String seatID) {
		SeatID = seatID;
	}

	public String getSeatName() {
		return SeatName;
	}

	public void setSeatName(String seatName) {
		SeatName = seatName;
	}

	public String getRowID() {
		return RowID;
	}

	public void setRowID(String rowID) {
		RowID = rowID;
	}

	public String getRowNum() {
		return RowNum;
	}

	public void setRowNum(String rowNum) {
		RowNum = rowNum;
	}

	public String getColumnID() {
		return ColumnID;
	}

	public void setColumnID(String columnID) {
		ColumnID = columnID;
	}

	public String getColumnNum() {
		return ColumnNum;
	}

	public void setColumnNum(String columnNum) {
		ColumnNum = columnNum;
	}

	public String getLoveState() {
		return LoveState;
	}

	public void setLoveState(String loveState) {
		LoveState = loveState;
	}

	public String getSeatState() {
		return SeatState;
	}

	public void setSeatState(String seatState) {
		SeatState = seatState;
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

}
