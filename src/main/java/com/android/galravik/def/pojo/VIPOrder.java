/*
 * Holds one membership-card order as plain strings: order and payment IDs, the actual and member
 * prices, description, payment type and content, creation time and state. It adds a header flag
 * and title so that one list can mix group headings with orders, plus the user's session token.
 */
package com.android.galravik.def.pojo;

import java.io.Serializable;

/*
 * 会员卡订单信息
 */
public class VIPOrder implements Serializable {
	private static final long serialVersionUID = 1L;
	String OrderID;
	String RealityPrice;
	String VIPPrice;
	String PayOrderID;
	String Discription;
	String PayType;
	String CreateTime;
	String PayContent;
	String OrderState;

	/**
	 * Adapter布局时需要的分组信息
	 */
	private boolean isTitle = false;

	/**
	 * A header row sets isTitle to true and fills title; an ordinary order keeps false and "".
	 */
	public boolean isTitle() {
		return isTitle;
	}

	public void setTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}

	private String title = "";

	public String gettitle() {
		return title;
	}

	public void settitle(String title) {
		this.title = title;
	}

	/**
	 * 用户的会话ID
	 */

	String AuthToken = "";

	/**
	 * Leaves every order field null; only AuthToken, title and isTitle have non-null defaults.
	 */
	public VIPOrder() {
	}

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	/**
	 * Prices are kept as the strings received; no getter parses them, so callers convert
	 * RealityPrice and VIPPrice themselves.
	 */
	public String getRealityPrice() {
		return RealityPrice;
	}

	public void setRealityPrice(String realityPrice) {
		RealityPrice = realityPrice;
	}

	public String getVIPPrice() {
		return VIPPrice;
	}

	public void setVIPPrice(String vIPPrice) {
		VIPPrice = vIPPrice;
	}

	public String getPayOrderID() {
		return PayOrderID;
	}

	public void setPayOrderID(String payOrderID) {
		PayOrderID = payOrderID;
	}

	public String getDiscription() {
		return Discription;
	}

	public void setDiscription(String discription) {
		Discription = discription;
	}

	public String getPayType() {
		return PayType;
	}

	public void setPayType(String payType) {
		PayType = payType;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getPayContent() {
		return PayContent;
	}

	public void setPayContent(String payContent) {
		PayContent = payContent;
	}

	public String getOrderState() {
		return OrderState;
	}

	public void setOrderState(String orderState) {
		OrderState = orderState;
	}

	public String getAuthToken() {
		return AuthToken;
	}

	public void setAuthToken(String aT) {
		AuthToken = aT;
	}

}
