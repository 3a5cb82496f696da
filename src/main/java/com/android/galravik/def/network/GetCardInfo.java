/*
 * Looks up membership cards with a user name and password, and returns a map from group key to a
 * list of Card. Only the first element of the reply's Data array is read. Each of its keys becomes
 * one map entry, whose array is bound card by card with fastjson.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.Card;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCardInfo extends GalraVikNetRequestTask {
	
	Map<String, String> parmas = new HashMap<String, String>();

	public GetCardInfo(GalraVikNetCallback callback,String UserName,String Password) {
		super(callback);
		parmas.put("UserName", UserName);
		parmas.put("Password", Password);
	}

	/**
	 * WangPiao网络请求实现
	 */
	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL+"/GetCardInfo", "GetCardInfo", parmas);
	}

	/**
	 * 解析Http请求返回的数据
	 */
	@Override
	protected Object parseResponse(String responseData) throws Exception {
		Log.w("", "==============="+responseData);
		// The map comes back empty when Success is not "true". Since it is a HashMap, its entries
		// are not kept in the server's key order.
		Map< String, List<Card>> result = new HashMap< String, List<Card>>();
		
		JSONObject jsonObject = new JSONObject(responseData);
		JSONArray objArray = jsonObject.getJSONArray("OutputData");
		JSONObject dataObj = objArray.getJSONObject(0);
		String success = dataObj.getString("Success");

		if(success.equals("true")) {
			JSONArray json=dataObj.getJSONArray("Data");
			int index=0;
			if(json!=null&&success.equals("true")) {
				// each key of the first data object maps to a list of cards
				Iterator<String> iter = json.getJSONObject(0).keys();
				while (iter.hasNext()) {
					List<Card> memberCard = new ArrayList<Card>();
					memberCard.clear();
					index++;
					String key = iter.next().toString();
					// For example, Data [{"A":[c1,c2],"B":[]}] yields A mapped to [c1,c2] and B
					// mapped to an empty list. A key whose value is not an array makes
					// getJSONArray throw JSONException and fails the whole parse.
					JSONArray cards=json.getJSONObject(0).getJSONArray(key);
					for(int i=0;i<cards.length();i++){
						JSONObject json1 =  cards.getJSONObject(i);
						Card card= parseCard(json1.toString());
						// Cards that bind to null are left out, so a list can be shorter than its
						// JSON array.
						if (card != null)
							memberCard.add(card);
						}
					result.put(key, memberCard);
				}
				return result;
			}
		}
		return result;
	}

	private static Card parseCard(String responseData) throws Exception {
		Card filmcard = JSON
				.parseObject(responseData, Card.class);
		return filmcard;
	}
}
