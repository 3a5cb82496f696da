/*
 * Pays a ticket order with one or more cards through the CardPayOrder endpoint. Both constructors
 * put the order ID, card type and credentials into the parameter map. They serialise each card as
 * a CardNo and Password object, encrypting the password with DES, into the JSONArray_CardInfo
 * string. parseResponse returns the resulting payment and order state.
 */
package com.android.galravik.def.network;

import android.text.TextUtils;
import android.util.Log;

import com.android.galravik.def.pojo.Card;
import com.android.galravik.def.utils.DES;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardPayOrder extends GalraVikNetRequestTask {
	/**
	 * Both constructors send this value as OrderType.
	 */
	public static String ORDER_TYPE_TICKET = "1";
	public static String ORDER_TYPE_CODE = "2";
	Map<String, String> parmas = new HashMap<String, String>();
	Map<String, Card> result = new HashMap<String, Card>();

	public CardPayOrder(GalraVikNetCallback cb) {
		super(cb);
	}

	/**
	 * UserName is left out when empty, but UserPassword is always put, even when null or empty.
	 */
	public CardPayOrder(GalraVikNetCallback cb, String UserName,
			String cardType, String OrderID, List<Card> payCards,
			String UserPassword) {
		super(cb);
		if (!TextUtils.isEmpty(UserName)) {
			parmas.put("UserName", UserName);
		}
		parmas.put("UserPassword", UserPassword);
		parmas.put("CardType", cardType);
		parmas.put("OrderID", OrderID);
		parmas.put("OrderType", ORDER_TYPE_TICKET);

		JSONArray data = new JSONArray();
		JSONObject object = null;
		// payCards must not be null, since the for-each loop dereferences it. An empty list sends
		// "[]".
		for (Card card : payCards) {
			object = new JSONObject();
			try {
				object.put("CardNo", card.getCardNo());
				if (card.getPassword() == null) {
					object.put("Password", "");
				} else {
					object.put("Password", DES.getEncString(card.getPassword()));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			data.put(object);
		}
		parmas.put("JSONArray_CardInfo", data.toString());
	}

	/**
	 * Unlike the other constructor, this one also leaves out an empty UserPassword. It adds
	 * PayPassword, DES-encrypted, only when payPassword is non-empty.
	 */
	public CardPayOrder(GalraVikNetCallback cb, String UserName,
			String cardType, String OrderID, List<Card> payCards,
			String UserPassword, String payPassword) {
		super(cb);
		if (!TextUtils.isEmpty(UserName)) {
			parmas.put("UserName", UserName);
		}
		if (!TextUtils.isEmpty(UserPassword)) {
			parmas.put("UserPassword", UserPassword);
		}
		parmas.put("CardType", cardType);
		parmas.put("OrderID", OrderID);
		parmas.put("OrderType", ORDER_TYPE_TICKET);
		if (!TextUtils.isEmpty(payPassword)) {
			parmas.put("PayPassword", DES.getEncString(payPassword));
		}
		JSONArray data = new JSONArray();
		JSONObject object = null;
		for (Card card : payCards) {
			object = new JSONObject();
			try {
				object.put("CardNo", card.getCardNo());
				if (card.getPassword() == null) {
					object.put("Password", "");
				} else {
					object.put("Password", DES.getEncString(card.getPassword()));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			data.put(object);
		}
		parmas.put("JSONArray_CardInfo", data.toString());
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/CardPayOrder",
				"CardPayOrder", parmas);
	}

	@Override
	protected Object parseResponse(String response)
			throws GalraVikNetException, Exception {
		Log.w("", "===============" + response);
		// result[0] holds PayState and result[1] holds OrderState, both taken from the last Data
		// item. An empty Data returns an array of two nulls.
		String[] result = new String[2];
		JSONObject root = new JSONObject(response);
		JSONObject obj = root.getJSONArray("OutputData").getJSONObject(0);
		String isSecess = obj.getString("Success");
		String PayState;
		String OrderState;
		// Any Success other than "true" becomes a GalraVikNetException carrying the server's
		// ErrorInfo.
		if (!isSecess.equals("true")) {
			throw new GalraVikNetException(obj.getString("ErrorInfo"));
		}
		JSONArray data = obj.getJSONArray("Data");
		int length = data.length();
		if (data != null && isSecess.equals("true")) {
			for (int i = 0; i < length; i++) {
				JSONObject item = data.getJSONObject(i);
				PayState = item.getString("PayState");
				OrderState = item.getString("OrderState");
				result[0] = PayState;
				result[1] = OrderState;
			}
			return result;
		}

		return result;
	}
}
