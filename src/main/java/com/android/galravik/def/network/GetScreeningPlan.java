/*
 * Requests screening plans for a film at a cinema and returns them as a List of ScreeningPlan. A
 * second constructor adds ScreeningPlanNo to the same parameter map. parseResponse keeps the first
 * OutputData object and, when Success is "true", builds one plan per Data element.
 * parseScreeningPlan binds each element with fastjson, then overwrites four price fields from the
 * element's nested CardInfo array.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.ScreeningPlan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetScreeningPlan extends GalraVikNetRequestTask {
	Map<String, String> parmas = new HashMap<String, String>();

	public GetScreeningPlan(GalraVikNetCallback cb, String filmID,
			String cinemaID) {
		super(cb);
		parmas.put("FilmID", filmID);
		parmas.put("CinemaID", cinemaID);
	}
	public GetScreeningPlan(GalraVikNetCallback cb, String filmID,
			String cinemaID,String screeningPlanNo) {
		super(cb);
		parmas.put("FilmID", filmID);
		parmas.put("CinemaID", cinemaID);
		parmas.put("ScreeningPlanNo", screeningPlanNo);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL
				+ "/GetScreeningPlanList",
				"GetScreeningPlanList", parmas);
	}

	@Override
	protected Object parseResponse(String result) throws Exception {
	    Log.w("response","==============="+result);
		List<ScreeningPlan> list = new ArrayList<ScreeningPlan>();
		JSONObject response = new JSONObject(result);
		JSONObject outData = response.getJSONArray("OutputData").getJSONObject(0);
		String status =outData.getString("Success");
		if(status.equals("true")){
		JSONArray jsonDataArray = outData.getJSONArray("Data");
		int length =jsonDataArray.length();
		if(jsonDataArray!=null&&status.equals("true")){
			for(int i=0;i<length;i++){
				// Null plans are left out, so the list can be shorter than Data. An exception from
				// any element aborts the whole parse.
				ScreeningPlan plan = parseScreeningPlan(jsonDataArray.getJSONObject(i));
				if(plan != null)
				{
					list.add(plan);
				}
			}
		}
		}
		return list;
	}

	private static ScreeningPlan parseScreeningPlan(JSONObject s) throws Exception {  
		String DHCard = "";
		String TPGoldCard = "";
		String TPSilverCard = "";
		String WPPrice = "";
		// Only the first CardInfo entry is read. A missing or empty CardInfo array, or a missing
		// key in it, throws JSONException for the whole response.
		JSONObject cardInfo =s.getJSONArray("CardInfo").getJSONObject(0);
		DHCard = cardInfo.getString("DHCard");
		TPGoldCard = cardInfo.getString("TPGoldCard");
		TPSilverCard = cardInfo.getString("TPSilverCard");
		WPPrice = cardInfo.getString("WPPrice");
		// The setters run after binding, so the CardInfo values replace whatever fastjson put in
		// those four fields.
		ScreeningPlan screeningPlan = JSON.parseObject(s.toString(), ScreeningPlan.class);
		screeningPlan.setDHCard(DHCard);
		screeningPlan.setTPGoldCard(TPGoldCard);
		screeningPlan.setTPSilverCard(TPSilverCard);
		screeningPlan.setWPPrice(WPPrice);
		return screeningPlan;
    }

}
