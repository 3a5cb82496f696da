/*
 * Fetches one page of comments for a film and returns them as a List of FilmCommentData. The
 * constructor fixes all four parameters, and getRequest sends them unchanged to
 * GetFilmCommentList. parseResponse reads only the first OutputData object. When Success equals
 * "true", each Data element is re-serialised and bound with fastjson; otherwise the result is an
 * empty list.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.FilmCommentData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFilmCommentList extends GalraVikNetRequestTask {
	Map<String, String> parmas = new HashMap<String, String>();

	/**
	 * Every argument is stored as given, even null or empty, so paging values such as "1" and "10"
	 * must already be strings.
	 */
	public GetFilmCommentList(GalraVikNetCallback cb, String filmID,
			String currentPage, String pageNum, String commentType) {
		super(cb);
		parmas.put("FilmID", filmID);
		parmas.put("CurrentPage", currentPage);
		parmas.put("PageNum", pageNum);
		parmas.put("CommentType", commentType);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL
				+ "/GetFilmCommentList",
				"GetFilmCommentList", parmas);
	}

	@Override
	protected Object parseResponse(String result) throws Exception {
		Log.w("", "=========================www==" + result);
		List<FilmCommentData> itemList = new ArrayList<FilmCommentData>();
		JSONObject response = new JSONObject(result);
		JSONArray outArray = response.getJSONArray("OutputData");
		JSONObject outData = outArray.getJSONObject(0);
		String status = outData.getString("Success");
		if (status.equals("true")) {
			JSONArray jsonDataArray = outData.getJSONArray("Data");
			for (int i = 0; i < jsonDataArray.length(); i++) {
				JSONObject jsonData = jsonDataArray.getJSONObject(i);
				itemList.add(parseFilmCommentData(jsonData.toString()));
			}
		}
		return itemList;
	}

	private FilmCommentData parseFilmCommentData(String s) throws Exception {
		FilmCommentData comment = JSON.parseObject(s, FilmCommentData.class);
		return comment;
	}

}
