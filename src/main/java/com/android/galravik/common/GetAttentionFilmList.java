/*
 * Lists the films a user follows through the GetAttentionFilmList API, one AttentionFilmList
 * object per film. getAttentionFilmList sends the quoted UserID to /GetAttentionFilmList, trims
 * the reply and passes it to checkResMsg. checkResMsg reads thirteen fields per entry and attaches
 * the reply's Success and ErrorInfo to each object. Failure replies yield an empty list, and
 * malformed ones throw WPWException.
 */
package com.android.galravik.common;

import com.android.galravik.bean.AttentionFilmList;
import com.android.galravik.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取关注影片列表
 *
 */

public class GetAttentionFilmList {
	
	public static List<AttentionFilmList> getAttentionFilmList(String UserID) throws WPWException{
		// UserID is the only parameter. It is escaped with JSONObject.quote before being placed in
		// the request.
		String s = "UserName="+TradeCore.name+"&Password="+TradeCore.pwd+
				"&Parameters={\"InputData\":[{\"APIName\":\"GetAttentionFilmList\",\"Parameters\":[{\"UserID\":"+JSONObject.quote(UserID)+"}]}]}";
		
		try {
			String res=TradeCore.send(s, "/GetAttentionFilmList");
			int len = res.length();
			// The fixed 94 and 9 character cuts need a reply of at least 103 characters. Otherwise
			// StringIndexOutOfBoundsException escapes the WPWException catch.
			res=res.substring(94, len-9);
			return checkResMsg(res);
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}	
	
	@SuppressWarnings({ "rawtypes", "unchecked"})
	private static List<AttentionFilmList> checkResMsg(String res) throws WPWException{
		// Stays empty when OutputData is empty, when the reply is not a success, or when Data is
		// absent.
		List<AttentionFilmList> aflist = new ArrayList<AttentionFilmList>();
		try {
			JSONObject jobject = new JSONObject(res);
			if(!jobject.has("OutputData")){
				throw new WPWException("通讯返回数据出错！");
			}
			JSONArray jarray = jobject.getJSONArray("OutputData");
			if(jarray.length() == 0){
				return aflist;
			}else{
			   JSONObject o = (JSONObject) jarray.get(0);
			   String success = o.getString("Success");
			   String errorInfo = o.getString("ErrorInfo");
			   // A non-numeric DataCount throws here and is rethrown as WPWException by the outer
			   // catch.
			   int j = Integer.valueOf(o.getString("DataCount"));
			   if(success.equalsIgnoreCase(Constant.TradeCore_Msg.TRADE_SUCCESS) && o.has("Data")){
		    		JSONArray jarrayData = o.getJSONArray("Data");
					 // Reads DataCount entries. All thirteen keys below are required, so one
					 // missing field in any film fails the whole list.
					 for(int i = 0; i<j; i++){
						    JSONObject filmJSON = (JSONObject) jarrayData.get(i);
						    String FilmID = filmJSON.getString("FilmID");
						    String FilmName= filmJSON.getString("FilmName");
						    String Duration= filmJSON.getString("Duration");
						    String Area= filmJSON.getString("Area");
						    String Mainperformer= filmJSON.getString("Mainperformer");
						    String Director= filmJSON.getString("Director");
						    String StoryType= filmJSON.getString("StoryType");
						    String ScreeningTime= filmJSON.getString("ScreeningTime");
						    String PictureUrl= filmJSON.getString("PictureUrl");
						    String Clientcinecism= filmJSON.getString("Clientcinecism");
						    String Scores= filmJSON.getString("Scores");
						    String ShowType= filmJSON.getString("ShowType");
						    String IsPlaying= filmJSON.getString("IsPlaying");
						    
						    // IsPlaying is read last but passed fifth, and ScreeningTime through
						    // ShowType come after success and errorInfo. The positions must match
						    // the constructor's parameter order, not the order the fields are
						    // read.
						    AttentionFilmList af =new AttentionFilmList(FilmID, FilmName, Duration, Area, IsPlaying, Mainperformer, 
						    		Director, StoryType, success, errorInfo, ScreeningTime, PictureUrl, Clientcinecism, Scores, ShowType);
						    aflist.add(af);
					 }
		    }
			// Returned on both success and failure paths, so an empty list can mean either no
			// followed films or a failed call.
			return aflist;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}

}
