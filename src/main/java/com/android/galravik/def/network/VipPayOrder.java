/*
 * Pays an order from a VIP account and returns the server's PayState string. The constructor
 * passes the pay password through DES.getEncString and turns the isTicketOrder flag into an
 * OrderType code. parseResponse throws GalraVikNetException when Success is not "true".
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.android.galravik.def.utils.DES;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipPayOrder extends GalraVikNetRequestTask {

	// UserID 用户ID
	// PayPassword
	// OrderID
	// OrderType

	public static String ORDER_TYPE_TICKET = "1";
	/**
	 * OrderType codes: ticket orders send "1", all others send "2".
	 */
	public static String ORDER_TYPE_CODE = "2";
	Map<String, String> parmas = new HashMap<String, String>();

	public VipPayOrder(GalraVikNetCallback cb) {
		super(cb);
	}

	public VipPayOrder(GalraVikNetCallback cb, String UserID,
			String PayPassword, String OrderID, boolean isTicketOrder) {
		super(cb);
		parmas.put("UserID", UserID);
		parmas.put("PayPassword", DES.getEncString(PayPassword));
		parmas.put("OrderID", OrderID);
		if (isTicketOrder)
			parmas.put("OrderType", ORDER_TYPE_TICKET);
		else
			parmas.put("OrderType", ORDER_TYPE_CODE);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/VipPayOrder",
				"VipPayOrder", parmas);
	}

	@Override
	protected Object parseResponse(String str) throws Exception {
		Log.w("", "===============" + str);
		int length = 0;
		JSONObject jo = new JSONObject(str);
		JSONArray ja = jo.getJSONArray("OutputData");
		jo = ja.getJSONObject(0);
		String s = jo.getString("Success");
		String whostr = "";
		if (!s.equals("true")) {
			throw new GalraVikNetException(jo.getString("ErrorInfo"));
		}
		ja = jo.getJSONArray("Data");
		length = ja.length();

		if (ja != null && s.equals("true")) {
			// PayState is returned as the raw string from the last Data element, or "" if Data is
			// empty, so callers must interpret its value themselves.
			for (int i = 0; i < length; i++) {
				jo = ja.getJSONObject(i);

				whostr = jo.getString("PayState");
			}
		}

		return whostr;
	}

}
