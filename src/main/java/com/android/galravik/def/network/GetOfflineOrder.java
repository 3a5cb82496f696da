/*
 * Queries GetVSCodeOrderList and returns the orders as a List of VSCodeOrder. The constructors
 * fill the parameter map that getRequest sends. The two-argument constructor fixes OrderState to
 * "2", the three-argument one takes OrderState from the caller, and the callback-only one leaves
 * the map empty. parseResponse reads the first OutputData object, then binds each Data element
 * with fastjson.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.VSCodeOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unlike most list tasks here, a failed response throws GalraVikNetException carrying ErrorInfo
 * instead of returning an empty list.
 */
public class GetOfflineOrder extends GalraVikNetRequestTask {
	Map<String, String> parmas = new HashMap<String, String>();

	public GetOfflineOrder(GalraVikNetCallback cb) {
		super(cb);
	}
	/**
	 * Sends the same keys as the three-argument form, with OrderState set to the literal "2".
	 */
	public GetOfflineOrder(GalraVikNetCallback cb,String OrderID, String UserID) {
		super(cb);
		parmas.put("OrderID", OrderID);
		parmas.put("UserID", UserID);
		parmas.put("OrderState", "2");
	}

	public GetOfflineOrder(GalraVikNetCallback cb,String OrderState, String OrderID, String UserID) {
		super(cb);
		parmas.put("OrderState", OrderState);
		parmas.put("OrderID", OrderID);
		parmas.put("UserID", UserID);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/GetVSCodeOrderList",
				"GetVSCodeOrderList", parmas);
	}

	@Override
	protected Object parseResponse(String result) throws Exception {
	    Log.w("","==============="+result);
		List<VSCodeOrder> list = new ArrayList<VSCodeOrder>();
		JSONObject response = new JSONObject(result);
		JSONObject outData = response.getJSONArray("OutputData").getJSONObject(0);
		String status =outData.getString("Success");

			if (!status.equals("true")) {
				throw new GalraVikNetException(outData.getString("ErrorInfo"));
			}
		
			// This is reached only when Success equals "true". A missing Data array still throws
			// JSONException, and an empty one gives an empty list.
			JSONArray jsonDataArray = outData.getJSONArray("Data");
			int length =jsonDataArray.length();
				if(jsonDataArray!=null&&status.equals("true")){
					for(int i=0;i<length;i++){
						JSONObject jsonData=jsonDataArray.getJSONObject(i);
						list.add(parseOrder(jsonData.toString()));
					}		
				}           
		return list;
	}
	

	
	private static VSCodeOrder parseOrder(String s) throws Exception{  
		VSCodeOrder order = JSON.parseObject(s, VSCodeOrder.class);
		return order;
    }  

}
