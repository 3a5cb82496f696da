/*
 * Fetches the list of card types. No parameters are ever added, so the request carries an empty
 * map. parseResponse converts every element of the first OutputData entry's Data array into a
 * CardType.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.CardType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryCardType extends GalraVikNetRequestTask {

	Map<String, String> parmas = new HashMap<String, String>();

	public QueryCardType(GalraVikNetCallback cb) {
		super(cb);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/QueryCardType",
				"QueryCardInfo", parmas);
	}

	@Override
	protected Object parseResponse(String str) throws Exception {

		Log.w("", "===============" + str);
		List<CardType> cardTypes = new ArrayList<CardType>();
		JSONObject jo = new JSONObject(str);
		JSONArray ja = jo.getJSONArray("OutputData");
		jo = ja.getJSONObject(0);
		String s = jo.getString("Success");
		// When Success is anything but "true", no exception is thrown and the caller simply gets
		// an empty list, so failure and "no card types" look the same.
		if (s.equals("true")) {
			// if success then get data
			ja = jo.getJSONArray("Data");
			int length = ja.length();
			// Elements keep the server's order.
			for (int i = 0; i < length; i++) {
				jo = ja.getJSONObject(i);
				cardTypes.add(parseCardType(jo.toString()));
			}
		}
		return cardTypes;
	}

	private CardType parseCardType(String s) throws Exception {
		CardType cardtype = JSON.parseObject(s, CardType.class);
		return cardtype;
	}
}
