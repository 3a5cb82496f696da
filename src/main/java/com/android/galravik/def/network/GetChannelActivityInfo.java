/*
 * Fetches channel activity information and returns a list of ChannelActionData. It takes up to
 * four optional filters: type, user, city and activity ID. getRequest posts to
 * ChannelActivityInfo, a path without the Get prefix the class name has. parseResponse unwraps
 * OutputData's first element and, when Success equals "true", binds each Data element in order
 * with fastjson.
 */
package com.android.galravik.def.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.ChannelActionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetChannelActivityInfo extends GalraVikNetRequestTask {

	Map<String, String> parmas = new HashMap<String, String>();

	public GetChannelActivityInfo(GalraVikNetCallback callback,String Type,String UserID,String CityID, 
			String ActivityID) {
		super(callback);
		// Each filter is added only when non-empty. Type is the extra key compared with
		// GetActivityInfo, and with every argument empty the map is sent with no keys.
		if(!TextUtils.isEmpty(Type))
		parmas.put("Type", Type);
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
		return new GalraVikNetRequest(BASE_URL+"/ChannelActivityInfo", "ChannelActivityInfo", parmas);
	}

	/**
	 * 解析Http请求返回的数据
	 */
	@Override
	protected Object parseResponse(String responseData) throws Exception {
		Log.w("", "========================="+"www=="+responseData);
		List<ChannelActionData> data = new ArrayList<ChannelActionData>();
		
		JSONObject jsonObject = new JSONObject(responseData);
		JSONArray objArray = jsonObject.getJSONArray("OutputData");
		JSONObject dataObj = objArray.getJSONObject(0);
		String success = dataObj.getString("Success");
		// A Success other than "true" returns an empty list. When Success is "true", a missing
		// Data array throws JSONException.
		if(success.equals("true")) {
			JSONArray dataObjArray=dataObj.getJSONArray("Data");
			for(int i=0;i<dataObjArray.length();i++){
			JSONObject json =  dataObjArray.getJSONObject(i);
			ChannelActionData actionData=parseActionData(json.toString());
			// Bound objects are added without a null check.
			data.add(actionData);
			}
		}

		return data;
	}

	private ChannelActionData parseActionData(String responseData) throws Exception {
		ChannelActionData data = JSON
				.parseObject(responseData, ChannelActionData.class);
		
		return data;
	}
}
