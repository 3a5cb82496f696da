/*
 * Turns server JSON responses into plain maps that callers can read without touching the JSON.
 * Most methods follow the same steps: read the Success and ErrorInfo strings of the envelope, and
 * only when Success is exactly "true" walk the Data array, turning each element into a POJO with
 * fastjson or pulling out a single string field. The result is always a HashMap holding the API
 * name under APINAME and the payload under DATA, and almost every map also holds ERRORINFO. Parse
 * errors are caught and printed, so callers get a map filled with whatever was gathered before the
 * failure.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.galravik.def.pojo.Card;
import com.android.galravik.def.pojo.Cinema;
import com.android.galravik.def.pojo.CommentGradeCount;
import com.android.galravik.def.pojo.ConsumeHistory;
import com.android.galravik.def.pojo.FilmCommentData;
import com.android.galravik.def.pojo.FilmData;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.pojo.ListOrder;
import com.android.galravik.def.pojo.Order;
import com.android.galravik.def.pojo.ScreeningPlan;
import com.android.galravik.def.pojo.VIPOrder;
import com.android.galravik.def.pojo.VSCodeOrder;
import com.android.galravik.bean.CinemaSupportVsCodeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {
	
	/**
	 * These keys do two jobs: they read the response envelope, and they label the entries of each
	 * returned map, so callers look up DATA or ERRORINFO with the same constants.
	 */
	public static final String APINAME="APIName";
	public static final String SUCCESS="Success";
	public static final String ERRORINFO="ErrorInfo";
	public static final String DATA="Data";
	/**
	 * Success is compared as an exact, case-sensitive string, so only the text "true" unlocks the
	 * Data array.
	 */
	public static final String result_success_true="true";
	public static final String result_success_false="false";
	public static final String apiName_get_cinema_list="GetCinemaList";
	public static final String DHCardInfo="DHCardInfo";
	public static final String TPCardInfo="TPCardInfo";
	/**
	 * MarkInfo starts its result as MARKINFO_NO and only replaces it with the server's Result
	 * string on success.
	 */
	public static final String MARKINFO_YES = "true";
	public static final String MARKINFO_NO = "false";

	/**
	 * Builds a list of ListOrder from the Data array. The list exists before the try, so the
	 * caller gets an empty list rather than null when Success is not "true" or the envelope is
	 * broken.
	 */
	public static final Map<String, Object> parseOrderList(JSONObject jsonObject){
		Map<String, Object> parmas=new HashMap<String, Object>();
		List<ListOrder> list=new ArrayList<ListOrder>();
		JSONArray ja;
		int length;
		JSONObject joj;
		String result_success="";
		String result_error_info="";

		try {
			// Success is read before ErrorInfo, and both come before Data. If ErrorInfo is
			// missing, getString throws, the data loop never runs and the list stays empty even on
			// a successful response.
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if(result_success.equals("true")){
				ja=jsonObject.getJSONArray(JsonParser.DATA);
				length=ja.length();
				for (int i = 0; i < length; i++) {
					joj=ja.getJSONObject(i);
					// When an element fails to parse, the loop stops and the elements already
					// added are kept. For example, if Data holds three orders and the second one
					// is malformed, the list holds one order.
					list.add(parseListOrder(joj.toString()));
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		parmas.put(DATA, list);
		parmas.put(ERRORINFO, result_error_info);
		// The API name is fixed here rather than copied from the response, so it is set even when
		// the envelope could not be read.
		parmas.put(APINAME, "QueryOrderInfo");
		return parmas;	
	}
	
	
	
		
	/**
	 * fastjson fills the ListOrder fields from the matching JSON keys. Any exception goes back to
	 * parseOrderList's catch block, which ends the loop there.
	 */
	private static ListOrder parseListOrder(String jsonData) throws Exception{
		ListOrder order= JSON.parseObject(jsonData,ListOrder.class);
		return order;
	}
	
	/**
	 * Parses the cinema list. APINAME is put first, so it is present even if everything after it
	 * fails; DATA falls back to an empty list when Success is not "true".
	 */
	public static final Map<String, Object> GetCinemaList(JSONObject jsonObject){
		Map<String, Object> parmas=new HashMap<String, Object>();
		parmas.put(APINAME, apiName_get_cinema_list);
		List<Cinema> list=new ArrayList<Cinema>();
		JSONArray ja;
		int length;
		JSONObject joj;
		String result_success="";
		String result_error_info="";
		System.out.println("jsonObject-->"+jsonObject);
		try {
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if(result_success.equals("true")){
				ja=jsonObject.getJSONArray(DATA);
				length=ja.length();
				if (null!=ja&&result_success.equals(result_success_true)) {
					for (int i = 0; i < length; i++) {
						joj=ja.getJSONObject(i);
						// Each element is turned back into JSON text so that fastjson can bind it
						// to a Cinema.
						list.add(parseCinema(ja.getJSONObject(i).toString()));
						
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		parmas.put(ERRORINFO, result_error_info);
		parmas.put(DATA, list);

		return parmas;
	}
	
	
	
	/**
	 * Parses the film list the same way as GetCinemaList, with FilmData elements and a fixed name
	 * of "GetFilmList".
	 */
	public static final Map<String, Object> GetFilmList(JSONObject jsonObject){
		Map<String, Object> parmas=new HashMap<String, Object>();
		parmas.put(APINAME, "GetFilmList");
		List<FilmData> list=new ArrayList<FilmData>();
		JSONArray ja;
		int length;
		JSONObject joj;
		String result_success="";
		String result_error_info="";
		try {
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if(result_success.equals(result_success_true)){
				ja=jsonObject.getJSONArray(DATA);
				length=ja.length();
				if (null!=ja&&result_success.equals(result_success_true)) {
					for (int i = 0; i < length; i++) {
						joj=ja.getJSONObject(i);
						list.add(parseFilmData(ja.getJSONObject(i).toString()));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		parmas.put(ERRORINFO, result_error_info);
		parmas.put(DATA, list);

		return parmas;
	}
	
	/**
	 * get the comment list.
	 * @param isFilm
	 * @param jsonObject
	 * @return
	 */
	public static final Map<String, Object> getCommentList(boolean isFilm,JSONObject jsonObject){
		// isFilm only picks the APINAME value. The parsing below does not depend on it.
		Map<String, Object> parmas=new HashMap<String, Object>();
		if (isFilm) {
			parmas.put(APINAME, "GetFilmCommentList");
		}else {
			parmas.put(APINAME, "GetFilmCommentList");
		}
		List<FilmCommentData> list=new ArrayList<FilmCommentData>();
		JSONArray ja;
		int length;
		JSONObject joj;
		String result_success="";
		String result_error_info="";
		try {
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if(result_success.equals(result_success_true)){
				ja=jsonObject.getJSONArray(DATA);
				length=ja.length();
				if (null!=ja&&result_success.equals(result_success_true)) {
					for (int i = 0; i < length; i++) {
						joj=ja.getJSONObject(i);
						list.add(parseFilmCommentData(ja.getJSONObject(i).toString()));
					}
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		parmas.put(ERRORINFO, result_error_info);
		parmas.put(DATA, list);
		
		return parmas;
	}
	/**
	 * Binds one comment element to FilmCommentData by matching field names. A failure stops the
	 * loop that called it.
	 */
	private static FilmCommentData parseFilmCommentData(String jsonData) throws Exception{
		FilmCommentData data;
		data= JSON.parseObject(jsonData,FilmCommentData.class);
		return data;
	}
	/**
	 * get the comment grade count list.
	 * @param isFilm
	 * @param jsonObject
	 * @return
	 */
	public static final Map<String, Object> getCommentGradeCountList(boolean isFilm,JSONObject jsonObject){
		// Unlike getCommentList, the name here changes with isFilm: film grade counts when true,
		// cinema grade counts when false.
		Map<String, Object> parmas=new HashMap<String, Object>();
		if (isFilm) {
			parmas.put(APINAME, "GetFilmCommentGradeCount");
		}else {
			parmas.put(APINAME, "GetCinemaCommentGradeCount");
		}
		List<CommentGradeCount> list=new ArrayList<CommentGradeCount>();
		JSONArray ja;
		int length;
		JSONObject joj;
		String result_success="";
		String result_error_info="";
		try {
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if(result_success.equals(result_success_true)){
				ja=jsonObject.getJSONArray(DATA);
				length=ja.length();
				if (null!=ja&&result_success.equals(result_success_true)) {
					for (int i = 0; i < length; i++) {
						joj=ja.getJSONObject(i);
						list.add(parseCommentGradeCount(ja.getJSONObject(i).toString()));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		parmas.put(ERRORINFO, result_error_info);
		parmas.put(DATA, list);
		
		return parmas;
	}
	
	/**
	 * Binds one grade-count element by field name. The caller's catch handles a failure.
	 */
	private static CommentGradeCount parseCommentGradeCount(String jsonData) throws Exception{
		CommentGradeCount data;
		data=JSON.parseObject(jsonData,CommentGradeCount.class);
		return data;
	}
	/**
	 * Shared by GetFilmList and getFilmList.
	 */
	private static FilmData parseFilmData(String jsonData) throws Exception{
		FilmData data= JSON.parseObject(jsonData,FilmData.class);
		return data;
	}
	/**
	 * Used by GetCinemaList, and by GetCinemaOften for its single result.
	 */
	private static Cinema parseCinema( String jsonData) throws Exception {
		Cinema cinema = JSON.parseObject(jsonData, Cinema.class);
		return cinema;
	}
	
	/**
	 * Returns one Cinema, not a list. Each element overwrites the last, so with three elements in
	 * Data the third one is returned. DATA is null when Data is empty or Success is not "true".
	 */
	public static final Map<String, Object> GetCinemaOften(JSONObject jsonObject){
		Map<String, Object> parmas=new HashMap<String, Object>();
		parmas.put(APINAME, "GetOftenCinemaList");
		Cinema cinema=null;
		JSONArray ja;
		int length;
		JSONObject joj;
		String result_success="";
		String result_error_info="";
		try {
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if(result_success.equals(result_success_true)){
				ja=jsonObject.getJSONArray(DATA);
				length=ja.length();
				if (null!=ja&&result_success.equals(result_success_true)) {
					for (int i = 0; i < length; i++) {
						joj=ja.getJSONObject(i);
						// The element is reassigned, not added, which is why only the last element
						// survives.
						cinema = parseCinema(joj.toString());
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		parmas.put(ERRORINFO, result_error_info);
		parmas.put(DATA, cinema);

		return parmas;
	}
	
	
	/**
	 * Unlike the fixed-name parsers, this one copies APIName from the response, so APINAME is ""
	 * if that key is missing.
	 */
	public static final Map<String, Object> GetCinemaSupportVsCodeType(JSONObject jsonObject){
		Log.e("GetCinemaSupportVsCodeType", jsonObject.toString());
		Map<String, Object> parmas=new HashMap<String, Object>();
		
		String result_error_info="";
		String apiName="";
		CinemaSupportVsCodeType vsCodeTypeData ;
		List<CinemaSupportVsCodeType> list=new ArrayList<CinemaSupportVsCodeType>();
		JSONArray ja;
		int length;
		JSONObject joj;
		String result_success="";
		try {
			// APIName is read first. If it is absent, the exception skips Success, ErrorInfo and
			// Data, and all three outputs stay at their empty defaults.
			apiName = jsonObject.getString("APIName");
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if (result_success.equals(result_success_true)) {
				ja=jsonObject.getJSONArray(DATA);
				length=ja.length();
	 			for (int i = 0 ; i < length  ; i++) {
	 				joj=ja.getJSONObject(i);
	 				vsCodeTypeData=parseVsCodeTypeData(joj.toString());
	 				list.add(vsCodeTypeData);
 					}
 				}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		
		parmas.put(DATA, list);
		parmas.put(ERRORINFO, result_error_info);
		parmas.put(APINAME, apiName);
		return parmas;
	}
	
	/**
	 * 消费记录
	 * 
	 */
	public static final Map<String, Object> GetVipConsumpList(JSONObject jsonObject){
		// Parses the VIP consumption list. It never reads ErrorInfo, so its map has no ERRORINFO
		// entry and callers must not expect one.
		Map<String, Object> parmas=new HashMap<String, Object>();
		parmas.put(APINAME, "GetVipConsumpList");
		List<ConsumeHistory> list=new ArrayList<ConsumeHistory>();
		JSONArray ja;
		int length;
		JSONObject joj;
		String result_success="";
		try {
			 
			result_success=jsonObject.getString(SUCCESS);
			if(result_success.equals("true")){
				ja=jsonObject.getJSONArray(DATA);
				length=ja.length();
				if (null!=ja&&result_success.equals(result_success_true)) {
					for (int i = 0; i < length; i++) {
						joj=ja.getJSONObject(i);
						list.add(parseConsume(ja.getJSONObject(i).toString()));
					}
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// Only DATA is added here; APINAME was put at the start.
		parmas.put(DATA, list);
		
		return parmas;
	}
	
	/**
	 * @throws Exception 
	 */
	private static ConsumeHistory parseConsume(String jsonData) throws Exception{
		// Binds one consumption record to ConsumeHistory by field name.
		ConsumeHistory c = JSON.parseObject(jsonData, ConsumeHistory.class);
		return c;
	}
	
	
	/**
	 * Parses VIP recharge orders into VIPOrder objects. Unlike the consumption list, it reports
	 * ErrorInfo.
	 */
	public static final Map<String, Object> GetVipRechargeList(JSONObject jsonObject){
		Map<String, Object> parmas=new HashMap<String, Object>();
		parmas.put(APINAME, "GetVipRechargeList");
		List<VIPOrder> list=new ArrayList<VIPOrder>();
		JSONArray ja;
		int length;
		JSONObject joj;
		String result_success="";
		String result_error_info = "";
		
		try {
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if(result_success.equals("true")){
				ja=jsonObject.getJSONArray(DATA);
				length=ja.length();
				if (null!=ja&&result_success.equals(result_success_true)) {
					for (int i = 0; i < length; i++) {
						joj=ja.getJSONObject(i);
						list.add(parseVipOrder(ja.getJSONObject(i).toString()));
					}
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		parmas.put(DATA, list);
		parmas.put(ERRORINFO, result_error_info);
		
		return parmas;
	}
	
	/**
	 * @throws Exception 
	 */
	private static VIPOrder parseVipOrder(String jsonData) throws Exception{
		// Binds one recharge record by field name. A failure ends the caller's loop.
		VIPOrder order= JSON.parseObject(jsonData, VIPOrder.class);
		return order;
	}
	
	/**
	 * Pulls two strings out of the Data array: DeductiblePrice and OverdueTime.
	 */
	public static final Map<String, Object> QueryDeductibleTicket(JSONObject jsonObject){
		Log.e("jsonObject", "jsonObject"+jsonObject.toString());
		Map<String, Object> parmas=new HashMap<String, Object>();
		parmas.put(APINAME, "QueryDeductibleTicket");

		// Index 0 holds the price and index 1 the expiry time. Both stay null if Success is not
		// "true" or Data is empty.
		String [] arrData = new String[2]; //抵扣价格和有效时间
		JSONArray ja;
		int length;
		JSONObject joj;
		String result_success="";
		String result_error_info = "";
		
		try {
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if(result_success.equals("true")){
				ja=jsonObject.getJSONArray(DATA);
				length=ja.length();
				for (int i = 0; i < length; i++) {
					joj=ja.getJSONObject(i);
					// Each element overwrites both slots, so only the last element's pair is
					// returned. If OverdueTime is missing, the price has already been stored but
					// the time slot keeps the previous element's value or null.
					arrData[0] = joj.getString("DeductiblePrice");
					arrData[1] = joj.getString("OverdueTime");

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		parmas.put(DATA, arrData);
		parmas.put(ERRORINFO, result_error_info);
		
		return parmas;
	}
	
	
	/**
	 * Returns the server's Time string from the Data array. It is "" when none is read, and with
	 * several elements the last one wins.
	 */
	public static final Map<String, Object> ServerTime(JSONObject jsonObject){
		Map<String, Object> parmas=new HashMap<String, Object>();
		
		Log.w("JSONOBJECT",jsonObject.toString());
		parmas.put(APINAME, "ServerTime");
		String Time = "";
		JSONArray ja;
		int length;
		JSONObject joj;
		String result_success="";
		String result_error_info = "";
		
		try {
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if(result_success.equals("true")){
				ja=jsonObject.getJSONArray(DATA);
				length=ja.length();
				if (null!=ja&&result_success.equals(result_success_true)) {
					for (int i = 0; i < length; i++) {
						joj=ja.getJSONObject(i);
						// Overwritten on every pass, so only the final element's Time is kept.
						Time = joj.getString("Time");
					}
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		parmas.put(DATA, Time);
		parmas.put(ERRORINFO, result_error_info);
		
		return parmas;
	}
	
	
	/**
	 * 登陆
	 * 
	 */
	public static final Map<String, Object> UserLogin(JSONObject jsonObject){
		// Parses a login response into a Guest and marks it with type "0".
		Map<String, Object> parmas=new HashMap<String, Object>();
		parmas.put(APINAME, "UserLogin");
		// Starts as an empty Guest rather than null, so DATA always holds a Guest even when the
		// login fails.
		Guest guest = new Guest();
		JSONArray ja;
		int length;
		JSONObject joj;
		String result_success="";
		String result_error_info = "";
		
		try {
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if(result_success.equals(result_success_true)){
				ja=jsonObject.getJSONArray(DATA);
				length=ja.length();
				if (null!=ja&&result_success.equals(result_success_true)) {
					for (int i = 0; i < length; i++) {
						joj=ja.getJSONObject(i);
						guest=parseGuest(joj.toString());
						// The type is set after parsing, so it replaces any type that fastjson
						// read from the response. With several elements, only the last Guest is
						// kept.
						guest.setType("0");
					}
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		parmas.put(DATA, guest);
		parmas.put(ERRORINFO, result_error_info);
		return parmas;
	}
	
	
	/**
	 * Same as the one-argument UserLogin, except that the caller's type is stamped on the parsed
	 * Guest instead of "0".
	 */
	public static final Map<String, Object> UserLogin(JSONObject jsonObject,String type){
		Map<String, Object> parmas=new HashMap<String, Object>();
		parmas.put(APINAME, "UserLogin");
		Guest guest = new Guest();
		JSONArray ja;
		int length;
		JSONObject joj;
		String result_success="";
		String result_error_info = "";
		
		try {
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if(result_success.equals(result_success_true)){
				ja=jsonObject.getJSONArray(DATA);
				length=ja.length();
				if (null!=ja&&result_success.equals(result_success_true)) {
					for (int i = 0; i < length; i++) {
						joj=ja.getJSONObject(i);
						guest=parseGuest(joj.toString());
						// Applied after parsing, so the caller's value overrides whatever the
						// response carried.
						guest.setType(type);
					}
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		parmas.put(DATA, guest);
		
		parmas.put(ERRORINFO, result_error_info);
		
		return parmas;
	}
	
	
	/**
	 * @throws Exception 
	 */
	private static Guest parseGuest(String jsonData) throws Exception{
		// Binds the Guest fields by name. The UserLogin methods then change its type.
		Guest guest= JSON.parseObject(jsonData,Guest.class);
		
		return guest;
		
	}
	
	/**
	 * Reads a generic Message reply and, unlike most parsers, also returns the Success string so
	 * that callers can tell failure apart from an empty message.
	 */
	public static final Map<String, Object> parseMessageResult(JSONObject jsonObject){
		Map<String, Object> parmas=new HashMap<String, Object>();
		String result = "";
		JSONArray ja;
		int length;
		JSONObject joj;
		// Starts as "false", so SUCCESS reports failure if APIName cannot be read. Once Success
		// has been read, its value is kept even if a later step throws.
		String result_success="false";
		String result_error_info = "";
		String apiName = "";
		
		try {
			apiName = jsonObject.getString("APIName");
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if(result_success.equals(result_success_true)){
				ja=jsonObject.getJSONArray(DATA);
				length=ja.length();
				if (null!=ja&&result_success.equals(result_success_true)) {
					for (int i = 0; i < length; i++) {
						joj=ja.getJSONObject(i);
						// Overwritten for each element, so the last element's Message is returned.
						// It stays "" when Data is empty.
						result = joj.getString("Message");
					}
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		parmas.put(SUCCESS, result_success);
		parmas.put(DATA, result);
		parmas.put(ERRORINFO, result_error_info);
		parmas.put(APINAME, apiName);
		
		return parmas;
	}
	
	/**
	 * Like parseMessageResult, but it walks Data whatever Success says, so a failed bind can still
	 * return the server's Message in DATA.
	 */
	public static final Map<String, Object> parseMessageResultForBindCard(JSONObject jsonObject){
		Map<String, Object> parmas=new HashMap<String, Object>();
		String result_success="false";
		String result = "";
		JSONArray ja;
		int length;
		JSONObject joj;
		String result_error_info = "";
		String apiName = "";
		
		try {
			apiName = jsonObject.getString("APIName");
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			
				// If Data is missing, getJSONArray throws and DATA stays "", while SUCCESS,
				// ERRORINFO and APINAME keep the values already read.
				ja=jsonObject.getJSONArray(DATA);
				length=ja.length();
				for (int i = 0; i < length; i++) {
					joj=ja.getJSONObject(i);
					result = joj.getString("Message");
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		parmas.put(SUCCESS, result_success);
		parmas.put(DATA, result);
		parmas.put(ERRORINFO, result_error_info);
		parmas.put(APINAME, apiName);
		
		return parmas;
	}
	
	/**
	 * Returns the OrderState string after an order is released. APINAME is copied from the
	 * response.
	 */
	public static final Map<String, Object> ReleaseOrder(JSONObject jsonObject){
		Map<String, Object> parmas=new HashMap<String, Object>();
		String result = "";
		JSONArray ja;
		int length;
		JSONObject joj;
		String result_success="";
		String result_error_info = "";
		String apiName = "";
		
		try {
			apiName = jsonObject.getString("APIName");
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if(result_success.equals(result_success_true)){
				ja=jsonObject.getJSONArray(DATA);
				length=ja.length();
				if (null!=ja&&result_success.equals(result_success_true)) {
					for (int i = 0; i < length; i++) {
						joj=ja.getJSONObject(i);
						// Last element wins. The state is "" when Data is empty or Success is not
						// "true".
						result = joj.getString("OrderState");
					}
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		parmas.put(DATA, result);
		parmas.put(ERRORINFO, result_error_info);
		parmas.put(APINAME, apiName);
		
		return parmas;
	}
	
	/**
	 * Returns the FreeStatus string from Data on success. It is "" otherwise, and the last element
	 * wins.
	 */
	public static final Map<String, Object> SeatfreeStatus(JSONObject jsonObject){
		Map<String, Object> parmas=new HashMap<String, Object>();
		String result = "";
		JSONArray ja;
		int length;
		JSONObject joj;
		String result_success="";
		String result_error_info = "";
		String apiName = "";
		
		try {
			apiName = jsonObject.getString("APIName");
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if(result_success.equals(result_success_true)){
				ja=jsonObject.getJSONArray(DATA);
				length=ja.length();
				for (int i = 0; i < length; i++) {
					joj=ja.getJSONObject(i);
					result = joj.getString("FreeStatus");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		parmas.put(DATA, result);
		parmas.put(ERRORINFO, result_error_info);
		parmas.put(APINAME, apiName);		
		return parmas;
	}
	
	
	/**
	 * @param jsonObject
	 * @return Map
	 */
	public static final Map<String, Object> getCinemaSupportVsCodeType(JSONObject jsonObject){
		// Matches GetCinemaSupportVsCodeType step for step: it logs the response, echoes APIName
		// and builds a CinemaSupportVsCodeType list.
		Log.e("GetCinemaSupportVsCodeType", jsonObject.toString());
		Map<String, Object> parmas=new HashMap<String, Object>();
		
		String result_error_info="";
		String apiName="";
		CinemaSupportVsCodeType vsCodeTypeData ;
		List<CinemaSupportVsCodeType> list=new ArrayList<CinemaSupportVsCodeType>();
		JSONArray ja;
		int length;
		JSONObject joj;
		String result_success="";
		try {
			apiName = jsonObject.getString("APIName");
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if (result_success.equals(result_success_true)) {
				ja=jsonObject.getJSONArray(DATA);
				length=ja.length();
	 			for (int i = 0 ; i < length  ; i++) {
	 				joj=ja.getJSONObject(i);
	 				vsCodeTypeData=parseVsCodeTypeData(joj.toString());
	 				list.add(vsCodeTypeData);
 					}
 				}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		
		parmas.put(DATA, list);
		parmas.put(ERRORINFO, result_error_info);
		parmas.put(APINAME, apiName);
		return parmas;
	}
	
	/**
	 * @param jsonData
	 * @return CinemaSupportVsCodeType
	 */
	private static CinemaSupportVsCodeType parseVsCodeTypeData(String jsonData) throws Exception{
		// Shared by both methods that parse the supported code types. It binds one element by
		// field name.
		CinemaSupportVsCodeType data =  JSON.parseObject(jsonData, CinemaSupportVsCodeType.class);
		return data;
	}
	
	/**
	 * Builds a list of ScreeningPlan. Each element also has its nested CardInfo prices copied onto
	 * the plan.
	 */
	public static final Map<String, Object> GetScreeningPlanList(JSONObject jsonObject){
		Map<String, Object> parmas=new HashMap<String, Object>();
		ScreeningPlan screeningPlan;
		List<ScreeningPlan> list=new ArrayList<ScreeningPlan>();
		JSONArray ja;
		int length;
		JSONObject joj;
		String result_success="";
		String result_error_info = "";
		String apiName = "";
		
		try {
			apiName = jsonObject.getString("APIName");
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if(result_success.equals(result_success_true)){
				ja=jsonObject.getJSONArray(DATA);
				length=ja.length();
				if (null!=ja&&result_success.equals(result_success_true)) {
					for (int i = 0; i < length; i++) {
						joj=ja.getJSONObject(i);
						// Gets the JSONObject itself, not its text, because parseScreeningPlan
						// reads the nested CardInfo array before binding.
						screeningPlan=parseScreeningPlan(joj);
						list.add(screeningPlan);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// APINAME comes from the response and is "" if APIName was missing.
		parmas.put(APINAME, apiName);
		parmas.put(DATA, list);
		parmas.put(ERRORINFO, result_error_info);
		return parmas;
	}
	
	/**
	 * Binds one screening plan and then copies four price strings from its CardInfo onto it. Any
	 * missing key throws, which ends the caller's loop.
	 */
	private static ScreeningPlan parseScreeningPlan( JSONObject s) throws Exception {
		// Only the first CardInfo element is read. An empty or missing CardInfo array throws a
		// JSONException.
		JSONObject CardInfo=s.getJSONArray("CardInfo").getJSONObject(0);
		String DHCard = CardInfo.getString("DHCard"); //DH电子券
		String TPGoldCard = CardInfo.getString("TPGoldCard");//TP gold电子券
		String TPSilverCard = CardInfo.getString("TPSilverCard");//TP sliver电子券
		String WPPrice = CardInfo.getString("WPPrice");
		
		// The setters run after fastjson binds the object, so the CardInfo values replace any
		// same-named top-level fields that fastjson filled in.
		ScreeningPlan screeningPlan =  JSON.parseObject(s.toString(), ScreeningPlan.class);
		screeningPlan.setDHCard(DHCard);
		screeningPlan.setTPGoldCard(TPGoldCard);
		screeningPlan.setTPSilverCard(TPSilverCard);
		screeningPlan.setWPPrice(WPPrice);
		return screeningPlan;
		
	}
	
	
	/**
	 * Behaves like GetFilmList and uses the same "GetFilmList" name, but also prints the raw
	 * response to standard output first.
	 */
	public static final Map<String, Object> getFilmList(JSONObject jsonObject){
		Map<String, Object> parmas=new HashMap<String, Object>();
		parmas.put(APINAME, "GetFilmList");
		List<FilmData> list=new ArrayList<FilmData>();
		JSONArray ja;
		int length;
		JSONObject joj;
		String result_success="";
		String result_error_info="";
		System.out.println("jsonObject-->"+jsonObject);
		try {
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if(result_success.equals(result_success_true)){
				ja=jsonObject.getJSONArray(DATA);
				length=ja.length();
				if (null!=ja&&result_success.equals(result_success_true)) {
					for (int i = 0; i < length; i++) {
						joj=ja.getJSONObject(i);
						list.add(parseFilmData(ja.getJSONObject(i).toString()));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		parmas.put(ERRORINFO, result_error_info);
		parmas.put(DATA, list);

		return parmas;
	}
	
	/**
	 * @param jsonObject
	 * @return Map
	 */
	public static final Map<String, Object> setAttentionFilm(JSONObject jsonObject){
		// Returns the Message of the first Data element as a list of zero or one strings.
		Map<String, Object> parmas=new HashMap<String, Object>();
		parmas.put(APINAME, "SetAttentionFilm");
		
		List<String> list=new ArrayList<String>();
		JSONArray ja;
		String result_success="";
		String result_error_info="";
		try {
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if(result_success.equals(result_success_true)){
				ja=jsonObject.getJSONArray(DATA);
				if (null!=ja&&result_success.equals(result_success_true)) {
					// Only index 0 is read. An empty Data array throws, and the caller then gets
					// an empty list.
					list.add(ja.getJSONObject(0).getString("Message"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		parmas.put(ERRORINFO, result_error_info);
		parmas.put(DATA, list);

		return parmas;
	}
	
	/**
	 * @param jsonObject
	 * @return Map
	 */
	public static final Map<String, Object> GetCardInfo(JSONObject jsonObject){
		// Turns the first Data element into a map from each of its keys to a list of Card objects.
		// SUCCESS is also passed back.
		Log.e("GetCardInfo", jsonObject.toString());
		Map<String, Object> parmas=new HashMap<String, Object>();
		String result_success="false";
		String result_error_info = "";
		String apiName = "";
		
		Map<String, List<Card>> map = new HashMap<String, List<Card>>();
		List<Card> cardList = new ArrayList<Card>();
		
		Card card;
		JSONArray ja;
		int length;
		JSONArray joj;
		JSONObject js;
		try {
			apiName = jsonObject.getString("APIName");
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			 // Data is read before Success is checked, so a failure response without a Data array
			 // throws here. DATA is then an empty map, while SUCCESS and ERRORINFO keep the values
			 // already read.
			 ja=jsonObject.getJSONArray(DATA); //cardData
				 length=ja.length();
				if (null!=ja&&result_success.equals(result_success_true)) {
					// Only the first Data element is used. Each key in it must name an array of
					// card objects.
					js = ja.getJSONObject(0);
					Iterator iterator = js.keys();
					int i = 0 ;
					//外层对象
					while(iterator.hasNext()){
						// Each key gets a new list, so the map's entries never share a list. For
						// example, {"DHCardInfo":[a,b],"TPCardInfo":[]} gives a list of two cards
						// and an empty list.
						cardList = new ArrayList<Card>();
						cardList.clear();
						String key = iterator.next().toString();
						joj = js.getJSONArray(key);
						int cardLength = joj.length();
						//内层数组
						for (int j = 0; j < cardLength ; j++) {
							card = parseCard(joj.getJSONObject(j).toString());
							// Null results from fastjson are left out, so a list can be shorter
							// than its array.
							if (null!=card) {
								cardList.add(card);
							}
						}
						// Keys inside one JSONObject are unique, so no entry replaces another.
						map.put(key, cardList);
						i++;
					}
					
				}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// SUCCESS is "false" if APIName could not be read. Otherwise it holds the server's value.
		parmas.put(SUCCESS, result_success);
		parmas.put(DATA, map);
		parmas.put(ERRORINFO, result_error_info);
		parmas.put(APINAME, apiName);
		
		return parmas;
	}
	
	/**
	 * @param jsonData
	 * @return Card
	 * @throws Exception
	 */
	private static Card parseCard(String jsonData) throws Exception{
		// Binds one card object by field name. Called once per array element.
		Card guest= JSON.parseObject(jsonData,Card.class);
		
		return guest;
		
	}
	
	/**
	 * Returns a three-slot array from the first Data element: poster URL, creation time and
	 * resolution, in that order.
	 */
	public static final Map<String, Object> getPoster(JSONObject jsonObject){
		Log.e("getPoster", jsonObject.toString());
		Map<String, Object> parmas=new HashMap<String, Object>();
		String result_error_info="";
		String apiName="";
		// All three slots stay null unless Success is "true" and all three keys are present in the
		// first element.
		String [] result = new String[3];
		JSONArray ja;
		JSONObject joj;
		String result_success="";
		try {
			apiName = jsonObject.getString("APIName");
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if (result_success.equals(result_success_true)) {
				ja=jsonObject.getJSONArray(DATA);
				if (null!=ja) {
	 				 // Only the first element is read. An empty Data array throws before any slot
	 				 // is filled.
	 				 joj=ja.getJSONObject(0);
	 				 String posterUrl = joj.getString("PosterUrl");
	 				 String createTime = joj.getString("CreateTime");
	 				String resolution = joj.getString("Resolution");
	 				posterUrl = posterUrl.replaceAll("\\/", "/");
	 				 result[0] = posterUrl;
	 				 result[1] = createTime;
	 				 result[2] = resolution;
 					}
 				}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		
		parmas.put(DATA, result);
		parmas.put(ERRORINFO, result_error_info);
		parmas.put(APINAME, apiName);
		return parmas;
	}

	/**
	 * Returns PayState in slot 0 and OrderState in slot 1, both taken from the first Data element.
	 */
	public static final Map<String, Object> VipPayOrder(JSONObject jsonObject){
		Log.e("VipPayOrder", jsonObject.toString());
		Map<String, Object> parmas=new HashMap<String, Object>();
		String result_error_info="";
		String apiName="";
		// Both slots stay null when Success is not "true" or Data is empty. If OrderState is
		// missing, the exception hits before either slot is set.
		String [] result = new String[2];
		JSONArray ja;
		JSONObject joj;
		String result_success="";
		
		try {
			apiName = jsonObject.getString("APIName");
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if (result_success.equals(result_success_true)) {
				ja=jsonObject.getJSONArray(DATA);
				if (null!=ja) {
	 				 // An empty Data array makes getJSONObject(0) throw, and the result is then
	 				 // left unfilled.
	 				 joj=ja.getJSONObject(0);
	 				 String orderType = joj.getString("PayState");
	 				 String OrderState = joj.getString("OrderState");

	 				 result[0] = orderType;
	 				 result[1] = OrderState;
 					}
 				}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		parmas.put(DATA, result);
		parmas.put(ERRORINFO, result_error_info);
		parmas.put(APINAME, apiName);
		return parmas;
	}

	/**
	 * Same shape as VipPayOrder: slot 0 is PayState and slot 1 is OrderState from the first Data
	 * element, logged under its own tag.
	 */
	public static final Map<String, Object> CreateTicketOrder(JSONObject jsonObject){
		Log.e("CreateTicketOrder", jsonObject.toString());
		Map<String, Object> parmas=new HashMap<String, Object>();
		String result_error_info="";
		String apiName="";
		String [] result = new String[2];
		JSONArray ja;
		JSONObject joj;
		String result_success="";
		
		try {
			apiName = jsonObject.getString("APIName");
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if (result_success.equals(result_success_true)) {
				ja=jsonObject.getJSONArray(DATA);
				if (null!=ja) {
	 				 joj=ja.getJSONObject(0);
	 				 String orderType = joj.getString("PayState");
	 				 String OrderState = joj.getString("OrderState");					
	 				 result[0] = orderType;
	 				 result[1] = OrderState;
 					}
 				}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		parmas.put(DATA, result);
		parmas.put(ERRORINFO, result_error_info);
		parmas.put(APINAME, apiName);
		return parmas;
	}

	/**
	 * Binds the first Data element to a VSCodeOrder. DATA is null when Success is not "true" or
	 * the element cannot be read.
	 */
	public static final Map<String, Object> UpdateVSCodeOrderInfo(JSONObject jsonObject){
		Log.e("UpdateVSCodeOrderInfo", jsonObject.toString());
		Map<String, Object> parmas=new HashMap<String, Object>();
		String result_error_info="";
		String apiName="";
		// Stays null unless the bind succeeds, so callers must check for null.
		VSCodeOrder order = null;
		JSONArray ja;
		JSONObject joj;
		String result_success="";
		
		try {
			apiName = jsonObject.getString("APIName");
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if (result_success.equals(result_success_true)) {
				ja=jsonObject.getJSONArray(DATA);
				if (null!=ja) {
	 				 joj=ja.getJSONObject(0);
	 				order = parseVSCodeOrderData(joj.toString());
 					}
 				}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		parmas.put(DATA, order);
		parmas.put(ERRORINFO, result_error_info);
		parmas.put(APINAME, apiName);
		return parmas;
	} 
	/**
	 * @param jsonData
	 * @return VSCodeOrder
	 */
	public static VSCodeOrder parseVSCodeOrderData(String jsonData) throws Exception{
		// The only public helper in the class, so other code can bind a VSCodeOrder from raw text
		// the same way.
		VSCodeOrder order =  JSON.parseObject(jsonData, VSCodeOrder.class);
		return order;
	}

	/**
	 * Returns the Result string of the first Data element. It stays MARKINFO_NO when Success is
	 * not "true" or Data cannot be read.
	 */
	public static final Map<String, Object> MarkInfo(JSONObject jsonObject){
		Log.e("MarkInfo", jsonObject.toString());
		Map<String, Object> parmas=new HashMap<String, Object>();
		String result_error_info="";
		String apiName="";
		String result = MARKINFO_NO;
		JSONArray ja;
		JSONObject joj;
		String result_success="";
		
		try {
			apiName = jsonObject.getString("APIName");
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if (result_success.equals(result_success_true)) {
				ja=jsonObject.getJSONArray(DATA);
				if (null!=ja) {
					joj=ja.getJSONObject(0);
	 				 result = joj.getString("Result");
 					}
 				}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		parmas.put(DATA, result);
		parmas.put(ERRORINFO, result_error_info);
		parmas.put(APINAME, apiName);
		return parmas;
	}
	
	/**
	 * Parses every Data element into an Order but returns only the first one, or null when there
	 * is none.
	 */
	public static final Map<String, Object> parseOnlineOrderInfo(JSONObject jsonObject){
		Map<String, Object> parmas=new HashMap<String, Object>();
		List<Order> list=new ArrayList<Order>();
		String result_error_info="";
		String apiName = "";
		JSONArray ja;
		int length;
		JSONObject joj;
		String result_success="";
		
		try {
			apiName = jsonObject.getString("APIName");
			result_success=jsonObject.getString(SUCCESS);
			result_error_info=jsonObject.getString(ERRORINFO);
			if(result_success.equals(result_success_true)){
				ja=jsonObject.getJSONArray(DATA);
				length=ja.length();
				for (int i = 0; i < length; i++) {
					joj=ja.getJSONObject(i);
					// A failure here keeps the orders already parsed. For example, if the second
					// of two fails, the first is still returned.
					list.add(parseOrder(joj.toString()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Only index 0 is passed on, so any further orders in Data are dropped.
		Order order = null;
		if (list!=null && list.size()>0) {
			order = list.get(0);
		}
		parmas.put(DATA, order);
		parmas.put(ERRORINFO, result_error_info);
		parmas.put(APINAME, apiName);
		return parmas;
	}
	/**
	 * @param jsonData
	 * @return
	 * @throws Exception
	 */
	private static Order parseOrder(String jsonData) throws Exception{
		// Binds the order and stamps it with the device clock in milliseconds at parse time.
		Order order;
		order = JSON.parseObject(jsonData, Order.class);
		try {
			// Any exception from the setter is swallowed, so the order is still returned even if
			// the timestamp could not be set.
			order.setMoblieTime(System.currentTimeMillis());
		} catch (Exception e) {
			
		}
		
		return order;
		
	}
	
}
