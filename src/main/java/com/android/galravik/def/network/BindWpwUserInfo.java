/*
 * Links a username and password to a channel user through the BindWpwUserInfo endpoint and parses
 * the first OutputData entry with JsonParser.UserLogin into the result.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.android.galravik.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BindWpwUserInfo extends GalraVikNetRequestTask {
	Map<String, String> parmas = new HashMap<String, String>();

	/**
	 * Type and ChannelUserID are read from Constant when the task is constructed, so they hold
	 * whatever values Constant has at that moment.
	 */
	public BindWpwUserInfo(GalraVikNetCallback cb, String UserName,
			String Password) {
		super(cb);

		parmas.put("Type", Constant.CHANNETYPE);
		parmas.put("ChannelUserID", Constant.ALIPAY_USER_ID);
		parmas.put("UserName", UserName);
		parmas.put("Password", Password);
	}

	/**
	 * Same request as above, but the caller supplies the channel type and channel user ID
	 * explicitly.
	 */
	public BindWpwUserInfo(GalraVikNetCallback cb, String Type,
			String ChannelUserID, String UserName, String Password) {
		super(cb);
		parmas.put("Type", Type);
		parmas.put("ChannelUserID", ChannelUserID);
		parmas.put("UserName", UserName);
		parmas.put("Password", Password);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/BindWpwUserInfo",
				"BindWpwUserInfo", parmas);
	}

	@Override
	protected Object parseResponse(String response) throws Exception {
		Log.w("", "===============" + response);
		JSONObject root = new JSONObject(response);
		JSONObject obj = root.getJSONArray("OutputData").getJSONObject(0);
		return JsonParser.UserLogin(obj);
	}
}
