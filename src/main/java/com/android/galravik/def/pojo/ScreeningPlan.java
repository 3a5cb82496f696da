/*
 * Holds one cinema screening: film, cinema and hall identifiers, display and start/end times,
 * prices, card counts and a sale code, all stored as strings. The numeric getters convert the
 * price and card strings each time they are read, treating null or empty as zero. isShowable works
 * out visibility from the IsSale code on every call rather than trusting the stored flag. A
 * separate group of fields (title, isHead, isChildVisible) carries list-layout state that callers
 * set, independent of the screening data.
 */
package com.android.galravik.def.pojo;

import java.io.Serializable;

/**场次*/
public class ScreeningPlan implements Serializable {
	private static final long serialVersionUID = 1L;
	String ScreeningPlanNo;
	String FilmTime;// 显示的时间
	String HallName;// 影厅名

	String FilmID;
	String CinemaID;// 影院ID
	String FilmName;
	String CinemaName;

	/**0 不可选 1 可选 2 未开始*/
	String IsSale="0";
	String CinemaPrice;// 电影原价
	String UserPrice;// tp 价格
	String VipPrice;// tp vip 价格
	String BeginTime;// 开始时间
	String EndTime;// 结束时间
	String Language;// 语言
	String Type;// 版本
	String IsImax;// 类型
	//带引号的JSON数组 ["11","22","33"] 
	private String CardInfo;
	// 卡类型(没指定是什么卡)
	String DHCard;
	//TP 金卡 数量
	String TPGoldCard;
	//TP 银卡 数量
	String TPSilverCard;
	
	String WPPrice;
	private String success;// 返回结果 0 表示失败 非0表示成功
	private String errorInfo;// 错误信息
	/**
	 * 本地生成的字段，用于查看是否可选
	 */
	String FreeStatus;
	/**
	 * 是否显示
	 */
	boolean showable=true;

	/**
	 * Leaves IsSale at "0", so isShowable returns false until setIsSale supplies another value;
	 * every other string field starts null, which the numeric getters turn into 0.
	 */
	public ScreeningPlan() {
	}

	/**
	 * Copies all 23 arguments in order; FreeStatus, showable, title, isHead and isChildVisible are
	 * not parameters and keep their defaults (null, true, "", false, false). Passing null for
	 * IsSale replaces the "0" default and sends isShowable down its exception path.
	 */
	public ScreeningPlan(String ScreeningPlanNo,String FilmTime,String HallName,String FilmID,String CinemaID,String FilmName,
			String CinemaName,String IsSale,String CinemaPrice,String UserPrice,String VipPrice,String BeginTime,
			String EndTime,String Language,String Type,String IsImax,String CardInfo,String DHCard,
			String TPGoldCard,String TPSilverCard,String WPPrice,String success,String errorInfo) {
				this.ScreeningPlanNo=ScreeningPlanNo;
				this.FilmTime=FilmTime;
				this.HallName=HallName;
                this.FilmID=FilmID;
                this.CinemaID=CinemaID;
                this.FilmName=FilmName;
                this.CinemaName=CinemaName;
                this.IsSale=IsSale;
                this.CinemaPrice=CinemaPrice;
                this.UserPrice=UserPrice;
                this.VipPrice=VipPrice;
                this.BeginTime=BeginTime;
                this.EndTime=EndTime;
                this.Language=Language;
                this.Type=Type;
                this.IsImax=IsImax;
                this.CardInfo=CardInfo;
                this.DHCard=DHCard;
                this.TPGoldCard=TPGoldCard;
                this.TPSilverCard=TPSilverCard;
                this.WPPrice=WPPrice;
                this.success=success;
                this.errorInfo=errorInfo;
	}

	/** 是否可以选座位 */
	public String getIsSale() {
		return IsSale;
	}

	public void setIsSale(String isSale) {
		IsSale = isSale;
	}
	public String getFreeStatus() {
		return FreeStatus;
	}

	public void setFreeStatus(String freeStatus) {
		FreeStatus = freeStatus;
	}

