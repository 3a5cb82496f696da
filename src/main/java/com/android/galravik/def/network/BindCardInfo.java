/*
 * Binds one card to a user through the BindCardInfo endpoint and returns the server's Message. The
 * card number and DES-encrypted password are packed into a one-element JSON array, which is sent
 * as the string parameter JSONArray_CardInfo.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.android.galravik.def.pojo.Card;
import com.android.galravik.def.utils.DES;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindCardInfo extends GalraVikNetRequestTask {
	Map<String, String> parmas = new HashMap<String, String>();
	Map<String, Card> result = new HashMap<String, Card>();

	/**
	 * This constructor leaves the parameter map empty, so the request carries no user or card.
	 */
	public BindCardInfo(GalraVikNetCallback cb) {
		super(cb);
	}

	public BindCardInfo(GalraVikNetCallback cb, String UserID, Card card) {
		super(cb);
		parmas.put("UserID", UserID);
		JSONArray data = new JSONArray();
		JSONObject object = new JSONObject();
		try {
			object.put("CardNo", card.getCardNo());
			// A null password is sent as "" instead of being passed to DES.
			if (card.getPassword() == null) {
				object.put("Password", "");
			} else {
				object.put("Password", DES.getEncString(card.getPassword()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		data.put(object);
		parmas.put("JSONArray_CardInfo", data.toString());
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/BindCardInfo",
				"BindCardInfo", parmas);
	}

	@Override
	protected Object parseResponse(String response) throws Exception {
		Log.w("", "===============" + response);
		String result = "";
		JSONObject root = new JSONObject(response);
		JSONObject obj = root.getJSONArray("OutputData").getJSONObject(0);
		String isSecess = obj.getString("Success");
		if (!isSecess.equals("true")) {
			throw new GalraVikNetException(obj.getString("ErrorInfo"));
		}
		JSONArray data = obj.getJSONArray("Data");
		int length = data.length();
		if (data != null && isSecess.equals("true")) {
			// With several Data items the last Message wins. An empty Data returns "".
			for (int i = 0; i < length; i++) {
				JSONObject item = data.getJSONObject(i);
				result = item.getString("Message");
			}
			return result;
		}

		return result;
	}
}
