/*
 * Requests one page of comments for a cinema, filtered by a comment type, and returns them as
 * FilmCommentData objects. The constructor converts the paging and type integers to strings in the
 * parameter map. getRequest posts that map to GetCinemaCommentList. parseResponse reads
 * OutputData's first element and binds Data element by element with fastjson when Success equals
 * "true".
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

public class GetCinemaCommentList extends GalraVikNetRequestTask {

	Map<String, String> parmas = new HashMap<String, String>();
	/**
	 * These are CommentType values for callers to pass. The constructor sends whatever int it
	 * receives, without checking it against them.
	 */
	public static final int COMMENT_TYPE_GOOD=1;
	public static final int COMMENT_TYPE_MIDDLE=2;
	public static final int COMMENT_TYPE_BDD=3;
	public static final int COMMENT_TYPE_ALL=4;
	public static final int COMMENT_TYPE_RECOMMEND=5;

	public GetCinemaCommentList(GalraVikNetCallback callback,String CinemaId, int CurPage, 
			int PageNum,int CommentType ) {
		super(callback);
		// The argument is named CinemaId, but the key sent is CinemaID.
		parmas.put("CinemaID", CinemaId);
	    // Integers are sent as decimal strings, so CurPage 2, PageNum 10 and COMMENT_TYPE_ALL
	    // become "2", "10" and "4".
	    parmas.put("CurrentPage",  String.valueOf(CurPage));
	    parmas.put("PageNum", String.valueOf(PageNum));
	    parmas.put("CommentType", String.valueOf(CommentType));	
	}

	/**
	 * WangPiao网络请求实现 
	 */
	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL+"/GetCinemaCommentList", "GetCinemaCommentList", parmas);
	}

	/**
	 * 解析Http请求返回的数据
	 */
	@Override
	protected Object parseResponse(String responseData) throws Exception {
		Log.w("", "==============="+responseData);
		List<FilmCommentData> comments = new ArrayList<FilmCommentData>();
		
		JSONObject jsonObject = new JSONObject(responseData);
		JSONArray objArray = jsonObject.getJSONArray("OutputData");
		JSONObject dataObj = objArray.getJSONObject(0);
		String success = dataObj.getString("Success");

		if(success.equals("true")) {
			JSONArray json=dataObj.getJSONArray("Data");
			// A "true" Success without a Data array throws JSONException here.
			int index=json.length();
			if(json!=null&&success.equals("true")) {
				for (int i = 0; i < index; i++) {
				JSONObject json1 = json.getJSONObject(i);
				FilmCommentData comment = parseComment(json1.toString());
				// Comments that bind to null are dropped, so the page can hold fewer items than
				// Data.
				if (comment != null)
					comments.add(comment);
			}
					// Returning here or at the end gives the same list. A Success other than
					// "true" leaves it empty.
					return comments;
		           }
		}
		return comments;
	}

	private static FilmCommentData parseComment(String responseData) throws Exception {
		FilmCommentData movie = JSON
				.parseObject(responseData, FilmCommentData.class);
		return movie;
	}
}
