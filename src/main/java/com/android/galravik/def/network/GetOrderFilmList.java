/*
 * Requests the films tied to one user's orders from GetOrderFilmList and returns them as a List of
 * FilmData. UserID, set in the constructor, is the only parameter. parseResponse takes the first
 * OutputData object. When its Success value equals "true" it binds every Data element with
 * fastjson; any other value yields an empty list.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.FilmData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetOrderFilmList extends GalraVikNetRequestTask {
	Map<String, String> parmas = new HashMap<String, String>();

	public GetOrderFilmList(GalraVikNetCallback cb, String UserID) {
		super(cb);
		parmas.put("UserID",UserID);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/GetOrderFilmList",
				"GetOrderFilmList", parmas);
	}

	@Override
	protected Object parseResponse(String result) throws Exception {
		Log.w("","==========================="+result);
		List<FilmData> itemList = new ArrayList<FilmData>();
		JSONObject response = new JSONObject(result);
		JSONArray outArray=response.getJSONArray("OutputData");
		JSONObject outData =outArray.getJSONObject(0);
		String status = outData.getString("Success");
		if(status.equals("true")){
			JSONArray jsonDataArray =outData.getJSONArray("Data");
			for(int i=0;i<jsonDataArray.length();i++){
				JSONObject jsonData=jsonDataArray.getJSONObject(i);
				// Elements are bound in Data order, so the list keeps the server's ordering.
				itemList.add(parseFilmData(jsonData.toString()));
			}
		}
		return itemList;
	}
	

	
	private FilmData parseFilmData(String s) throws Exception{  
		FilmData data = JSON.parseObject(s, FilmData.class);
		return data;
    }  

}
