/*
 * Queries the CheckClientVersion endpoint for a channel number and returns every Data entry mapped
 * by fastjson onto VersionData.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.VersionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckVersion extends GalraVikNetRequestTask {

	Map<String, String> parmas = new HashMap<String, String>();

	public CheckVersion(GalraVikNetCallback cb, String ChannelNo) {
		super(cb);
		parmas.put("ChannelNo", ChannelNo);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/CheckClientVersion",
				"CheckClientVersion", parmas);
	}

	@Override
	protected Object parseResponse(String response) throws Exception {
		Log.w("", "=========================www==" + response);
		List<VersionData> list = new ArrayList<VersionData>();
		JSONObject root = new JSONObject(response);
		JSONObject obj = root.getJSONArray("OutputData").getJSONObject(0);
		String isSecess = obj.getString("Success");
		// A Success other than "true" returns an empty list instead of throwing, so a failed check
		// looks the same to callers as a reply with no versions.
		if (isSecess.equals("true")) {
			JSONArray data = obj.getJSONArray("Data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				list.add(parseVersionData(item.toString()));
			}
			return list;
		}
		return list;
	}

	/**
	 * fastjson fills VersionData fields whose names match the JSON keys.
	 */
	private VersionData parseVersionData(String json) throws Exception {
		VersionData data = JSON.parseObject(json, VersionData.class);
		return data;
	}

}
