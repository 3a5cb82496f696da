package com.android.galravik.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.android.galravik.bean.AdManage;
import com.android.galravik.bean.AttentionFilmList;
import com.android.galravik.bean.CinemaList;
import com.android.galravik.bean.FilmDataDetail;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.pojo.VSCodeOrder;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.def.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局常量和共享数据
 */
public class Constant {

	/** 测试环境 */
	public static final boolean TESTENVIRONMENT = false;
	/** 打开加速 */
	public static final boolean OPENMATOSDK = false;

	/** 接口帐号（占位） */
	public static String getUser() {
		return "YOUR_API_USER";
	}

	public static String getPass() {
		return "YOUR_API_PASS";
	}

	public static String getTestUser() {
		return "YOUR_TEST_API_USER";
	}

	public static String getTestPass() {
		return "YOUR_TEST_API_PASS";
	}

	/** 接口版本号 */
	public static String getVersion() {
		return "1.0";
	}

	public static class TradeCore_Msg {
		public static final String TRADE_SUCCESS = "true";
		public static final String TRADE_FALSE = "false";
		public static List<CinemaList> cmlist;
		/** 正在热映 */
		public static List<FilmDataDetail> ryfdlist;
		/** 即将上映 */
		public static List<FilmDataDetail> syfdlist;
		public static List<AdManage> hbAdManageList;
		public static List<AdManage> filmTopAdmanageList;
		public static List<AdManage> cinemaTopAdmanageList;
		public static List<AttentionFilmList> attentionlist;
		public static boolean ishaveFilmTopAd = true;
		public static boolean ishaveCinemaTopAd = true;
		/** 经度 */
		public static double jingdu;
		/** 纬度 */
		public static double weidu;
	}

	public static List<Activity> activityList = new ArrayList<Activity>();
	public static String citycode = "1";
	public static boolean showwait;
	public static int isHbtStyle;
	public static Class<?> movieClass;
	/** "", "HB", "LB" */
	public static String CURR_MODE = "";
	/** "", "ZZRY", "JJSY" */
	public static String CURR_PAGE = "";
	public static String IMEI = "";
	/** "", "District", "Circle" */
	public static String SELECTTYPE = "";
	public static String ITEMNAME = "";
	public static String lastseat = "";
	public static VSCodeOrder ticket;
	public static int screenwidth;
	public static int screenheight;
	public static int WIDTH;
	public static String IMAGE_COVER_DIR = "cover";
	public static final String attention = "1";
	public static final String unattention = "0";

	/** 渠道类型，"1" 为支付宝渠道 */
	public static String CHANNETYPE = "0";
	public static String ALIPAY_USER_ID = "";
	public static String APP_ID = "YOUR_ALIPAY_APP_ID";
	public static String ALIPAY_REALNAME = "";
	public static String ALIPAY_MOBILE = "";
	public static String ALIPAY_EMAIL = "";
	public static String ALIPAY_ALIPAYUSERID = "";

	public static int getScreenWidth(Activity activity) {
		return Util.getScreenMetrics(activity)[0];
	}

	public static int getScreenHeight(Activity activity) {
		return Util.getScreenMetrics(activity)[1];
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 获取登录用户，未登录时提示登录
	 */
	public static Guest getGuest(Context context, Activity activity, String from) {
		Guest guest = Preference.getGuest(context);
		if (TextUtils.isEmpty(guest.getType())) {
			Util.showLoginDialog(activity, from);
		}
		return guest;
	}
}
