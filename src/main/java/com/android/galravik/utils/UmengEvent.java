/*
 * Collects 23 event ID strings, 2001 through 2023, each value used once and each labelled in its
 * comment with the screen or user action it marks. Every field is a public static final String, so
 * callers read them without an instance.
 */
package com.android.galravik.utils;

public class UmengEvent {
	
	/**
	 * Fields are grouped by screen area rather than by number, so a new ID has to be checked
	 * against the whole list to keep every value unique.
	 */
	public static final String UMENG_EVENTID_yingyshouye ="2004";    // 轮播图
	public static final String UMENG_EVENTID_yingyxiangqing = "2008";   //影院排期
		
	public static final String UMENG_EVENTID_yingpshouye = "2001";  //影片首页（轮播图首页）
	public static final String UMENG_EVENTID_yingpxiangqing = "2002"; //影片详情
	public static final String UMENG_EVENTID_yingyguanyingma = "2006";   //观影券号码
	public static final String UMENG_EVENTID_yingppinglun = "2003";  //影片详情->影片评论
	
	
	public static final String UMENG_EVENTID_ditu = "2005";  //影院列表->地图
	
	public static final String UMENG_EVENTID_yingyxuanchangci = "2007";  //选场次
		 
		
	
	public static final String UMENG_EVENTID_tijiaodingdan = "2009";  //提交订单
		 
	public static final String UMENG_EVENTID_vipzhifu = "2010";  		//会员卡支付
	public static final String UMENG_EVENTID_kazhifu = "2011";  		//银行卡支付
	public static final String UMENG_EVENTID_xuanzuowei = "2012";  		//选座位
	public static final String UMENG_EVENTID_dingdanxiangqing = "2013";  //订单详情
		   
	
	public static final String UMENG_EVENTID_huodongshouye = "2014";  // 活动首页
		   
	
	public static final String UMENG_EVENTID_wodezhongxin = "2015";   // 我的中心
	public static final String UMENG_EVENTID_wodedingdan = "2016";    // 我的订单
	public static final String UMENG_EVENTID_wodevip = "2017";        // 我的会员
	public static final String UMENG_EVENTID_wodedianyingka = "2018"; // 我的电影卡
		
	 
	public static final String UMENG_EVENTID_xiangkandianying = "2019";  // 想看电影
	public static final String UMENG_EVENTID_shezhi = "2020";            // 设置
	public static final String UMENG_EVENTID_denglu = "2021";            // 登陆
	public static final String UMENG_EVENTID_zhuce = "2022";             // 注册
	public static final String UMENG_EVENTID_yingyuanpinglun = "2023";    // 影院评论
	
	   		 
	
}
