/*
 * Holds an order that needs no ticket pickup: code number, quantity, expiry, phone, payment
 * details, cinema, city and product data, location, price, creation time, state and user token.
 * Every value is a string stored and returned unchanged, with no parsing or validation, so any
 * number or date conversion is left to callers. There is no explicit constructor, so an instance
 * is built empty and filled through the setters; AuthToken is the only field that starts non-null.
 */
package com.android.galravik.def.pojo;

import java.io.Serializable;

/**
 * 无需取票的订单信息
 *
 */
public class VSCodeOrder implements Serializable {
	/**
	 * CodeNo 取票号
	 * BuyCount 购买数量
	 * EndData 券到期日
	 * Mobile 用户手机号
	 * PayContent 支付信息
	 * PlatformNo 第三方支付流水号
	 * OrderID 订单ID
	 * CinemaID 影院ID
	 * CinemaName 影院名称
	 * VSCodeType 订单属性
	 * 			  1：影院电影票
	 * 			  2：影院小吃券
	 * 			  3：影院小吃套餐
	 * 			  4：影院爆米花兑换券
	 * PayType 支付方式
	 * OrderPrice 订单价格
	 * CreateTime 订单生成日期时间戳
	 * AuthToken 用户的唯一标识
	 * OrderState 订单状态  0---未支付，1---已支付
	 * CityName 订单所在城市名称
	 * ProductName 商品名称
	 * CityID 城市ID
	 * ProductID 商品ID
	 * **/
	private String CodeNo;

	/**
	 * 订单状态，0未支付，1为已支付
	 */
	private String OrderState;
	/**
	 * Latitude and Longitude are not in the field list above; they stay as strings, no accessor
	 * here parses them, and toString leaves them out.
	 */
	private String Latitude;
	private String Longitude;
	private String BuyCount;
	private String EndData;
	private String Mobile;
	private String PayContent;
	private String PlatformNo;
	private String OrderID;
	private String CinemaID;
	private String CinemaName;
	private String VSCodeType;
	private String PayType;
	private String OrderPrice;
	private String CreateTime;
	private String CityName;
	private String CityID;
	private String ProductID;
	private String ProductName;
	/**
	 * Package-private and defaulted to "", so getAuthToken returns "" rather than null before
	 * setAuthToken is called, while all other fields start null.
	 */
	String AuthToken="";
	
	

	/**
	 * Returns the raw state text; the class does not check it against "0" or "1".
	 */
	public String getOrderState() {
		return OrderState;
	}

	public void setOrderState(String orderState) {
		OrderState = orderState;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getCodeNo() {
		return CodeNo;
	}

	public void setCodeNo(String codeNo) {
		CodeNo = codeNo;
	}

	/**
	 * BuyCount is text as received; the class never checks it is numeric, so callers parse the
	 * count themselves.
	 */
	public String getBuyCount() {
		return BuyCount;
	}

	public void setBuyCount(String buyCount) {
		BuyCount = buyCount;
	}

	public String getEndData() {
		return EndData;
	}

	public void setEndData(String endData) {
		EndData = endData;
	}

	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String productID) {
		ProductID = productID;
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

	public String getPayContent() {
		return PayContent;
	}

	public void setPayContent(String payContent) {
		this.PayContent = payContent;
	}

	public String getPlatformNo() {
		return PlatformNo;
	}

	public void setPlatformNo(String platformNo) {
		this.PlatformNo = platformNo;
	}

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		this.OrderID = orderID;
	}

	public String getCinemaID() {
		return CinemaID;
	}

	public void setCinemaID(String cinemaID) {
		this.CinemaID = cinemaID;
	}

	public String getCinemaName() {
		return CinemaName;
	}

	public void setCinemaName(String cinemaName) {
		this.CinemaName = cinemaName;
	}

	/**
	 * Returns the raw type code text; nothing here checks it against the four codes listed above.
	 */
	public String getVSCodeType() {
		return VSCodeType;
	}

	public void setVSCodeType(String vSCodeType) {
		this.VSCodeType = vSCodeType;
	}

	public String getPayType() {
		return PayType;
	}

	public void setPayType(String payType) {
		this.PayType = payType;
	}

	/**
	 * OrderPrice is kept as text, with no decimal parsing or rounding done here.
	 */
	public String getOrderPrice() {
		return OrderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.OrderPrice = orderPrice;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}

	public String getAuthToken() {
		return AuthToken;
	}

	public void setAuthToken(String authToken) {
		this.AuthToken = authToken;
	}

	@Override
	public String toString() {
		// Covers the order, cinema, city and product fields but leaves out OrderState, Latitude,
		// Longitude and AuthToken; null fields print as "null".
		return "VSCodeOrder [BuyCount=" + BuyCount + ", CinemaID=" + CinemaID
				+ ", CinemaName=" + CinemaName + ", CityID=" + CityID
				+ ", CityName=" + CityName + ", CodeNo=" + CodeNo
				+ ", CreateTime=" + CreateTime + ", EndData=" + EndData
				+ ", Mobile=" + Mobile + ", OrderID=" + OrderID
				+ ", OrderPrice=" + OrderPrice + ", PayContent=" + PayContent
				+ ", PayType=" + PayType + ", PlatformNo=" + PlatformNo
				+ ", ProductID=" + ProductID + ", ProductName=" + ProductName
				+ ", VSCodeType=" + VSCodeType + "]";
	}
}
