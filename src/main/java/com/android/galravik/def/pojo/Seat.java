/*
 * Describes one seat in a hall layout: identifiers, row and column labels and positions,
 * couple-seat and state codes, all as strings. Two helpers turn the row and column text into ints,
 * and two int counters hold empty-seat counts that callers set.
 */
package com.android.galravik.def.pojo;

/**
 * 影院选座
 * 
 */
public class Seat {
	/**
	 * 座位ID
	 */
	private String SeatID;
	
	/**
	 * 座位名称
	 */
	private String SeatName;
	
	/**
	 * 座位所在的行名
	 */
	private String RowID;
	
	/**
	 * 座位所在的行
	 */
	private String RowNum;
	
	/**
	 * 座位所在的列名
	 */
	private String ColumnID;
	
	/**
	 * 座位所在的列
	 */
	private String ColumnNum;
	
	/**
	 * 1:情侣右座 2:情侣左座 32:普通
	 */
	private String LoveState;
	
	/**
	 * 座位状态
	 */
	private String SeatState;
	
	/**
	 * Both counters start at 0, change only through their setters and are not part of toString.
	 */
	private int leftEmpty=0;
	
	private int rightEmpty=0;
	
	public int getLeftEmpty() {
		return leftEmpty;
	}

	public void setLeftEmpty(int leftEmpty) {
		this.leftEmpty = leftEmpty;
	}

	public int getRightEmpty() {
		return rightEmpty;
	}

	public void setRightEmpty(int rightEmpty) {
		this.rightEmpty = rightEmpty;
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
	/**
	 * 将String类型的设置为Integer
	 * @return
	 */
	public int _getRowNum() {
		// Parses RowID, not RowNum; null or non-numeric text such as "A" is swallowed and yields
		// 0, so a result of 0 cannot be told apart from a real row numbered 0.
		int ret = 0;
		
		try{
			ret = Integer.parseInt(RowID);
		}catch(Exception e) {}
		
		return ret;
	}
	
	/**
	 * 将String类型的设置为Integer类型
	 * @return
	 */
	public int _getColumnNum() {
		// Same rule applied to ColumnID: "12" gives 12, while null or "12a" gives 0.
		int ret = 0;
		
		try{
			ret = Integer.parseInt(ColumnID);
		}catch(Exception e) {}
		
		return ret;
	}

	@Override
	public String toString() {
		return "Seat [ColumnID=" + ColumnID + ", ColumnNum=" + ColumnNum
				+ ", LoveState=" + LoveState + ", RowID=" + RowID
				+ ", RowNum=" + RowNum + ", SeatID=" + SeatID + ", SeatName="
				+ SeatName + ", SeatState=" + SeatState + "]";
	}
	
	
}
