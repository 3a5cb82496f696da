/*
 * Requests the films a user follows, keyed only by UserID, and returns them as a list of FilmData.
 * The reply is unwrapped from OutputData's first element. Data is bound element by element with
 * fastjson only when that element's Success string equals "true". Otherwise the list comes back
 * empty.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.FilmData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAttentionFilmList extends GalraVikNetRequestTask {

	Map<String, String> parmas = new HashMap<String, String>();

	public GetAttentionFilmList(GalraVikNetCallback callback,String UserID) {
		super(callback);

		// UserID is put unconditionally, so an empty ID is still sent as a key.
		parmas.put("UserID", UserID);
	}

	/**
	 * WangPiao网络请求实现
	 */
	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL+"/GetAttentionFilmList", "GetAttentionFilmList", parmas);
	}

	/**
	 * 解析Http请求返回的数据
	 */
	@Override
	protected Object parseResponse(String responseData) throws Exception {
		Log.w("", "========================="+"www=="+responseData);
		List<FilmData> filmDatas = new ArrayList<FilmData>();
		
		JSONObject jsonObject = new JSONObject(responseData);
		JSONArray objArray = jsonObject.getJSONArray("OutputData");
		JSONObject dataObj = objArray.getJSONObject(0);
		String success = dataObj.getString("Success");
		// Any other Success value returns an empty list. A "true" reply without a Data array
		// throws JSONException.
		if(success.equals("true")) {
			JSONArray dataObjArray=dataObj.getJSONArray("Data");
			for(int i=0;i<dataObjArray.length();i++){
			JSONObject json =  dataObjArray.getJSONObject(i);
			FilmData filmData=parseFilmData(json.toString());
			// Each element is added as bound, in server order, without a null check.
			filmDatas.add(filmData);
			}
		}

		return filmDatas;
	}

	private FilmData parseFilmData(String responseData) throws Exception {
		FilmData data = JSON
				.parseObject(responseData, FilmData.class);
		
		return data;
	}
}
