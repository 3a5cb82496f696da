/*
 * Builds a request that creates a VS code order and turns the reply into a list of VSCodeOrder
 * objects. The constructor fills the parameter map, getRequest pairs that map with the endpoint
 * path and method name in a GalraVikNetRequest, and parseResponse reads the reply. It takes
 * OutputData's first element, checks its Success string, and when that equals "true" binds each
 * element of its Data array with fastjson.
 */
package com.android.galravik.def.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.VSCodeOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateVSCodeOrder extends GalraVikNetRequestTask {

	Map<String, String> parmas = new HashMap<String, String>();

	public CreateVSCodeOrder(GalraVikNetCallback callback,String CinemaID ,String ProductID, 
			String BuyCount, String PayType,String ActivityID,String Mobile,String UserID,String CityID) {
		super(callback);

		parmas.put("CinemaID", CinemaID);
		parmas.put("ProductID", ProductID);
		parmas.put("BuyCount", BuyCount);
		parmas.put("PayType", PayType);
		// ActivityID is the only optional field: a null or empty value leaves the key out of the
		// map instead of sending it. Every other key is always put, whatever its value.
		if(!TextUtils.isEmpty(ActivityID))
		parmas.put("ActivityID", ActivityID);
		parmas.put("Mobile", Mobile);
		parmas.put("UserID", UserID);
		parmas.put("CityID", CityID);
	}

	/**
	 * WangPiao网络请求实现
	 */
	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL+"/CreateVSCodeOrder", "CreateVSCodeOrder", parmas);
	}

	/**
	 * 解析Http请求返回的数据
	 */
	@Override
	protected Object parseResponse(String responseData) throws Exception {
		Log.e("response", "response==" + responseData);
		List<VSCodeOrder> vsCodeOrders = new ArrayList<VSCodeOrder>();
		
		JSONObject jsonObject = new JSONObject(responseData);
		JSONArray objArray = jsonObject.getJSONArray("OutputData");
		JSONObject dataObj = objArray.getJSONObject(0);
		String success = dataObj.getString("Success");
		// Any Success value other than "true" returns an empty list rather than throwing, so a
		// failed call and a call with no orders look the same to the caller.
		if(success.equals("true")) {
			JSONArray dataObjArray=dataObj.getJSONArray("Data");
			for(int i=0;i<dataObjArray.length();i++){
			JSONObject json =  dataObjArray.getJSONObject(i);
			VSCodeOrder vsCodeOrder = parseVSCodeOrderData(json.toString());
			vsCodeOrders.add(vsCodeOrder);
			}
		}

		return vsCodeOrders;
	}

	/**
	 * Public and static, so it can bind one order JSON string without an instance; parseResponse
	 * passes each Data element here after turning it back into text with toString.
	 */
	public static VSCodeOrder parseVSCodeOrderData(String responseData) throws Exception {
		VSCodeOrder vsCodeOrder = JSON
				.parseObject(responseData, VSCodeOrder.class);
		
		return vsCodeOrder;
	}
}
