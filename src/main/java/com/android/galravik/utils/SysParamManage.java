/*
 * Stores app settings as string key-value pairs in one private SharedPreferences file named by
 * ParamName.SHARED_SYSPARAM_NAME. Every public getter and setter goes through two private methods,
 * inputParam and getParam. Both open the file on first use and keep it in a static field shared
 * across the process. Getters return a fixed default when a key was never saved, such as OPEN for
 * push, HB for display type, 500 for distance and 1.0 for version. Setters save with a synchronous
 * commit.
 */
package com.android.galravik.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.galravik.common.WPWException;

/**
 * <p>Title:SysParamManage</p>
 * <p>Description:系统参数持久化管理，通过传入key-value对<br />
 * 使用 Android 本地文件存储 SharedPreferences <br />
 *
 */
@SuppressLint("WorldWriteableFiles")
public class SysParamManage {
	/**
	 * Opened from whichever Context first reaches inputParam or getParam, then reused for all
	 * later calls.
	 */
	private static SharedPreferences sharedPreferences;
	/**
	 * 默认版本
	 */
	private static final String DEFVERSION = "1.0";
	/**
	 * Values stored for the push setting; getPram_PUSH falls back to OPEN.
	 */
	public static class Push{
		/**
		 * 打开
		 */
		public static final String OPEN = "OPEN";
		/**
		 * 关闭
		 */
		public static final String CLOSE = "CLOSE";
	}

	/**
	 * LB and HB are the codes that get stored; LBStr and HBStr are the matching display labels.
	 */
	public static class ShowType {
		/**
		 * 列表形式显示
		 */
		public static final String LB = "LB";
		/**
		 * 列表形式显示
		 */
		public static final String LBStr = "列表";
		/**
		 * 海报形式显示
		 */
		public static final String HB = "HB";
		/**
		 * 海报形式显示
		 */
		public static final String HBStr = "海报";
	}
	
	/**
	 * Distances in metres, kept as strings because every setting is saved through putString.
	 */
	public static class Distance {
		/**
		 * 500 米
		 */
		public static final String ONE = "500";
		/**
		 * 1000 米
		 */
		public static final String TWO = "1000";
		/**
		 * 2000 米
		 */
		public static final String THR = "2000";
		/**
		 * 5000 米
		 */
		public static final String FOU = "5000";
	}
	
	/**
	 * Key strings inside the preferences file; SHARED_SYSPARAM_NAME doubles as the file name.
	 */
	public static class ParamName{
		public static final String SHARED_SYSPARAM_NAME="WPSYSPARAM";
		public static final String SHARED_SYSPARAM_SHOWTYPE="WPSYSPARAMSHOWTYPE";
		public static final String SHARED_SYSPARAM_PUSH="WPSYSPARAMPUSH";
		public static final String SHARED_SYSPARAM_DISTANCE="WPSYSPARAM";
		public static final String SHARED_SYSPARAM_VERSION="WPSYSPARAMVERSION";
		public static final String SHARED_SYSPARAM_CITY="WPSYSPARAMCITY";
		public static final String SHARED_SYSPARAM_CITY_ID="WPSYSPARAMCITYID";
		public static final String SHARED_SYSPARAM_CITY_GPS="WPSYSPARAMCITYGPS";
		
	}
	
	/**
	 * 保存系统数据参数
	 * 
	 * @param context
	 * @param name
	 * @param value
	 * @return
	 * @throws WPWException
	 */
	private static boolean inputParam(Context context, String name, String value) throws WPWException {
		// Any exception, including one from the editor, is rethrown as WPWException carrying only
		// the original message; otherwise the method returns true.
		try {
			if (sharedPreferences == null) {
				sharedPreferences = context.getSharedPreferences(ParamName.SHARED_SYSPARAM_NAME, Context.MODE_PRIVATE);
			}
			SharedPreferences.Editor editor = sharedPreferences.edit();

			editor.putString(name, value);
			// commit writes to storage before returning, unlike apply.
			editor.commit();

		} catch (Exception e) {
			throw new WPWException(e.getMessage());
		}

		return true;
	}

