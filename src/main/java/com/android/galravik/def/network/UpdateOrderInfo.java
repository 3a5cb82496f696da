/*
 * Updates an order's payment details and returns the resulting Order. The constructor fills the
 * parameter map and also stores the mobile number in a static field. parseOrder later copies that
 * static value onto each parsed order, so the number used is the one from the most recently
 * constructed instance.
 */
package com.android.galravik.def.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateOrderInfo extends GalraVikNetRequestTask {

	// OrderID
	// PayType
	// DeductionNo

	// {'OrderID':'1758092','PayType':'3','DeductionNo':'18784'}

	Map<String, String> parmas = new HashMap<String, String>();
	static String mobile;

	public UpdateOrderInfo(GalraVikNetCallback cb, String OrderID,
			String PayType, String mobile, String UserID, String DeductionNo) {
		super(cb);
		parmas.put("Mobile", mobile);
		parmas.put("UserID", UserID);
		parmas.put("OrderID", OrderID);
		parmas.put("PayType", PayType);
		// DeductionNo is left out entirely when it is null or empty, rather than sent blank.
		if (!TextUtils.isEmpty(DeductionNo))
			parmas.put("DeductionNo", DeductionNo);
		UpdateOrderInfo.mobile = mobile;
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/UpdateOrderInfo",
				"UpdateOrderInfo", parmas);
	}

	@Override
	protected Object parseResponse(String str) throws GalraVikNetException,
			Exception {
		Log.w("", "===============" + str);
		List<Order> orders = new ArrayList<Order>();
		JSONObject jo = new JSONObject(str);
		JSONArray ja = jo.getJSONArray("OutputData");
		jo = ja.getJSONObject(0);
		String s = jo.getString("Success");
		// A Success other than "true" throws with ErrorInfo before Data is touched.
		if (!s.equals("true")) {
			throw new GalraVikNetException(jo.getString("ErrorInfo"));
		} else {
			ja = jo.getJSONArray("Data");
			int length = ja.length();
			if (ja != null && s.equals("true")) {
				Order order;
				for (int i = 0; i < length; i++) {
					jo = ja.getJSONObject(i);
					order = parseOrder(jo.toString());
					// Null results from parseOrder are skipped rather than added to the list.
					if (order != null)
						orders.add(order);
				}
			}
		}
		// Only the first parsed order is returned; an empty Data array makes get(0) throw
		// IndexOutOfBoundsException.
		return orders.get(0);
	}

	/**
	 * parse json data to Order
	 * 
	 * @param s
	 *            json data of a single order object
	 * @return
	 */
	private static Order parseOrder(String s) throws Exception {
		Order order = JSON.parseObject(s, Order.class);

		order.setMobile(mobile);// 手机号存储
		// Both timestamp steps share one catch that discards any exception. An order whose create
		// time can't be copied is therefore still returned, with whatever was already set.
		try {
			order.setMoblieTime(System.currentTimeMillis());
			order.setCurrentTime(order.getCreateTime());
		} catch (Exception e) {
		}
		return order;
	}
}
