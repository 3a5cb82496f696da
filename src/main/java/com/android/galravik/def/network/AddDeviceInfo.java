/*
 * Registers an equipment ID with the AddDeviceInfo endpoint, optionally tied to a user.
 */
package com.android.galravik.def.network;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AddDeviceInfo  extends GalraVikNetRequestTask{
	Map<String,String> parmas =new HashMap<String, String>();
	

	public AddDeviceInfo(GalraVikNetCallback cb,String UserID,String  EquipmentID) {
		super(cb);
		
		// A null or empty UserID leaves the key out of the request entirely.
		if(!TextUtils.isEmpty(UserID)){
			parmas.put("UserID",   UserID);
		}
		parmas.put("EquipmentID",  EquipmentID);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/AddDeviceInfo", "AddDeviceInfo", parmas);
	}

	@Override
	protected Object parseResponse(String response) throws Exception {
		return null;
	}
	
}
