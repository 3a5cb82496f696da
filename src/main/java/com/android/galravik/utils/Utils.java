package com.android.galravik.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.galravik.common.WPWException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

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
		Bitmap bitmap = null;
		try {
			URL myFileUrl = new URL(url);
			URLConnection conn = myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