	/**
	 * 获取系统持久化参数
	 * 
	 * @param context
	 * @param name
	 * @param defvalue
	 * @return
	 */
	private static String getParam(Context context, String name, String defvalue) {
		if (sharedPreferences == null) {
			sharedPreferences = context.getSharedPreferences(ParamName.SHARED_SYSPARAM_NAME,
					Context.MODE_PRIVATE);
		}

		// Returns defvalue when the key was never saved.
		String rtnValue = sharedPreferences.getString(name, defvalue);

		return rtnValue;
	}

	public static boolean inputPram_PUSH(Context context, String Paramlist) throws WPWException {
		return inputParam(context, ParamName.SHARED_SYSPARAM_PUSH, Paramlist);
	}

	// 获取推送设置 默认 推送：OPEN
	public static String getPram_PUSH(Context context) throws WPWException {
		return getParam(context, ParamName.SHARED_SYSPARAM_PUSH, Push.OPEN);
	}
	
	/**
	 * Saves under SHARED_SYSPARAM_NAME, whose string equals SHARED_SYSPARAM_DISTANCE, so
	 * getPram_Distance reads this same entry back.
	 */
	public static boolean inputPram_Distance(Context context, String Paramlist) throws WPWException {
		return inputParam(context, ParamName.SHARED_SYSPARAM_NAME, Paramlist);
	}
	
	//获取默认距离 默认 500 米
	public static String getPram_Distance(Context context) throws WPWException {
		return getParam(context, ParamName.SHARED_SYSPARAM_DISTANCE, Distance.ONE);
	}
	
	public static boolean inputPram_ShowType(Context context, String Paramlist) throws WPWException {
		return inputParam(context, ParamName.SHARED_SYSPARAM_SHOWTYPE, Paramlist);
	}
	
	//获取选择列表显示类型 默认 海报形式：HB
	public static String getPram_ShowType(Context context) throws WPWException {
		return getParam(context, ParamName.SHARED_SYSPARAM_SHOWTYPE, ShowType.HB);
	}
	
	//输入用户选择的/系统设置的城市
	public static boolean inputPram_City(Context context, String city) throws WPWException {
		return inputParam(context, ParamName.SHARED_SYSPARAM_CITY, city);
	}
	
	//获取用户当前选择的/系统设置的城市
	public static String getPram_City(Context context) throws WPWException {
		// An empty string means no city has been saved; the city ID and GPS city getters use the
		// same empty default.
		return getParam(context, ParamName.SHARED_SYSPARAM_CITY, "");
	}
	
	//输入用户选择的/系统设置的城市ID
	public static boolean inputPram_City_ID(Context context, String cityID) throws WPWException {
		return inputParam(context, ParamName.SHARED_SYSPARAM_CITY_ID, cityID);
	}
	
	//获取用户当前选择的/系统设置的城市ID
	public static String getPram_City_ID(Context context) throws WPWException {
		return getParam(context, ParamName.SHARED_SYSPARAM_CITY_ID, "");
	}
	
	//输入GPS定位的城市名
	public static boolean inputPram_GPSCity(Context context, String cityname) throws WPWException {
		return inputParam(context, ParamName.SHARED_SYSPARAM_CITY_GPS, cityname);
	}
	
	//GPS定位 的城市名 
	public static String getPram_GPSCity(Context context) throws WPWException {
		return getParam(context, ParamName.SHARED_SYSPARAM_CITY_GPS, "");
	}

	//获取 版本号
	public static String getPram_Version(Context context) throws WPWException {
		// No setter for this key exists in this class; with no saved value it returns 1.0.
		return getParam(context, ParamName.SHARED_SYSPARAM_VERSION, DEFVERSION);
	}
	
}
