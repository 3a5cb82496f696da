/*
 * Persists user, city, sharing-account and flag values in one private SharedPreferences file, and
 * also holds a few process-wide static values that are never written to it. Every getter opens the
 * file by PREFS_NAME and returns the stored value or a fixed default. Every saver puts one or more
 * entries through an Editor and calls commit, which writes before returning. Keys built from the
 * guest id read "guestid" at call time, so per-user values such as the often-cinema id depend on
 * saveGuest having run first; otherwise they land under a key with an empty prefix. getGuest and
 * getCity rebuild objects from the same keys that saveGuest and saveCity write.
 */
package com.android.galravik.def.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;

import com.android.galravik.def.pojo.City;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class Preference {

	/**
	 * Every method opens the file by this name, so changing it leaves all previously stored values
	 * unreachable.
	 */
	private static final String PREFS_NAME = "GalraVikCache";

	/**
	 * Kept in memory only: no method here reads or writes it, so its contents are lost when the
	 * process ends.
	 */
	public static List<City> cityList_preference = new ArrayList<City>();

	/**
	 * Key shared by getImeiId and saveImei.
	 */
	public static final String IMEI_ID = "imei_id";

	/**
	 * Key for the getPushMSGID/setPushMSGID pair; the next key belongs to the separate
	 * getShowPushMSGID/setShowPushMSGID pair, so the two ids are stored independently.
	 */
	public static final String PREF_KEY_PUSH_MSG_ID = "push_msg_id";
	public static final String PREF_KEY_SHOW_PUSH_MSG_ID = "push_show_msg_id";
	// 定位得到的gps城市名称
	public static String curGpsCity = "";

	/**
	 * This and the following static flags are plain fields, not persisted: they start at the value
	 * shown on each process start and any class can change them, so they carry state between
	 * screens only while the process lives.
	 */
	public static boolean isLoginChanged = false;
	
	public static boolean isOftenCinemaChanged = false;  // 常用影院修改
	
	/**
	 * Starts at 0 on each process start; no method in this class updates it.
	 */
	public static long TimeInterval = 0;

	public static boolean showMainRedpoint = false; 
	
	public static boolean showOrderRedpoint = false;
	
	public static boolean showTaOrderRedpoint = false;
	
	public static boolean isAliStartInstall = false;
	
	/**
	 * Plain int constants; no method in this class uses either of them.
	 */
	public static final int RESULT_CANTACT_PERSON = 1;

	public static final int RESULT_CODE_LOGIN_ACTIVITY = 0;// 登录页面返回时

	/**
	 * Returns an empty string when no guest was saved; the result also prefixes the often-cinema
	 * key below.
	 */
	public static String getGuestId(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getString("guestid", "");
	}

	/**
	 * Returns the value savePassword stored, or an empty string when none was saved.
	 */
	public static String getPassword(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getString("password", "");
	}

	public static void saveUserName(Context context, String username) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("username", username);
		editor.commit();
	}
	public static String getUserName(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getString("username", "");
	}

	public static void saveZdLogin(Context context, boolean zdLogin) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("zdLogin", zdLogin);
		editor.commit();
	}
	public static String getOftenCinemaId(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		
		// The key is the current guest id followed by oftenCinema: with guest id 123 it is
		// 123oftenCinema, and with no guest saved it is just oftenCinema, so each user keeps a
		// separate value.
		return settings.getString(getGuestId(context) + "oftenCinema", "");
	}
	public static void saveOftenCinemaId(Context context, String oftenCinema) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// The guest id is read at call time, so calling this before saveGuest, or after a
		// different guest is saved, stores the value where getOftenCinemaId for the intended user
		// will not find it.
		editor.putString(getGuestId(context) + "oftenCinema", oftenCinema);
		editor.commit();
	}
	public static boolean getZdLogin(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		
		// Defaults to false when saveZdLogin was never called.
		return settings.getBoolean("zdLogin", false);
	}

	public static void savePassword(Context context, String password) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("password", password);
		editor.commit();
	}

	/**
	 * 保存用户信息
	 */
	public static void saveGuest(Context context, Guest guest) {
		// These logs dereference guest before any write, so a null guest throws here and nothing
		// is stored.
		Log.w("", "1===================================" + guest.getEmail());
		Log.w("", "2===================================" + guest.getAlipayMobile());
		Log.w("", "3===================================" + guest.getAlipayUserId());
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// Each key written here is read back by getGuest under the same name, so renaming one
		// needs the matching change there; note that getEmail is stored under alipayemail.
		editor.putString("guestid", guest.getUserID());
		editor.putString("guestname", guest.getNickname());
		editor.putString("guestamount", guest.getVIPBalance());
		editor.putString("guestmobile", guest.getMobile());
		editor.putString("userPicture", guest.getUserPicture());
		editor.putString("score", guest.getScore());
		editor.putString("type", guest.getType());
		editor.putString("usertype", guest.getUserType());
		editor.putString("realName", guest.getRealName());
		editor.putString("alipaymobile", guest.getAlipayMobile());
		editor.putString("alipayemail", guest.getEmail());
		editor.putString("alipayuserid", guest.getAlipayUserId());
		
		// When the channel constant equals "1", empty or null fields are replaced by values from
		// Constant; these later puts override the ones above because the last put for a key in one
		// Editor wins. For example, a guest with an empty real name gets Constant.ALIPAY_REALNAME
		// stored under realName.
		if (Constant.CHANNETYPE.equals("1")) {
			if (TextUtils.isEmpty(guest.getRealName())) {
				editor.putString("realName", Constant.ALIPAY_REALNAME);
			}
			
			if (TextUtils.isEmpty(guest.getAlipayMobile())) {
				editor.putString("alipaymobile", Constant.ALIPAY_MOBILE);
			}
			
			if (TextUtils.isEmpty(guest.getEmail())) {
				editor.putString("alipayemail", Constant.ALIPAY_EMAIL);
			}
			
			if (TextUtils.isEmpty(guest.getAlipayUserId())) {
				editor.putString("alipayuserid", Constant.ALIPAY_ALIPAYUSERID);
			}
		}
		// A single commit for all fields, so the whole guest record is written in one step.
		editor.commit();
	}

	/**
	 * 获取用户信息
	 */
	public static Guest getGuest(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Always returns a new Guest, never null; missing keys become empty strings, so an empty
		// user id is the only sign that no guest was saved.
		Guest guest = new Guest();
		guest.setUserID(settings.getString("guestid", ""));
		guest.setVIPBalance(settings.getString("guestamount", ""));// 余额
		guest.setMobile(settings.getString("guestmobile", ""));
		guest.setNickname(settings.getString("guestname", ""));
		guest.setUserPicture(settings.getString("userPicture", ""));
		guest.setScore(settings.getString("score", ""));
		guest.setType(settings.getString("type", ""));
		guest.setUserType(settings.getString("usertype", ""));
		guest.setRealName(settings.getString("realName", ""));
		guest.setAlipayMobile(settings.getString("alipaymobile", ""));
		guest.setEmail(settings.getString("alipayemail", ""));
		guest.setAlipayUserId(settings.getString("alipayuserid", ""));
		return guest;
	}

	/**
	 * 保存广告url
	 */
	public static void savePosterUrl(Context context, String posterurl) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Overwrites any earlier poster url; getPosterUrl returns an empty string until one is
		// saved.
		editor.putString("posterurl", posterurl);
		editor.commit();
	}

	public static String getPosterUrl(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getString("posterurl", "");
	}

	/**
	 * 保存城市
	 */
	public static void saveCity(Context context, City city) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// Reads city.CityID before any write, so a null city throws here.
		System.out.println("city.CityID-->" + city.CityID);
		editor.putString("cityid", city.CityID);
		editor.putString("cityname", city.CityName);
		editor.putString("province", city.ProvinceName);
		// Coordinates are stored as text by string concatenation, whatever their type; a null
		// value would be stored as the text null. getCity hands these strings back to setLatitude
		// and setLongitude.
		editor.putString("latitude", city.getLatitude() + "");
		editor.putString("longitude", city.getLongitude() + "");
		editor.commit();
	}

	/**
	 * 获取上一次选择的城市
	 */
	public static City getCity(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);

		// getString throws if the key holds a non-string value; the catch leaves cityId null, so
		// the method returns null instead of failing.
		String cityId = null;
		try {
			cityId = settings.getString("cityid", "");
		} catch (Exception e) {
		}
		City city = null;
		// Returns null when no city id was saved; name and province default to empty strings and
		// are not checked.
		if (null != cityId && !TextUtils.isEmpty(cityId)) {

			city = new City(cityId, settings.getString("cityname", ""),
					settings.getString("province", ""));
			city.setLatitude(settings.getString("latitude", ""));
			city.setLongitude(settings.getString("longitude", ""));
		}
		return city;
	}
	
	public static boolean getSina(Context context){
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Defaults to false until saveSina stores a value.
		return settings.getBoolean("sina", false);
	}
	
	public static void saveSina(Context context, boolean isSina) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("sina", isSina);
		editor.commit();
	}

	public static String getSinaWeiboToken(Context c, String userid) {
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// The key is the user id followed by SINA, e.g. 42SINA for user 42; saveSinaWeiboToAccount
		// writes the same key.
		return settings.getString(userid+"SINA", "");
	}
	
	public static void saveSinaWeiboToAccount(Context context, String senderId, String senderName) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// Shares its key with getSinaWeiboToken; the SINA2 and SECRET keys below stay distinct
		// because keys match exactly, not by prefix.
		editor.putString(senderId+"SINA", senderName);
		editor.commit();
	}
	
	public static String getQQWeiboToken(Context c, String userid) {
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Reads userid followed by QQ, the key saveQQWeiboToAccount writes, and returns an empty
		// string when unset.
		return settings.getString(userid+"QQ", "");
	}
	
	public static void saveSinaSecret(Context context, String userid, String senderName) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// For user 42 this key is 42SINASECRET, read back by getSinaSecket.
		editor.putString(userid+"SINA"+"SECRET", senderName);
		editor.commit();
	}
	
	public static void saveQQSecret(Context context, String userid, String senderName) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// For user 42 this key is 42QQSECRET, read back by getQQSecket.
		editor.putString(userid+"QQ"+"SECRET", senderName);
		editor.commit();
	}
	
	public static void saveQQWeiboToAccount(Context context, String senderId, String senderName) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString(senderId+"QQ", senderName);
		editor.commit();
	}
	
	public static void saveSinaWeibo2ToAccount(Context context, String senderId, String senderName) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		// Writes userid followed by SINA2, the key getSinaWeibo2Token reads.
		editor.putString(senderId+"SINA2", senderName);
		editor.commit();
	}
	
	public static void saveAlipass(Context context, boolean isSina) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("Alipass", isSina);
		editor.commit();
	}
	
	public static boolean getAlipass(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Unlike the sina and tx flags, this one defaults to true, so it reads true until
		// saveAlipass stores false.
		return settings.getBoolean("Alipass", true);
	}
	
	public static String getSinaWeibo2Token(Context c, String userid) {
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getString(userid+"SINA2", "");
	}
	
	public static String getQQSecket(Context c, String userid) {
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getString(userid+"QQ"+"SECRET", "");
	}
	public static String getSinaSecket(Context c, String userid) {
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getString(userid+"SINA"+"SECRET", "");
	}
	
	public static boolean getTx(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Defaults to false until saveTx stores a value.
		return settings.getBoolean("tx", false);
	}
	public static void saveTx(Context context, boolean isSina) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("tx", isSina);
		editor.commit();
	}
	/*
	 * ActionGuider
	 */
	public static void saveActionGuider(Context c, boolean isshow){
		// Each guider pair below follows one pattern: the saver writes a boolean under the
		// guider's own key, and the getter reads it with a default of true, so a guider reads true
		// on first use and changes only after its saver is called.
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("ActionGuider", isshow);
		editor.commit();
	}
	public static boolean getActionGuider(Context c){
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getBoolean("ActionGuider",true);
	}

	/*
	 * FilmGuider
	 */
	public static void saveFilmGuider(Context c, boolean isshow){
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("FilmGuider", isshow);
		editor.commit();
	}
	
	public static boolean getFilmGuider(Context c){
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getBoolean("FilmGuider",true);
	}
	
	/*
	 * FilmInfoGuider
	 */
	public static void saveFilmInfoGuider(Context c, boolean isshow){
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("FilmInfoGuider", isshow);
		editor.commit();
	}
	
	public static boolean getFilmInfoGuider(Context c){
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getBoolean("FilmInfoGuider",true);
	}
		
	/*
	 * CinnmaListGuider
	 */
	public static void saveCinnmaListGuider(Context c, boolean isshow){
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("CinnmaListGuider", isshow);
		editor.commit();
	}
	
	public static boolean getCinnmaListGuider(Context c){
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getBoolean("CinnmaListGuider",true);
	}
	/*
	 * MyCenterGuider
	 */
	public static void saveMyCenterGuider(Context c, boolean isshow){
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("MyCenterGuider", isshow);
		editor.commit();
	}
	
	public static boolean getMyCenterGuider(Context c){
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getBoolean("MyCenterGuider",true);
	}
	
	/*
	 * SubmitOrderGuider
	 */
	public static void saveSubmitOrderGuider(Context c, boolean isshow){
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("SubmitOrderGuider", isshow);
		editor.commit();
	}
	
	public static boolean getSubmitOrderGuider(Context c){
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getBoolean("SubmitOrderGuider",true);
	}

	/*
	 * SeatGuider
	 */
	public static void saveSeatGuider(Context c, boolean isshow){
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("SeatGuider", isshow);
		editor.commit();
	}
	
	public static boolean getSeatGuider(Context c){
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getBoolean("SeatGuider",true);
	}
	
	/*
	 * VSCodeTypeGuider
	 */
	public static void saveVSCodeTypeGuider(Context c, boolean isshow){
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("VSCodeTypeGuider", isshow);
		editor.commit();
	}
	
	public static boolean getVSCodeTypeGuider(Context c){
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		return settings.getBoolean("VSCodeTypeGuider",true);
	}
	
	/*
	 * ScreeningPlanGuider
	 */
	public static void saveScreeningPlanGuider(Context c, boolean isshow){
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean("ScreeningPlanGuider", isshow);
		editor.commit();
	}
	
	public static boolean getScreeningPlanGuider(Context c){
		SharedPreferences settings = c.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// Each guider key is independent, so saving one guider leaves the others unchanged.
		return settings.getBoolean("ScreeningPlanGuider",true);
	}

	public static String getImeiId(Context context) {
        // Returns an empty string when no imei was saved; the null assignment below is always
        // replaced by the getString result.
        SharedPreferences sPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String imei = null;
        imei = sPref.getString(IMEI_ID, "");
        return imei;
    }
	
	public static void saveImei(Context context, String imei) {
		SharedPreferences sPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Editor edit = sPref.edit();
		edit.putString(IMEI_ID, imei);
		edit.commit();
	}
    
    public static String getPushMSGID(Context context){
    	SharedPreferences sPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns an empty string until setPushMSGID stores an id.
        return sPref.getString(PREF_KEY_PUSH_MSG_ID, "");
    }
    
    public static void setPushMSGID(Context context,String id){
    	SharedPreferences sPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Editor edit = sPref.edit();
		edit.putString(PREF_KEY_PUSH_MSG_ID, id);
		edit.commit();
    }
    
    public static String getShowPushMSGID(Context context){
    	SharedPreferences sPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Read independently of the push message id above; this class never compares the two.
        return sPref.getString(PREF_KEY_SHOW_PUSH_MSG_ID, "");
    }
    
    public static void setShowPushMSGID(Context context,String id){
    	SharedPreferences sPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		Editor edit = sPref.edit();
		edit.putString(PREF_KEY_SHOW_PUSH_MSG_ID, id);
		edit.commit();
    }

}
