/*
 * Signs a user in by UserID at the UserSignIn endpoint and returns the server's message text. A
 * failure raises GalraVikNetException carrying ErrorInfo.
 */
package com.android.galravik.def.network;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserSignIn extends GalraVikNetRequestTask {

	// UserID

	Map<String, String> parmas = new HashMap<String, String>();

	/**
	 * The no-argument constructor leaves the map empty, so no UserID is sent.
	 */
	public UserSignIn(GalraVikNetCallback cb) {
		super(cb);
	}

	public UserSignIn(GalraVikNetCallback cb, String UserID) {
		super(cb);
		parmas.put("UserID", UserID);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/UserSignIn", "UserSignIn",
				parmas);
	}

	@Override
	protected Object parseResponse(String str) throws Exception {
		Log.w("", "===============" + str);
		int length = 0;
		JSONObject jo = new JSONObject(str);
		JSONArray ja = jo.getJSONArray("OutputData");
		jo = ja.getJSONObject(0);
		String s = jo.getString("Success");
		String whostr = "";
		if (!s.equals("true")) {
			throw new GalraVikNetException(jo.getString("ErrorInfo"));
		}
		ja = jo.getJSONArray("Data");
		length = ja.length();

		if (ja != null && s.equals("true")) {
			// If several Data elements come back, only the last Message survives; if none come
			// back, the result is "".
			for (int i = 0; i < length; i++) {
				jo = ja.getJSONObject(i);
				whostr = jo.getString("Message");
			}
		}

		return whostr;
	}
}
