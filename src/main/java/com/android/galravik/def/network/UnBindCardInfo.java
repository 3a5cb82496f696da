/*
 * Asks the UnloadCardInfo endpoint to unbind one card from a user and returns the server's
 * message. The constructor wraps the card number in a one-element JSON array and sends it as a
 * string parameter next to UserID. parseResponse either throws with ErrorInfo or returns the Data
 * message.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.android.galravik.def.pojo.Card;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnBindCardInfo extends GalraVikNetRequestTask {
	// UserID 用户ID
	// JSONArray_CardInfo
	// TPCardNo

	Map<String, String> parmas = new HashMap<String, String>();
	Map<String, Card> result = new HashMap<String, Card>();

	public UnBindCardInfo(GalraVikNetCallback cb) {
		super(cb);
	}

	public UnBindCardInfo(GalraVikNetCallback cb, String userID, Card card) {
		super(cb);
		parmas.put("UserID", userID);
		// For a card whose getCardNo returns "123", the parameter becomes the text
		// [{"TPCardNo":"123"}]; getCardNo is the only thing read from the card.
		JSONArray ja = new JSONArray();
		JSONObject jo = new JSONObject();
		try {
			jo.put("TPCardNo", card.getCardNo());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ja.put(jo);
		parmas.put("JSONArray_CardInfo", ja.toString());
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/UnloadCardInfo",
				"UnloadCardInfo", parmas);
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
			// Only the last element's Message is returned; an empty Data array returns "".
			for (int i = 0; i < length; i++) {
				jo = ja.getJSONObject(i);
				whostr = jo.getString("Message");
			}
		}

		return whostr;
	}

}
