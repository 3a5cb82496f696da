package com.android.galravik.def.network;

import android.util.Log;

import com.android.galravik.def.utils.DES;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuestRegister extends GalraVikNetRequestTask {

	Map<String, String> parmas = new HashMap<String, String>();

	/**
	 * 用户注册任务
	 * @param cb
	 * @param UserName 手机号
	 * @param Password 密码（明文，提交前加密）
	 * @param Nickname 昵称（与评论一样先按UTF-8编码）
	 */
	public GuestRegister(GalraVikNetCallback cb, String UserName,
			String Password, String Nickname) {
		super(cb);
		try {
			Nickname = URLEncoder.encode(Nickname, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		parmas.put("UserName", UserName);
		parmas.put("Password", DES.getEncString(DES.encoderPwdByMd5(Password)));
		parmas.put("Nickname", Nickname);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/UserRegistered",
				"UserRegistered", parmas);
	}

	/**
	 * 返回Map：ErrorInfo 错误信息，Data 注册用户(Guest)
	 */
	@Override
	protected Object parseResponse(String str) throws Exception {
		Log.w("", "===============" + str);
		JSONObject jo = new JSONObject(str);
		JSONArray ja = jo.getJSONArray("OutputData");
		jo = ja.getJSONObject(0);

		return JsonParser.UserLogin(jo);
	}
}
