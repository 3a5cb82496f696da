/*
 * Queries a user's orders and returns them as a list of ListOrder. Callers pick a constructor by
 * how much filtering they need: none, order type plus user, or that plus paging and order state.
 * Every value goes into the map unchanged and is sent to the QueryOrderInfo endpoint. The order
 * type values are the public constants below.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.ListOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryOrderInfo extends GalraVikNetRequestTask {

	// OrderType

	public static String ORDER_TYPE_ONLINE_MY = "1";
	/**
	 * Order type codes are kept as strings so that one of them can be passed straight in as the
	 * OrderType constructor argument.
	 */
	public static String ORDER_TYPE_ONLINE_TA = "2";
	public static String ORDER_TYPE_OFFLINE = "3";

	Map<String, String> parmas = new HashMap<String, String>();

	public QueryOrderInfo(GalraVikNetCallback cb) {
		super(cb);
	}

	public QueryOrderInfo(GalraVikNetCallback cb, String OrderType,
			String UserID) {
		super(cb);
		parmas.put("OrderType", OrderType);
		parmas.put("UserID", UserID);
	}

	/**
	 * CurrentPage and PageNum are passed through as strings, so any numeric formatting is up to
	 * the caller.
	 */
	public QueryOrderInfo(GalraVikNetCallback cb, String OrderType,
			String CurrentPage, String PageNum, String UserID, String OrderState) {
		super(cb);
		parmas.put("OrderType", OrderType);
		parmas.put("CurrentPage", CurrentPage);
		parmas.put("PageNum", PageNum);
		parmas.put("UserID", UserID);
		parmas.put("OrderState", OrderState);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/QueryOrderInfo",
				"QueryOrderInfo", parmas);
	}

	@Override
	protected Object parseResponse(String str) throws Exception {
		Log.w("parseResponse", "===============" + str);
		List<ListOrder> listOrders = new ArrayList<ListOrder>();
		JSONObject jo = new JSONObject(str);
		JSONArray ja = jo.getJSONArray("OutputData");
		jo = ja.getJSONObject(0);
		String s = jo.getString("Success");
		// Unlike QueryCardType, a non-"true" Success raises GalraVikNetException with the entry's
		// ErrorInfo instead of returning an empty list.
		if (!s.equals("true")) {
			throw new GalraVikNetException(jo.getString("ErrorInfo"));
		}
		ja = jo.getJSONArray("Data");
		int length = ja.length();
		if (ja != null && s.equals("true")) {
			// An empty Data array yields an empty list rather than an error.
			for (int i = 0; i < length; i++) {
				jo = ja.getJSONObject(i);
				listOrders.add(parseListOrder(jo.toString()));
			}
		}
		return listOrders;
	}

	/**
	 * parse json data to ListOrder
	 * 
	 * @param s
	 *            json data of a single order object
	 * @return
	 */
	private static ListOrder parseListOrder(String s) throws Exception {
		ListOrder listOrder = JSON.parseObject(s, ListOrder.class);
		return listOrder;
	}
}
