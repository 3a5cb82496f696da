/*
 * Sends Type, AppID, ChannelUserID and AuthCode to the TwoAliPassInfo endpoint and hands the reply
 * to JsonParser.UserLogin.
 */
package com.android.galravik.def.network;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TwoAliPassInfo extends GalraVikNetRequestTask {
	Map<String, String> parmas = new HashMap<String, String>();

	public TwoAliPassInfo(GalraVikNetCallback cb, String Type, String AppID,
			String ChannelUserID, String AuthCode) {
		super(cb);
		parmas.put("Type", Type);
		parmas.put("ChannelUserID", ChannelUserID);
		parmas.put("AuthCode", AuthCode);
		parmas.put("AppID", AppID);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/TwoAliPassInfo",
				"TwoAliPassInfo", parmas);
	}

	@Override
	protected Object parseResponse(String str) throws Exception {
		Log.w("", "===============" + str);
		JSONObject jo = new JSONObject(str);
		JSONArray ja = jo.getJSONArray("OutputData");
		jo = ja.getJSONObject(0);

		// No Success check happens here. The first OutputData entry is passed on as is, so any
		// checking and the shape of the result are left to JsonParser.UserLogin.
		return JsonParser.UserLogin(jo);

	}

}