	public boolean isShowable() {
		// showable is recomputed from IsSale on each call, so a value passed to setShowable holds
		// only until the next isShowable call; "0" gives false, and any other non-null value such
		// as "1" or "2" gives true.
		try {
			if(getIsSale().equals("0")){
				showable=false;
			}else{
				showable=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return showable;
	}

	public void setShowable(boolean showable) {
		this.showable = showable;
	}
	///////////////////////以下为Adapter效果需要的参数变量

	/**
	 * 历史纪录的Tag
	 */
	private String title="";

	/**
	 * title, isHead and isChildVisible are list display state kept apart from the screening
	 * fields; within this class only toString reads them.
	 */
	public String gettitle() {
		return title;
	}

	public void settitle(String title) {
		this.title = title;
	}

	boolean isHead = false;

	public boolean isHead() {
		return isHead;
	}

	public void setHead(boolean isHead) {
		this.isHead = isHead;
	}

	boolean isChildVisible = false;

	public boolean isChildVisible() {
		return isChildVisible;
	}

	public void setChildVisible(boolean isChildVisible) {
		this.isChildVisible = isChildVisible;
	}

	//////////////////////////////////
	// 以上为Adapter效果需要的变量
	///////////////////////////////

	public String getScreeningPlanNo() {
		return ScreeningPlanNo;
	}

	public void setScreeningPlanNo(String screeningPlanNo) {
		ScreeningPlanNo = screeningPlanNo;
	}

	public String getFilmTime() {
		return FilmTime;
	}

	public void setFilmTime(String filmTime) {
		FilmTime = filmTime;
	}

	public String getHallName() {
		return HallName;
	}

	public void setHallName(String hallName) {
		HallName = hallName;
	}

	public String getFilmID() {
		return FilmID;
	}

	public void setFilmID(String filmID) {
		FilmID = filmID;
	}

	public String getCinemaID() {
		return CinemaID;
	}

	public void setCinemaID(String cinemaID) {
		CinemaID = cinemaID;
	}

	public String getFilmName() {
		return FilmName;
	}

	public void setFilmName(String filmName) {
		FilmName = filmName;
	}

	public String getCinemaName() {
		return CinemaName;
	}

	public void setCinemaName(String cinemaName) {
		CinemaName = cinemaName;
	}

	public String getCinemaPrice() {
		return CinemaPrice;
	}

	public void setCinemaPrice(String cinemaPrice) {
		CinemaPrice = cinemaPrice;
	}

	public double getUserPrice() {
		// Null or "" becomes 0.0; any other text goes straight to Double.parseDouble, so "35"
		// gives 35.0, while text that is not a number, whitespace included, throws
		// NumberFormatException.
		return UserPrice!=null && !UserPrice.equals("") ? Double.parseDouble(UserPrice) : 0.0;
	}

	public void setUserPrice(String userPrice) {
		UserPrice = userPrice;
	}

	public double getVipPrice() {
		// Same rule as getUserPrice, applied to VipPrice.
		return VipPrice!=null && !VipPrice.equals("") ? Double.parseDouble(VipPrice) : 0.0;
	}

	public void setVipPrice(String vipPrice) {
		VipPrice = vipPrice;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getLanguage() {
		return Language;
	}

	public void setLanguage(String language) {
		Language = language;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getIsImax() {
		return IsImax;
	}

	/**
	 * Imax版本就返回true信息
	 * @return
	 */
	public boolean isImax() {
		// True only for exactly "1"; "0", "" or "true" give false, and a null IsImax throws
		// NullPointerException, whereas getIsImax just returns the raw string.
		return IsImax.equals("1") ? true : false;
	}

	public void setIsImax(String isImax) {
		IsImax = isImax;
	}

	public int getDHCard() {
		// Null or "" gives 0, "3" gives 3, and a non-integer string throws NumberFormatException;
		// the gold and silver card getters below follow the same rule.
		return DHCard!=null && !DHCard.equals("") ?Integer.parseInt(DHCard):0;
	}

	public void setDHCard(String dHCard) {
		DHCard = dHCard;
	}

	public int getTPGoldCard() {
		return TPGoldCard!=null && !TPGoldCard.equals("") ? Integer.parseInt(TPGoldCard):0;
	}

	public void setTPGoldCard(String tPGoldCard) {
		TPGoldCard = tPGoldCard;
	}

	public int getTPSilverCard() {
		return TPSilverCard!=null && !TPSilverCard.equals("") ?Integer.parseInt(TPSilverCard):0;
	}

	public void setTPSilverCard(String tPSilverCard) {
		TPSilverCard = tPSilverCard;
	}

	public int getWPPrice() {
		// WPPrice is read as an int, so a decimal string like "12.5" throws NumberFormatException
		// instead of rounding, unlike UserPrice and VipPrice, which are parsed as double.
		return WPPrice!=null && !WPPrice.equals("") ? Integer.parseInt(WPPrice):0;
	}

	public void setWPPrice(String wPPrice) {
		WPPrice = wPPrice;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Prints the raw strings, not the parsed numbers; IsSale, FreeStatus, CardInfo, success
		// and errorInfo are left out.
		return "ScreeningPlan [BeginTime=" + BeginTime + ", CinemaID="
				+ CinemaID + ", CinemaName=" + CinemaName + ", CinemaPrice="
				+ CinemaPrice + ", DHCard=" + DHCard + ", EndTime=" + EndTime
				+ ", FilmID=" + FilmID + ", FilmName=" + FilmName
				+ ", FilmTime=" + FilmTime + ", HallName=" + HallName
				+ ", IsImax=" + IsImax + ", Language=" + Language
				+ ", ScreeningPlanNo=" + ScreeningPlanNo + ", TPGoldCard="
				+ TPGoldCard + ", TPSilverCard=" + TPSilverCard + ", Type="
				+ Type + ", UserPrice=" + UserPrice + ", VipPrice=" + VipPrice
				+ ", WPPrice=" + WPPrice + ", isChildVisible=" + isChildVisible
				+ ", isHead=" + isHead + ", showable=" + showable + ", title="
				+ title + "]";
	}
	
	

}
