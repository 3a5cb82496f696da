/*
 * Posts a comment on either a film or a cinema. The isFilm flag chosen at construction decides
 * which id key goes into the parameter map. It also decides, later in getRequest, which endpoint
 * is called, so the two stay in step. parseResponse reduces the reply to "true" or an empty
 * string.
 */
package com.android.galravik.def.network;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendComment extends GalraVikNetRequestTask {
	Map<String, String> parmas = new HashMap<String, String>();
	boolean isFilm = true;

	public SendComment(GalraVikNetCallback cb, boolean isFilm, String id,
			String userID, String nickName, String content,
			String ParentCommentID, String CommentType) {
		super(cb);
		this.isFilm = isFilm;
		// Content and nickname are URL-encoded as UTF-8 before going into the map; if the catch
		// ran, the unencoded values would be sent instead.
		try {
			content = URLEncoder.encode(content, "UTF-8");
			nickName = URLEncoder.encode(nickName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		parmas.put("UserID", userID);
		parmas.put("Nickname", nickName);
		// The id is stored under FilmID or CinemaID, never both.
		if (isFilm)
			parmas.put("FilmID", id);
		else
			parmas.put("CinemaID", id);

		parmas.put("CommentContent", content);
		parmas.put("ParentCommentID", ParentCommentID);
		parmas.put("CommentType", CommentType);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		if (isFilm)
			return new GalraVikNetRequest(BASE_URL + "/AddFilmComment",
					"AddFilmComment", parmas);
		else
			return new GalraVikNetRequest(BASE_URL + "/AddCinemaComment",
					"AddCinemaComment", parmas);
	}

	@Override
	protected Object parseResponse(String str) throws Exception {
		Log.w("", "==============fsss=======" + str);
		int length = 0;
		JSONObject jo = new JSONObject(str);
		JSONArray ja = jo.getJSONArray("OutputData");
		jo = ja.getJSONObject(0);
		String s = jo.getString("Success");
		String whostr = "";
		if (s.equals("true")) {
			// if success then get data
			ja = jo.getJSONArray("Data");
			length = ja.length();
			// Only the last Data element's Message is kept.
			for (int i = 0; i < length; i++) {
				jo = ja.getJSONObject(i);
				whostr = jo.getString("Message");
			}
		}

		// a message mentioning the network or a retry means the comment failed
		if (!TextUtils.isEmpty(whostr) && whostr.indexOf("网络") == -1
				&& whostr.indexOf("重试") == -1) {
			return "true";
		} else {
			return "";
		}
	}
}
