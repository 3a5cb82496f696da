/*
 * Queries which VS code types a cinema supports in a city, and returns a list of
 * CinemaSupportVsCodeType. Unlike the other results here, that type comes from the bean package.
 * The constructor always sends both IDs to GetCinemaSupportVsCodeType. parseResponse reads
 * OutputData's first element and converts each Data element only when Success equals "true".
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.bean.CinemaSupportVsCodeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCinemaSupportVsCodeType extends GalraVikNetRequestTask {

	Map<String, String> parmas = new HashMap<String, String>();

	public GetCinemaSupportVsCodeType(GalraVikNetCallback callback,String CinemaID,String CityID) {
		super(callback);

		// Both keys are put unconditionally, even when a value is null or empty.
		parmas.put("CinemaID", CinemaID);
		parmas.put("CityID", CityID);
	}

	/**
	 * WangPiao网络请求实现
	 */
	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL+"/GetCinemaSupportVsCodeType", "GetCinemaSupportVsCodeType", parmas);
	}

	/**
	 * 解析Http请求返回的数据
	 */
	@Override
	protected Object parseResponse(String responseData) throws Exception {
		Log.w("", "========================="+"www=="+responseData);
		List<CinemaSupportVsCodeType> data = new ArrayList<CinemaSupportVsCodeType>();
		
		JSONObject jsonObject = new JSONObject(responseData);
		JSONArray objArray = jsonObject.getJSONArray("OutputData");
		JSONObject dataObj = objArray.getJSONObject(0);
		String success = dataObj.getString("Success");
		// Any other Success value returns an empty list. A "true" reply without Data throws
		// JSONException.
		if(success.equals("true")) {
			JSONArray dataObjArray=dataObj.getJSONArray("Data");
			for(int i=0;i<dataObjArray.length();i++){
			JSONObject json =  dataObjArray.getJSONObject(i);
			CinemaSupportVsCodeType actionData=parseVsCodeTypeData(json.toString());
			// Entries are added without a null check, in the order the server listed them.
			data.add(actionData);
			}
		}

		return data;
	}

	/**
	 * fastjson binds each Data element to CinemaSupportVsCodeType by field name.
	 */
	private CinemaSupportVsCodeType parseVsCodeTypeData(String responseData) throws Exception {
		CinemaSupportVsCodeType data = JSON
				.parseObject(responseData, CinemaSupportVsCodeType.class);
		
		return data;
	}
}
