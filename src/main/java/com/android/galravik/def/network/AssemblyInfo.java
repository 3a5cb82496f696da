/*
 * Posts a caller-supplied list of maps to the AssemblyInfo endpoint, using the list-based request
 * constructor, and returns the reply's Data items as raw JSONObjects.
 */
package com.android.galravik.def.network;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssemblyInfo   extends GalraVikNetRequestTask{
	
	List<Map> list =new ArrayList<Map>();
	/**
	 * Without a list argument, the request carries the empty list created at field initialisation.
	 */
	public AssemblyInfo(GalraVikNetCallback cb) {
		super(cb);
	}
	public AssemblyInfo(GalraVikNetCallback cb,List<Map> list) {
		super(cb);
		this.list=list;
	}

	
	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/AssemblyInfo", list);
	}

	@Override
	protected Object parseResponse(String response) throws GalraVikNetException, Exception {
		Log.w("", "==============="+response);
		List<JSONObject> list=new ArrayList<JSONObject>();
		
		JSONObject root =   new JSONObject(response);
		JSONObject obj =  root.getJSONArray("OutputData").getJSONObject(0);
		String isSecess =obj.getString("Success") ;
		int length =0;
		// A Success other than "true" becomes a GalraVikNetException with the server's ErrorInfo.
		// An empty Data returns an empty list, not null.
		if(isSecess.equals("true")){
			JSONArray data=  obj.getJSONArray("Data");
			length =data.length();
			for(int i=0;i<length;i++){
				JSONObject d = data.getJSONObject(i);
				list.add(d);
			}
		}else{
			throw new GalraVikNetException(obj.getString("ErrorInfo"));
		}
		return list;
	}
	
}
