package com.android.galravik.utils;

import android.graphics.Bitmap;

import com.android.galravik.common.WPWException;
import com.android.galravik.def.network.LoadBitmap;

/**
 * 工具类
 */
public class Utils {
	/**
	 * 根据图片地址获取图片（须在非UI线程中调用）
	 * @param url 图片地址
	 * @return Bitmap 获取失败时为null
	 * @throws WPWException
	 */
	public static Bitmap returnBitMap(String url) throws WPWException {
		return LoadBitmap.getImage(url, false);
	}
}
