/*
 * Sends a type and user ID to the AllyUserInfo endpoint and builds the result from the first
 * OutputData entry through JsonParser.UserLogin.
 */
package com.android.galravik.def.network;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AllyUserInfo  extends GalraVikNetRequestTask{
	Map<String,String> parmas =new HashMap<String, String>();
	
	public AllyUserInfo(GalraVikNetCallback cb,String type,String userID) {
		super(cb);	
		Log.w("", "==============fffffff======="+userID);
		parmas.put("Type",type);
		parmas.put("UserID",userID);
	}
	
	
	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/AllyUserInfo", "AllyUserInfo", parmas);
	}

	@Override
	protected Object parseResponse(String response) throws Exception {
		// A reply without OutputData, or with an empty OutputData array, throws out of
		// parseResponse instead of producing a result.
		JSONObject root =   new JSONObject(response);
		JSONObject obj =  root.getJSONArray("OutputData").getJSONObject(0);
		return JsonParser.UserLogin(obj,"1");
	}
}
