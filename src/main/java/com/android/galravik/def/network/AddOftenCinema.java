/*
 * Asks the GetOftenCinemaList endpoint for a user's frequent cinemas and returns only the first
 * one as a Cinema.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.Cinema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddOftenCinema   extends GalraVikNetRequestTask{
	
	Map<String,String> parmas =new HashMap<String, String>();
	public AddOftenCinema(GalraVikNetCallback cb,String UserId) {
		super(cb);
		parmas.put("UserID", UserId);
	}

	
	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/GetOftenCinemaList", "GetOftenCinemaList", parmas);
	}

	@Override
	protected Object parseResponse(String response) throws Exception {
		Log.w("", "==============="+response);
		List<Cinema> list=new ArrayList<Cinema>();
		
		JSONObject root =   new JSONObject(response);
		JSONObject obj =  root.getJSONArray("OutputData").getJSONObject(0);
		String isSecess =obj.getString("Success") ;
		int length =0;
		if(isSecess.equals("true")){
			JSONArray data=  obj.getJSONArray("Data");
			length =data.length();
		if(data!=null&&isSecess.equals("true")){
			for(int i=0;i<length;i++){
				
				// Each Data item is reserialised to a string and mapped by fastjson onto Cinema by
				// matching field names.
				Cinema d = parseCinema(data.getJSONObject(i).toString());
				if(d != null)
					list.add(d);
				}
			}
		}
		// Returns null when Success is not "true" or Data is empty. Otherwise it returns the first
		// parsed cinema: with three cinemas in Data, only the first reaches the callback.
		return list.isEmpty() ? null : list.get(0);
	}
	private static  Cinema parseCinema(String json) throws Exception{
		Cinema cinema  = JSON.parseObject(json, Cinema.class);
		return cinema;
	}
	
}
