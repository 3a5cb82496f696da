package com.android.galravik.def.network;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetVerificationCode extends GalraVikNetRequestTask {

	Map<String, String> parmas = new HashMap<String, String>();

	/**
	 * 获取手机验证码任务
	 * @param cb
	 * @param Mobile 手机号
	 */
	public GetVerificationCode(GalraVikNetCallback cb, String Mobile) {
		super(cb);
		parmas.put("Mobile", Mobile);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/GetVerificationCode",
				"GetVerificationCode", parmas);
	}

	/**
	 * 返回验证码
	 */
	@Override
	protected Object parseResponse(String str) throws Exception {
		Log.w("", "===============" + str);
		JSONObject jo = new JSONObject(str);
		JSONArray ja = jo.getJSONArray("OutputData");
		jo = ja.getJSONObject(0);
		String s = jo.getString("Success");
		if (!s.equals("true")) {
			throw new GalraVikNetException(jo.getString("ErrorInfo"));
		}
		ja = jo.getJSONArray("Data");
		return ja.getJSONObject(0).getString("VerificationCode");
	}
}
