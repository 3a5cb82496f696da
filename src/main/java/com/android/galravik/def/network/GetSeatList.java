package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.Seat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSeatList extends GalraVikNetRequestTask {

	Map<String, String> parmas = new HashMap<String, String>();

	/**
	 * 获取场次座位图任务
	 * @param cb
	 * @param ScreeningPlanNo 排片计划编号
	 * @param CinemaID 影院编号
	 */
	public GetSeatList(GalraVikNetCallback cb, String ScreeningPlanNo, String CinemaID) {
		super(cb);
		parmas.put("ScreeningPlanNo", ScreeningPlanNo);
		parmas.put("CinemaID", CinemaID);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/GetSeatList",
				"GetSeatList", parmas);
	}

	/**
	 * 解析Http请求返回的数据
	 */
	@Override
	protected Object parseResponse(String responseData) throws Exception {
		Log.w("", "===============" + responseData);
		List<Seat> seats = new ArrayList<Seat>();

		JSONObject jsonObject = new JSONObject(responseData);
		JSONArray objArray = jsonObject.getJSONArray("OutputData");
		JSONObject dataObj = objArray.getJSONObject(0);
		String success = dataObj.getString("Success");
		if (!success.equals("true")) {
			throw new GalraVikNetException(dataObj.getString("ErrorInfo"));
		}
		JSONArray dataObjArray = dataObj.getJSONArray("Data");
		for (int i = 0; i < dataObjArray.length(); i++) {
			JSONObject json = dataObjArray.getJSONObject(i);
			Seat seat = parseSeat(json.toString());
			if (seat != null)
				seats.add(seat);
		}
		return seats;
	}

	private static Seat parseSeat(String responseData) throws Exception {
		Seat seat = JSON.parseObject(responseData, Seat.class);
		return seat;
	}
}
