/*
 * Asks the server for auth tokens for a user and app ID, and returns every element of the reply's
 * Data array as an AuthToken in a list. The request is built from the two parameters in the
 * constructor. The reply is unwrapped from OutputData's first element and read only when its
 * Success string equals "true".
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.AuthToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAuthToken extends GalraVikNetRequestTask {

	Map<String, String> parmas = new HashMap<String, String>();

	public GetAuthToken(GalraVikNetCallback callback,String UserID,String AppID) {
		super(callback);

		// Both keys are always put, even when a value is null or empty.
		parmas.put("UserID", UserID);
		parmas.put("AppID", AppID);
	}

	/**
	 * WangPiao网络请求实现
	 */
	@Override
	public GalraVikNetRequest getRequest() {
		// The path and method name are GetAuth_Token, with an underscore, not the class name, so
		// renaming this class does not change what is called.
		return new GalraVikNetRequest(BASE_URL+"/GetAuth_Token", "GetAuth_Token", parmas);
	}

	/**
	 * 解析Http请求返回的数据
	 */
	@Override
	protected Object parseResponse(String responseData) throws Exception {
		Log.w("", "==========================="+responseData);
		List<AuthToken> authTokens = new ArrayList<AuthToken>();
		
		JSONObject jsonObject = new JSONObject(responseData);
		JSONArray objArray = jsonObject.getJSONArray("OutputData");
		JSONObject dataObj = objArray.getJSONObject(0);
		String success = dataObj.getString("Success");
		// Any other Success value returns an empty list. The caller has to check for that before
		// reading a token.
		if(success.equals("true")) {
			JSONArray dataObjArray=dataObj.getJSONArray("Data");
			for(int i=0;i<dataObjArray.length();i++){
			JSONObject json =  dataObjArray.getJSONObject(i);
			AuthToken authToken=parseAuthToken(json.toString());
			authTokens.add(authToken);
			}
		}

		return authTokens;
	}

	private AuthToken parseAuthToken(String responseData) throws Exception {
		AuthToken authToken = JSON
				.parseObject(responseData, AuthToken.class);
		
		return authToken;
	}
}
