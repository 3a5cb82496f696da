package com.android.galravik.bean;

import java.io.Serializable;

/**
 * 注册用户信息
 */
public class PeopleInfo implements Serializable{
	private static final long serialVersionUID = 8843406890008481975L;
	/**
	 * 用户编号
	 */
	private String userId;
	/**
	 * 手机号
	 */
	private String mobile;
	/**
	 * 昵称
	 */
	private String nickName;
	/**
	 * 用户头像
	 */
	private String userPicture;
	/**
	 * 性别
	 */
	private String sex;
	/**
	 * 会员余额
	 */
	private String vipBalance;
	/**
	 * 积分
	 */
	private String scores;
	private String success;
	private String errorInfo;
	public PeopleInfo(String userId, String mobile, String nickName,
			String userPicture, String sex, String vipBalance, String scores,
			String success, String errorInfo) {
		super();
		this.userId = userId;
		this.mobile = mobile;
		this.nickName = nickName;
		this.userPicture = userPicture;
		this.sex = sex;
		this.vipBalance = vipBalance;
		this.scores = scores;
		this.success = success;
		this.errorInfo = errorInfo;
	}
}
