package com.android.galravik.common;

import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.utils.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 电影票接口：通讯核心类
 * 以表单方式POST请求数据到票务接口，返回接口的原始应答
 */
public class TradeCore {

	/**
	 * 接口帐号
	 */
	public static String name = Constant.getUser();
	/**
	 * 接口密码
	 */
	public static String pwd = Constant.getPass();

	/**
	 * 拼接表单请求内容，三个字段均以 UTF-8 做 URL 编码
	 * @param parameters  String类型  Parameters 字段的 JSON 文本
	 * @return String 可交给 send 的请求内容
	 * @throws WPWException 编码失败
	 */
	public static String form(String parameters) throws WPWException {
		try {
			return "UserName=" + URLEncoder.encode(name, "UTF-8") + "&Password=" + URLEncoder.encode(pwd, "UTF-8")
					+ "&Parameters=" + URLEncoder.encode(parameters, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new WPWException(e.getMessage());
		}
	}

	/**
	 * 发送请求（须在非UI线程中调用）
	 * @param s     String类型  请求内容（原样发送）
	 * @param path  String类型  接口路径，如 "/GetFilmList"
	 * @return String 接口返回的应答内容
	 * @throws WPWException 通讯失败
	 */
	public static String send(String s, String path) throws WPWException {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(GalraVikNetRequestTask.BASE_URL + path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			byte[] data = s.getBytes("UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(data);
			os.flush();
			os.close();

			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			return new String(bos.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
