/*
 * Fetches cinema entries for a card type and flattens them into one List of CardCity. Each Data
 * element is a city holding a CinemaInfo array. parseCardCity binds every cinema with fastjson and
 * copies the city's ID and name onto it. The list is a field that parseResponse clears first and
 * parseCardCity appends to.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.CardCity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetProductCardInfo extends GalraVikNetRequestTask {
	Map<String, String> parmas = new HashMap<String, String>();
	/**
	 * Shared by parseResponse and parseCardCity. parseResponse returns this same object, so a
	 * later parse on the same task clears what it returned.
	 */
	List<CardCity> list = new ArrayList<CardCity>();
	public GetProductCardInfo(GalraVikNetCallback cb,String CardType) {
		super(cb);
		parmas.put("CardType", CardType);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL+"/GetProductCardInfo",
				"GetProductCardInfo", parmas);
	}

	@Override
	protected Object parseResponse(String result) throws Exception {

		Log.w("", "=========================www==" + result);
		list.clear();
		JSONObject response = new JSONObject(result);
		JSONArray outArray = response.getJSONArray("OutputData");
		JSONObject outData = outArray.getJSONObject(0);
		String status = outData.getString("Success");
		if (status.equals("true")) {
			JSONArray jsonDataArray = outData.getJSONArray("Data");
			for (int i = 0; i < jsonDataArray.length(); i++) {
				JSONObject jsonData = jsonDataArray.getJSONObject(i);
				parseCardCity(jsonData);
			}
		}
		return list;
	}
	

	
	/**
	 * For example, a city with CityID "5" and two CinemaInfo entries adds two CardCity objects,
	 * both set to CityID "5" and that city's name.
	 */
	private List<CardCity> parseCardCity(JSONObject s) throws Exception{
		JSONArray jsonDataArray = s.getJSONArray("CinemaInfo");
		String CityID = s.getString("CityID");
		String CityName = s.getString("CityName");
		for (int i = 0; i < jsonDataArray.length(); i++) {
			JSONObject jsonData = jsonDataArray.getJSONObject(i);
		    CardCity cardCity = JSON.parseObject(jsonData.toString(), CardCity.class);
		    cardCity.setCityID(CityID);
		    cardCity.setCityName(CityName);
			list.add(cardCity);
		}
		return list;
    }

}
