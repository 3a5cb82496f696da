/*
 * Sends an order ID and order type to the AddAliPassInfo endpoint and returns the reply's message
 * text.
 */
package com.android.galravik.def.network;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddAliPassInfo  extends GalraVikNetRequestTask{
	Map<String,String> parmas =new HashMap<String, String>();

	public AddAliPassInfo(GalraVikNetCallback cb, String orderID, String  orderType) {
		super(cb);	
		parmas.put("OrderID",  orderID);
		parmas.put("OrderType",  orderType);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/AddAliPassInfo", "AddAliPassInfo", parmas);
	}

	@Override
	protected Object parseResponse(String response) throws Exception {
		JSONObject root =   new JSONObject(response);
		JSONObject obj =  root.getJSONArray("OutputData").getJSONObject(0);
		String isSecess =obj.getString("Success") ;
		if(isSecess.equals("true")){
			JSONArray data=  obj.getJSONArray("Data");
			for(int i=0;i<data.length();i++){
				JSONObject item = data.getJSONObject(i);
				String msg=item.getString("Message");
				return msg;
			}
		}
		return "";
	}
	


}
