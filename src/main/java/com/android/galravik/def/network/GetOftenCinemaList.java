/*
 * Fetches the cinemas listed for one user by GetOftenCinemaList and returns them as a List of
 * Cinema. The constructor puts UserID into a fresh map, which getRequest hands to the request
 * object. parseResponse checks the Success flag of the first OutputData entry and binds each Data
 * element with fastjson.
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

public class GetOftenCinemaList extends GalraVikNetRequestTask {

	Map<String,String> parmas;

	
	public GetOftenCinemaList(GalraVikNetCallback cb,String UserID) {
		super(cb);
		parmas = new HashMap<String,String>();	
		parmas.put("UserID",UserID);	
	}
	

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/GetOftenCinemaList",
				"GetOftenCinemaList", parmas);
	}

	@Override
	protected Object parseResponse(String result) throws Exception {
	    Log.w("","==============="+result);
		List<Cinema> list = new ArrayList<Cinema>();
		JSONObject response = new JSONObject(result);
		JSONObject outData = response.getJSONArray("OutputData").getJSONObject(0);
		String status =outData.getString("Success");
	    if(status.equals("true")){
		JSONArray jsonDataArray = outData.getJSONArray("Data");
		int length =jsonDataArray.length();
		if(jsonDataArray!=null&&status.equals("true")){
			for(int i=0;i<length;i++){
				// Each element is re-serialised to a string before fastjson binds it. Null results
				// are skipped, so the list may be shorter than Data.
				Cinema cinema = parseCinema(jsonDataArray.getJSONObject(i).toString());
				if(cinema != null)
				{
					list.add(cinema);
				}
			}
		}
	    }
		// The whole list is returned; it is empty with a non-"true" Success or an empty Data array.
		return list;
	}
	
	private static Cinema parseCinema(String s) throws Exception{  
		Cinema cinema = JSON.parseObject(s, Cinema.class);
		return cinema;
    }  

}
