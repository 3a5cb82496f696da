/*
 * Queries GetOnlineOrderList for a user's orders and returns a single Order rather than a list.
 * The constructors fill the parameter map, which the callback-only one leaves empty, and
 * getRequest sends it. parseResponse reads the first OutputData object, binds each Data element
 * through parseOrder, and returns the element at index 0.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Failures throw GalraVikNetException with ErrorInfo. On success only the first order is returned.
 */
public class GetOnlineOrder extends GalraVikNetRequestTask {
	Map<String, String> parmas = new HashMap<String, String>();

	public GetOnlineOrder(GalraVikNetCallback cb) {
		super(cb);
	}
	public GetOnlineOrder(GalraVikNetCallback cb,String OrderID, String UserID) {
		super(cb);
		parmas.put("OrderID", OrderID);
		parmas.put("UserID", UserID);
	}

	public GetOnlineOrder(GalraVikNetCallback cb,String OrderState, String OrderID, String UserID) {
		super(cb);
		parmas.put("OrderState", OrderState);
		parmas.put("OrderID", OrderID);
		parmas.put("UserID", UserID);
	}
	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/GetOnlineOrderList",
				"GetOnlineOrderList", parmas);
	}

	@Override
	protected Object parseResponse(String result) throws Exception {
	    Log.w("","==============="+result);
		List<Order> list = new ArrayList<Order>();
		JSONObject response = new JSONObject(result);
		JSONObject outData = response.getJSONArray("OutputData").getJSONObject(0);
		String status =outData.getString("Success");

			if (!status.equals("true")) {
				throw new GalraVikNetException(outData.getString("ErrorInfo"));
			}
		
			JSONArray jsonDataArray = outData.getJSONArray("Data");
			int length =jsonDataArray.length();
				if(jsonDataArray!=null&&status.equals("true")){
					for(int i=0;i<length;i++){
						JSONObject jsonData=jsonDataArray.getJSONObject(i);
						list.add(parseOrder(jsonData.toString()));
					}		
				}
		// If Success is "true" but the Data array is empty, there is no element 0, so get throws
		// IndexOutOfBoundsException.
		return list.get(0);
	}
	

	
	/**
	 * Stamps each order with the device clock in milliseconds as it is parsed. The order is
	 * returned whether or not that setter throws.
	 */
	private static Order parseOrder(String s) throws Exception{  
		Order order = JSON.parseObject(s, Order.class);
		try {
			order.setMoblieTime(System.currentTimeMillis());
		} catch (Exception e) {
		}
		
		return order;
    }  

}
