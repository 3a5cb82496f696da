/*
 * Requests a film list filtered by type and, optionally, by film, city and cinema, and returns a
 * List of FilmData. The constructor builds the parameter map. parseResponse walks the first
 * OutputData entry and, when Success is "true", binds each Data element through fastjson;
 * otherwise it returns an empty list.
 */
package com.android.galravik.def.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.FilmData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFilmList extends GalraVikNetRequestTask {
	Map<String, String> parmas = new HashMap<String, String>();

	/**
	 * FilmType is always sent. The other three keys are added only when TextUtils.isEmpty is
	 * false, so both null and "" leave that filter out. For example, cityID "10" with an empty
	 * filmID and cinemaID sends just FilmType and CityID.
	 */
	public GetFilmList(GalraVikNetCallback cb, String filmType, String filmID,
			String cityID, String cinemaID) {
		super(cb);
		parmas.put("FilmType", filmType);
		if (!TextUtils.isEmpty(filmID)) {
			parmas.put("FilmID", filmID);
		}
		if (!TextUtils.isEmpty(cityID)) {
			parmas.put("CityID", cityID);
		}
		if (!TextUtils.isEmpty(cinemaID)) {
			parmas.put("CinemaID", cinemaID);
		}

	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL
				+ "/GetFilmList",
				"GetFilmList", parmas);
	}

	@Override
	protected Object parseResponse(String result) throws Exception {
		Log.w("", "=========================www==" + result);
		List<FilmData> itemList = new ArrayList<FilmData>();
		JSONObject response = new JSONObject(result);
		JSONArray outArray = response.getJSONArray("OutputData");
		JSONObject outData = outArray.getJSONObject(0);
		String status = outData.getString("Success");
		if(status.equals("true")){
		JSONArray jsonDataArray = outData.getJSONArray("Data");
		for (int i = 0; i < jsonDataArray.length(); i++) {
			JSONObject jsonData = jsonDataArray.getJSONObject(i);
			itemList.add(parseFilmData(jsonData.toString()));
		}
		}
		return itemList;
	}

	private FilmData parseFilmData(String s) throws Exception {
		FilmData filmData = JSON.parseObject(s, FilmData.class);
		return filmData;
	}

}
