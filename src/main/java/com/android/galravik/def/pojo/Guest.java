package com.android.galravik.def.pojo;

import java.io.Serializable;

/**
 * 登录用户
 */
public class Guest implements Serializable {

	private static final long serialVersionUID = 1L;
	private String UserID;//用户ID
	private String Type;//登录类型："" 未登录，"0" 网票帐号，"1" 合作帐号
	private String UserType;//用户类型，"1" 为支付宝渠道用户
	private String Nickname;//昵称
	private String Mobile;//手机号
	private String VIPBalance;//VIP余额
	private String Score;//积分
	private String UserPicture;//头像
	private String RealName;
	private String Email;
	private String AlipayMobile;
	private String AlipayUserId;

	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getUserType() {
		return UserType;
	}
	public void setUserType(String userType) {
		UserType = userType;
	}
	public String getNickname() {
		return Nickname;
	}
	public void setNickname(String nickname) {
		Nickname = nickname;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getVIPBalance() {
		return VIPBalance;
	}
	public void setVIPBalance(String vIPBalance) {
		VIPBalance = vIPBalance;
	}
	public String getScore() {
		return Score;
	}
	public void setScore(String score) {
		Score = score;
	}
	public String getUserPicture() {
		return UserPicture;
	}
	public void setUserPicture(String userPicture) {
		UserPicture = userPicture;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getAlipayMobile() {
		return AlipayMobile;
	}
	public void setAlipayMobile(String alipayMobile) {
		AlipayMobile = alipayMobile;
	}
	public String getAlipayUserId() {
		return AlipayUserId;
	}
	public void setAlipayUserId(String alipayUserId) {
		AlipayUserId = alipayUserId;
	}
}
