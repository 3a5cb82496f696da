/*
 * Sends a time and a device ID to SendMessageInfo and returns the newest message as a two-element
 * String array holding the message ID and its content. The constructor logs the time and stores
 * both values. parseResponse checks Success on the first OutputData object.
 */
package com.android.galravik.def.network;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPushMessage extends GalraVikNetRequestTask {
	
	
	Map<String, String> parmas = new HashMap<String, String>();

	public GetPushMessage(GalraVikNetCallback cb, String time,String deviceNo) {
		super(cb);
		Log.w("", "Time==================="+time);
		parmas.put("Time", time);
	    parmas.put("EquipmentID", deviceNo);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/SendMessageInfo",
				"SendMessageInfo", parmas);
	}

	@Override
	protected Object parseResponse(String result) throws Exception {
       Log.w("","response==============================="+result);
       String[] s;
		JSONObject response = new JSONObject(result);
		JSONObject outData = response.getJSONArray("OutputData").getJSONObject(0);
		String status =outData.getString("Success");
		if (status.equals("true")) {
			JSONArray jsonDataArray = outData.getJSONArray("Data");

			// only the newest (last) message is returned
			for (int i = 0; i < jsonDataArray.length(); i++) {
				JSONObject jsonData = jsonDataArray.getJSONObject(jsonDataArray.length()-1);
				s = new String[2];
				s[0] = jsonData.getString("MessageID");
				s[1] = jsonData.getString("MessageContent");
				return s;
			}
		}
		// Returns null when Success is not "true" or Data is empty, since the loop then never
		// runs.
		return null;

	}

}
