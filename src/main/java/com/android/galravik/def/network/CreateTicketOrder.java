/*
 * Creates a ticket order for chosen seats in a screening through the CreateTicketOrder endpoint
 * and returns the first Order parsed from the reply. The constructor also stores the mobile number
 * and screening plan number in static fields, and parseOrder copies them into each parsed Order.
 * Because these fields are shared across instances, the values come from the most recently
 * constructed task, not necessarily the one whose reply is being parsed.
 */
package com.android.galravik.def.network;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.Order;
import com.android.galravik.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateTicketOrder extends GalraVikNetRequestTask {
	private static final String ORDER_CHANNEL_GALRAVIK = "0";
	private static final String ORDER_CHANNEL_YIMA = "1";
	Map<String, String> parmas = new HashMap<String, String>();
	/**
	 * Always the "0" channel here; it is sent as ChannelNo.
	 */
	String orderChannel = ORDER_CHANNEL_GALRAVIK;
	static String ScreeningPlanNo;
	static String mobile;

	public CreateTicketOrder(GalraVikNetCallback cb, String ScreeningPlanNo,
			String CinemaID, String SeatInfo, String PayType, String Mobile,
			String UserID, String DeductionNo, String SeatName, String ActivityID) {
		super(cb);
		parmas.put("Mobile", Mobile);
		parmas.put("ScreeningPlanNo", ScreeningPlanNo);
		parmas.put("UserID", UserID);
		parmas.put("ChannelNo", orderChannel);
		parmas.put("CinemaID", CinemaID);
		parmas.put("SeatInfo", SeatInfo);
		parmas.put("PayType", PayType);
		parmas.put("SeatName", SeatName);
		parmas.put("Versions", Constant.getVersion());
		// TaMobile is always sent empty.
		parmas.put("TaMobile", "");
		parmas.put("ActivityID", ActivityID);
		// A null or empty DeductionNo is sent as "", so the key is always present.
		if (!TextUtils.isEmpty(DeductionNo))
			parmas.put("DeductionNo", DeductionNo);
		else
			parmas.put("DeductionNo", "");
		CreateTicketOrder.mobile = Mobile;
		CreateTicketOrder.ScreeningPlanNo = ScreeningPlanNo;
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/CreateTicketOrder",
				"CreateTicketOrder", parmas);
	}

	@Override
	protected Object parseResponse(String response)
			throws GalraVikNetException, Exception {
		Log.w("", "===============" + response);
		List<Order> list = new ArrayList<Order>();

		JSONObject root = new JSONObject(response);
		JSONObject obj = root.getJSONArray("OutputData").getJSONObject(0);
		String isSecess = obj.getString("Success");
		int length = 0;
		if (isSecess.equals("true")) {
			JSONArray data = obj.getJSONArray("Data");
			length = data.length();
			if (data != null && isSecess.equals("true")) {
				for (int i = 0; i < length; i++) {

					Order d = parseOrder(data.getJSONObject(i).toString());
					if (d != null)
						list.add(d);
				}
			}
		} else {
			// A failed reply becomes a GalraVikNetException with the server's ErrorInfo.
			throw new GalraVikNetException(obj.getString("ErrorInfo"));

		}
		// A successful reply with an empty Data makes get(0) throw IndexOutOfBoundsException.
		return list.get(0);
	}

	private static Order parseOrder(String json) throws Exception {
		Order order = JSON.parseObject(json, Order.class);
		order.setMobile(mobile);
		order.setScreeningPlanNo(ScreeningPlanNo);
		// MoblieTime records the device clock in milliseconds at parse time, and CurrentTime
		// copies the server's CreateTime.
		try {
			order.setMoblieTime(System.currentTimeMillis());
			order.setCurrentTime(order.getCreateTime());
		} catch (Exception e) {
			// timing info is optional; keep the order as parsed
		}

		return order;
	}

}
