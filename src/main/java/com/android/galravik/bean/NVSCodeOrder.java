/*
 * Holds one redemption-code order as strings: order, cinema and city identifiers, product and pay
 * type, price, creation time, two code values, state and phone number. It also keeps the success
 * flag and error text of the reply it came from. Values are stored and returned exactly as given,
 * with no parsing or validation, so callers must convert the price or time themselves. It is
 * created empty and filled by setters, or filled in one step by the all-argument constructor.
 */
package com.android.galravik.bean;

import java.io.Serializable;

/**
 * 非VS型兑换码（第二方）
 * 
 */
public class NVSCodeOrder implements Serializable {
	/**
	 * A fixed serialization version id; changing it makes previously serialized orders unreadable
	 * as this class.
	 */
	private static final long serialVersionUID = 8843406890008481975L;
	private String OrderID; // 订单号
	private String CinemaID;// 影院编号
	private String CinemaName;// 影院名称
	private String VSCodeType;// 产品类型
	private String PayType;// 订单类型
	private String OrderPrice;// 订单价格
	private String CreateTime;// 订单创建时间
	private String PlatformNo;// 消费码
	private String PayContent;// 取票码
	private String OrderState;// 订单状态
	private String Mobile;// 电话号码
	private String CityID;// 城市编号
	private String CityName;// 城市名字
	private String ProductName; //产品类型

	private String success;// 成功失败的标志
	private String errorInfo;// 错误信息

	public NVSCodeOrder() {
		super();
	}

	/**
	 * Copies sixteen String parameters into the fields of matching name, in the order listed,
	 * without any checks, so null stays null. Because every parameter is a String, a swapped
	 * argument compiles silently, and the call site order must match this list exactly.
	 */
	public NVSCodeOrder(String orderID, String cinemaID, String cinemaName,
			String vSCodeType, String payType, String orderPrice,
			String createTime, String platformNo, String payContent,
			String orderState, String mobile, String cityID, String cityName,
			String productName,String success, String errorInfo) {
		super();
		OrderID = orderID;
		CinemaID = cinemaID;
		CinemaName = cinemaName;
		VSCodeType = vSCodeType;
		PayType = payType;
		OrderPrice = orderPrice;
		CreateTime = createTime;
		PlatformNo = platformNo;
		PayContent = payContent;
		OrderState = orderState;
		Mobile = mobile;
		CityID = cityID;
		CityName = cityName;
		ProductName = productName;
		Mobile = mobile;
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

	public String getVSCodeType() {
		return VSCodeType;
	}

	public void setVSCodeType(String vSCodeType) {
		VSCodeType = vSCodeType;
	}

	public String getPayType() {
		return PayType;
	}

	public void setPayType(String payType) {
		PayType = payType;
	}

	/**
	 * The price stays text and no numeric form is offered, so any arithmetic on it needs a parse
	 * by the caller.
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

	public String getPayContent() {
		return PayContent;
	}

	public void setPayContent(String payContent) {
		PayContent = payContent;
	}

	/**
	 * The state is an uninterpreted string; no allowed values or transitions are enforced here.
	 */
	public String getOrderState() {
		return OrderState;
	}

	public void setOrderState(String orderState) {
		OrderState = orderState;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String cityID) {
		CityID = cityID;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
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
