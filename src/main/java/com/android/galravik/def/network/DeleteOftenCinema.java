/*
 * Sends a request that removes one cinema from a user's saved list. It returns whatever
 * JsonParser.parseMessageResult makes of the first OutputData object. No Success check is done
 * here, so that check and the result type are up to parseMessageResult.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.android.galravik.def.pojo.Card;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteOftenCinema extends GalraVikNetRequestTask {
	
	Map<String, String> parmas = new HashMap<String, String>();
	Map<String, Card> result = new HashMap<String,  Card>();
	/**
	 * This constructor only sets the callback, leaving the map empty, so getRequest sends no
	 * parameters.
	 */
	public DeleteOftenCinema(GalraVikNetCallback callback) 
	{
		super(callback);
	}

	public DeleteOftenCinema(GalraVikNetCallback callback,String UserID,String CinemaID) {
		super(callback);
		parmas.put("UserID", UserID);
		// The cinema ID is not sent as a plain field. It is wrapped in a one-element array such as
		// [{"CinemaID":"12"}] and stored as text under JSONArray_CinemaInfo.
		JSONArray array=new JSONArray();
		JSONObject json=new JSONObject();
		try {
			json.put("CinemaID", CinemaID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		array.put(json);
		parmas.put("JSONArray_CinemaInfo", array.toString());
	}

	/**
	 * WangPiao网络请求实现
	 */
	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL+"/DeleteOftenCinema", "DeleteOftenCinema", parmas);
	}

	/**
	 * 解析Http请求返回的数据
	 */
	@Override
	protected Object parseResponse(String responseData) throws Exception {
		Log.w("", "==============="+responseData);
		JSONObject jsonObject = new JSONObject(responseData);
		JSONArray objArray = jsonObject.getJSONArray("OutputData");
		JSONObject dataObj = objArray.getJSONObject(0);
		return JsonParser.parseMessageResult(dataObj);
	}
}
