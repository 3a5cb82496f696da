/*
 * Loads the tag list for one film from the GetFilmTagList endpoint and returns it as a List of
 * FilmSoundbiteNode. The constructor stores the film ID in the parameter map that getRequest
 * sends. parseResponse checks the Success field of the first OutputData object, then binds each
 * Data element with fastjson and logs every parsed node.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.FilmSoundbiteNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFilmSoundbiteTask extends GalraVikNetRequestTask {

	String mFilmID;
	Map<String, String> parmas = new HashMap<String, String>();;

	public GetFilmSoundbiteTask(GalraVikNetCallback cb, String filmID) {
		super(cb);
		parmas.put("FilmID", filmID);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL
				+ "/GetFilmTagList",
				"GetFilmTagList", parmas);
	}

	@Override
	protected Object parseResponse(String result) throws Exception {
		Log.w("", "=============================" + result);
		List<FilmSoundbiteNode> itemList = new ArrayList<FilmSoundbiteNode>();
		JSONObject response = new JSONObject(result);
		JSONArray outArray = response.getJSONArray("OutputData");
		JSONObject outData = outArray.getJSONObject(0);
		// A Success value other than "true" yields an empty list. A missing Success key, or a
		// missing OutputData array, makes the getters throw JSONException.
		String status = outData.getString("Success");
		if (status.equals("true")) {
			JSONArray jsonDataArray = outData.getJSONArray("Data");
			for (int i = 0; i < jsonDataArray.length(); i++) {
				JSONObject jsonData = jsonDataArray.getJSONObject(i);

				itemList.add(parseFilmTimeLine(jsonData.toString()));
			}
		}
		return itemList;
	}

	private FilmSoundbiteNode parseFilmTimeLine(String s) throws Exception {
		FilmSoundbiteNode node = JSON.parseObject(s, FilmSoundbiteNode.class);
		Log.i("", node.toString());
		return node;
	}

}
