/*
 * Fetches activity information filtered by an optional user, city and activity ID, and returns a
 * list of ActionData. The constructor adds only the filters that are given, and getRequest posts
 * them to GetActivityInfo. parseResponse unwraps OutputData's first element and, when its Success
 * string equals "true", binds each element of Data with fastjson, keeping their order.
 */
package com.android.galravik.def.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.ActionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetActivityInfo extends GalraVikNetRequestTask {

	Map<String, String> parmas = new HashMap<String, String>();

	public GetActivityInfo(GalraVikNetCallback callback,String UserID,String CityID, 
			String ActivityID) {
		super(callback);

		// Each filter is added only when it is non-empty, so passing null or "" for all three
		// sends an empty parameter map.
		if(!TextUtils.isEmpty(UserID))
		parmas.put("UserID", UserID);
		if(!TextUtils.isEmpty(CityID))
		parmas.put("CityID", CityID);
		if(!TextUtils.isEmpty(ActivityID))
		parmas.put("ActivityID", ActivityID);
	}

	/**
	 * WangPiao网络请求实现
	 */
	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL+"/GetActivityInfo", "GetActivityInfo", parmas);
	}

	/**
	 * 解析Http请求返回的数据
	 */
	@Override
	protected Object parseResponse(String responseData) throws Exception {
		Log.w("", "========================="+"www=="+responseData);
		List<ActionData> data = new ArrayList<ActionData>();
		
		JSONObject jsonObject = new JSONObject(responseData);
		JSONArray objArray = jsonObject.getJSONArray("OutputData");
		JSONObject dataObj = objArray.getJSONObject(0);
		String success = dataObj.getString("Success");
		// A Success other than "true" gives an empty list. When Success is "true" but Data is
		// missing or not an array, getJSONArray throws JSONException.
		if(success.equals("true")) {
			JSONArray dataObjArray=dataObj.getJSONArray("Data");
			for(int i=0;i<dataObjArray.length();i++){
			JSONObject json =  dataObjArray.getJSONObject(i);
			ActionData actionData=parseActionData(json.toString());
			// Results are not checked for null before being added, unlike in GetCinemas.
			data.add(actionData);
			}
		}

		return data;
	}

	private ActionData parseActionData(String responseData) throws Exception {
		ActionData data = JSON
				.parseObject(responseData, ActionData.class);
		
		return data;
	}
}
