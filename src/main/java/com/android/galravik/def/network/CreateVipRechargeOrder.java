/*
 * Creates a VIP recharge order from a price, user ID and pay type, and returns a single VIPOrder
 * rather than a list. The constructor fills the parameter map and getRequest sends it to
 * CreateVipRechargeOrder. parseResponse reads OutputData's first element, checks Success, binds
 * each Data element with fastjson, and returns the first order bound.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.VIPOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateVipRechargeOrder extends GalraVikNetRequestTask {

	Map<String, String> parmas = new HashMap<String, String>();

	/**
	 * All three keys are put unconditionally, so each is always present in the map, even when its
	 * value is null or empty.
	 */
	public CreateVipRechargeOrder(GalraVikNetCallback callback,String PayType,String UserID,String Price) {
		super(callback);
		parmas.put("Price", Price);
		parmas.put("UserID", UserID);
		parmas.put("PayType", PayType);
	}

	/**
	 * WangPiao网络请求实现
	 */
	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL+"/CreateVipRechargeOrder", "CreateVipRechargeOrder", parmas);
	}

	/**
	 * 解析Http请求返回的数据
	 * 
	 * @throws GalraVikNetException
	 */
	@Override
	protected Object parseResponse(String responseData) throws Exception {
		Log.w("", "==============="+responseData);
		List<VIPOrder> vipOrders = new ArrayList<VIPOrder>();
		
		JSONObject jsonObject = new JSONObject(responseData);
		JSONArray objArray = jsonObject.getJSONArray("OutputData");
		JSONObject dataObj = objArray.getJSONObject(0);
		String success = dataObj.getString("Success");
		// Unlike the list requests, a Success other than "true" raises GalraVikNetException
		// carrying the server's ErrorInfo text.
		if (!success.equals("true")) {
			throw new GalraVikNetException(dataObj.getString("ErrorInfo"));
		}
		JSONArray dataObjArray=dataObj.getJSONArray("Data");
		int index=dataObjArray.length();
		if(dataObjArray!=null && success.equals("true")) {
			for(int i=0;i<index;i++){
			JSONObject json =  dataObjArray.getJSONObject(i);
			VIPOrder order = parseOrder(json.toString());
			// Elements that bind to null are skipped, so the list can be shorter than Data.
			if (order != null)
				vipOrders.add(order);
			}
		}

		// Only the first order is returned. An empty Data array, or one whose elements all bind to
		// null, makes get(0) throw IndexOutOfBoundsException out of parseResponse.
		return vipOrders.get(0);
	}

	private static VIPOrder parseOrder(String responseData) throws Exception {
		VIPOrder order = JSON
				.parseObject(responseData, VIPOrder.class);
		
		return order;
	}
}
