/*
 * Builds a card lookup request and turns its reply into a single Card. The constructors fill the
 * parameter map, passing the password through DES.getEncString and adding CardType only in the
 * four-argument form. getRequest sends that map to the QueryCardInfo endpoint, and parseResponse
 * reads the first OutputData entry.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.Card;
import com.android.galravik.def.utils.DES;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryCardInfo extends GalraVikNetRequestTask {

	// CardNo
	// Password
	// CardType
	Map<String, String> parmas = new HashMap<String, String>();

	public QueryCardInfo(GalraVikNetCallback cb, String CardNo, String password) {
		super(cb);
		parmas.put("CardNo", CardNo);
		parmas.put("Password", DES.getEncString(password));
	}

	public QueryCardInfo(GalraVikNetCallback cb, String CardNo,
			String password, String cardType) {
		super(cb);
		parmas.put("CardNo", CardNo);
		parmas.put("Password", DES.getEncString(password));
		parmas.put("CardType", cardType);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/QueryCardInfo",
				"QueryCardInfo", parmas);
	}

	@Override
	protected Object parseResponse(String str) throws GalraVikNetException,
			Exception {

		Log.w("", "===============" + str);
		JSONObject jo = new JSONObject(str);
		JSONArray ja = jo.getJSONArray("OutputData");
		// Only the first OutputData entry is read, and its Success field must be the exact string
		// "true" to count as success.
		jo = ja.getJSONObject(0);
		String s = jo.getString("Success");
		if (s.equals("true")) {
			// if success then get data
			ja = jo.getJSONArray("Data");
			int length = ja.length();
			// Only the first Data element becomes the result; any further elements are ignored.
			if (ja != null && length > 0) {
				jo = ja.getJSONObject(0);
				Card card = parseCard(jo.toString());
				return card;
			}
		}
		// Reached when Success is not "true" or Data is empty; jo still points at the OutputData
		// entry here, so its ErrorInfo becomes the exception message.
		throw new GalraVikNetException(jo.getString("ErrorInfo"));
	}

	/**
	 * parse json data to Card
	 * 
	 * @param s
	 *            json data of a single card object
	 * @return
	 */
	private static Card parseCard(String s) throws Exception {
		// fastjson maps the object's fields onto Card by name.
		Card card = JSON.parseObject(s, Card.class);
		return card;
	}
}
