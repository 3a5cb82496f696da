package com.albetor.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtil {

	private static SharedPreferences preferences = null;
	private static Context context = null;
	private static String preferenceName = "matosdk_preference";
	
	private static SharedPreferences getPreferences() {
		if (null == preferences) {
			preferences = context.getSharedPreferences(preferenceName,
					Context.MODE_PRIVATE);
		}
		return preferences;
	}

	public static void setContext(Context context){
		PrefsUtil.context = context;
	}

	private static boolean putBoolean(String key, boolean value){
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}
	
	
	private static boolean getBoolean(String key, boolean defaultValue){
		return getPreferences().getBoolean(key, defaultValue);
	}
	
	
	private static boolean putInt(String key, int value){
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt(key, value);
		return editor.commit();
	}
	

	private static int getInt(String key, int defaultValue){
		return getPreferences().getInt(key, defaultValue);
	}
	
	
	private static boolean putLong(String key, long value){
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putLong(key, value);
		return editor.commit();
	}

	private static long getLong(String key,long defaultValue){
		return getPreferences().getLong(key, defaultValue);
	}
	
	
	public static boolean putString(String key, String value){
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(key, value);
		return editor.commit();
	}
	
	public static String getString(String key,String defaultValue){
		return getPreferences().getString(key, defaultValue);
	}
}
