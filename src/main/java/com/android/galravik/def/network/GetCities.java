/*
 * Builds a GetCityList request whose only parameter is CityID, and turns the response into a List
 * of City objects. getRequest supplies the endpoint and the parameter map. parseResponse reads the
 * first OutputData entry, checks its Success flag and maps each Data element with fastjson.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCities extends GalraVikNetRequestTask {

	/**
	 * Request parameters set by both constructors and passed unchanged by getRequest, so after
	 * construction the map holds just the CityID key.
	 */
	Map<String,String> parmas;
	String cityId;
	
	/**
	 * CityID is sent as an empty string rather than left out, so the key is present in the request
	 * even when no city is chosen.
	 */
	public GetCities(GalraVikNetCallback cb) {
		super(cb);
		parmas = new HashMap<String,String>();
		parmas.put("CityID","");	
	}
	public GetCities(GalraVikNetCallback cb,String cityId) {
		super(cb);
		parmas = new HashMap<String,String>();
		parmas.put("CityID",cityId);	
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/GetCityList",
				"GetCityList", parmas);
	}

	@Override
	protected Object parseResponse(String result) throws Exception {
	    Log.w("","==============="+result);
		List<City> list = new ArrayList<City>();
		JSONObject response = new JSONObject(result);
		JSONObject outData = response.getJSONArray("OutputData").getJSONObject(0);
		String status =outData.getString("Success");
		if(status.equals("true")){
			JSONArray jsonDataArray = outData.getJSONArray("Data");
			int length =jsonDataArray.length();
				if(jsonDataArray!=null&&status.equals("true")){
					for(int i=0;i<length;i++){
						JSONObject jsonData=jsonDataArray.getJSONObject(i);
						list.add(parseCity(jsonData.toString()));
					}		
				}
		}
		return list;
	}
	

	
	private static City parseCity(String s) throws Exception{  
		City city = JSON.parseObject(s, City.class);
		return city;
    }  

}
