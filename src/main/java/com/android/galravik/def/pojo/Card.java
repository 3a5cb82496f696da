/*
 * Holds a membership card's number, expiry, points, type and password as strings, with plain
 * accessors and a debug string.
 */
package com.android.galravik.def.pojo;

import java.io.Serializable;

public class Card implements Serializable {

	/**
	 * Explicit version id, so serialization does not depend on a compiler-generated id.
	 */
	private static final long serialVersionUID = 1L;
	private String CardNo;//会员卡卡号
	private String OverdueTime;//会员卡有效期
	private String Point;//会员卡积分
	private String CardType;
    private String Password;//会员卡密码
	
	public String getCardType() {
		return CardType;
	}
	public void setCardType(String cardType) {
		CardType = cardType;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public String getCardNo() {
		return CardNo;
	}
	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}
	public String getOverdueTime() {
		return OverdueTime;
	}
	public void setOverdueTime(String overdueTime) {
		OverdueTime = overdueTime;
	}
	public String getPoint() {
		return Point;
	}
	public void setPoint(String point) {
		Point = point;
	}
	/**
	 * Prints only number, expiry and points; CardType and Password are left out of the text.
	 */
	@Override
	public String toString() {
		return "Card [CardNo=" + CardNo + ", OverdueTime=" + OverdueTime
				+ ", Point=" + Point + "]";
	}
	
	
}
