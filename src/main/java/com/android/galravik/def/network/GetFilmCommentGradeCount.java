/*
 * Requests comment grade counts for either a film or a cinema and parses them into a List of
 * CommentGradeCount. The isFilm flag, set in the constructor, picks both the parameter key and the
 * endpoint, so the two agree. parseResponse takes the first OutputData object. When Success is
 * "true" it maps every Data element with fastjson; otherwise it returns an empty list.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.CommentGradeCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFilmCommentGradeCount extends GalraVikNetRequestTask {
	Map<String, String> parmas = new HashMap<String, String>();

	/**
	 * getRequest reads this again to choose the endpoint, matching the key the constructor put
	 * into parmas.
	 */
	boolean isFilm;

	public GetFilmCommentGradeCount(GalraVikNetCallback cb, boolean isFilm,
			String id) {
		super(cb);
		this.isFilm = isFilm;
		if (isFilm) {
			parmas.put("FilmID", id);
		} else {
			parmas.put("CinemaID", id);
		}
	}

	@Override
	public GalraVikNetRequest getRequest() {
		if (isFilm) {
			return new GalraVikNetRequest(BASE_URL
					+ "/GetFilmCommentGradeCount",
					"GetFilmCommentGradeCount", parmas);
		} else {
			return new GalraVikNetRequest(BASE_URL
					+ "/GetCinemaCommentGradeCount",
					"GetCinemaCommentGradeCount",
					parmas);
		}

	}

	@Override
	protected Object parseResponse(String result) throws Exception {
		Log.w("", "" + result);
		List<CommentGradeCount> itemList = new ArrayList<CommentGradeCount>();
		JSONObject response = new JSONObject(result);
		JSONArray outArray = response.getJSONArray("OutputData");
		JSONObject outData = outArray.getJSONObject(0);
		String status = outData.getString("Success");
		// If Success is "true" but the Data array is missing, getJSONArray throws JSONException
		// instead of returning an empty list.
		if (status.equals("true")) {
			JSONArray jsonDataArray = outData.getJSONArray("Data");
			for (int i = 0; i < jsonDataArray.length(); i++) {
				JSONObject jsonData = jsonDataArray.getJSONObject(i);
				itemList.add(parseCommentGradeCount(jsonData.toString()));
			}
		}
		return itemList;
	}

	private CommentGradeCount parseCommentGradeCount(String s) throws Exception {
		CommentGradeCount commentGradeCount = JSON.parseObject(s,
				CommentGradeCount.class);
		return commentGradeCount;
	}

}
