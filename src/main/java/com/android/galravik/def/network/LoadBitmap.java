package com.android.galravik.def.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载
 *
 */
public class LoadBitmap {

	/**
	 * 应用上下文
	 */
	private static Context mContext;

	/**
	 * 初始化（在Application中调用）
	 * @param context
	 */
	public static void init(Context context) {
		mContext = context;
	}

	/**
	 * 下载并解码网络图片（阻塞，须在非UI线程中调用）
	 * @param url 图片地址
	 * @param isCache 调用处均传false，不缓存
	 * @return Bitmap 失败时为null
	 */
	public static Bitmap getImage(String url, boolean isCache) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}
}
