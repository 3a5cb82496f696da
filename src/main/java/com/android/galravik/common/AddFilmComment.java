/*
 * Posts a comment on a film through the AddFilmComment API and returns the server's reply text.
 * addFilmComment builds and quotes the JSON request, runs it through TradeCore.form, and sends it
 * to /AddFilmComment. It then strips the fixed-size ends of the reply and lets the private
 * checkResMsg pick either the last Data Message or ErrorInfo.
 */
package com.android.galravik.common;

import com.android.galravik.utils.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发表影片评论
 *
 */

public class AddFilmComment {
	/**
	 * 发表影片评论
	 * @param FilmID 影片编号
	 * @param UserID 用户编号
	 * @param Nickname 昵称 
	 * @param CommentContent 评论内容 
	 * @param ParentCommentID 被回评论编号 
	 * @param CommentType 评论类型
	 * @return  String 文本[发表影片评论]
	 * @throws WPWException 
	 */
	public static String  addFilmComment(String FilmID ,String UserID, String Nickname, String CommentContent, 
			String ParentCommentID, String CommentType) throws WPWException{
		// FilmID comes first in the Parameters object, followed by the same five fields the cinema
		// comment sends. Each value passes through JSONObject.quote so that user text stays valid
		// JSON.
		String s = TradeCore.form("{\"InputData\":[{\"APIName\":\"AddFilmComment\",\"Parameters\":[{\"FilmID\":"+JSONObject.quote(FilmID)+","
						+ "\"UserID\":"+JSONObject.quote(UserID)+","
						+ "\"Nickname\":"+JSONObject.quote(Nickname)+","
						+ "\"CommentContent\":"+JSONObject.quote(CommentContent)+","
						+ "\"ParentCommentID\":"+JSONObject.quote(ParentCommentID)+","
						+ "\"CommentType\":"+JSONObject.quote(CommentType)+"}]}]}");
		
		try {
			String res=TradeCore.send(s, "/AddFilmComment");
			int len = res.length();
			// substring(94, len-9) needs a reply of at least 103 characters. A shorter reply
			// throws StringIndexOutOfBoundsException, which escapes the WPWException catch.
			res=res.substring(94, len-9);
			return checkResMsg(res);
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}	
	
	/**
	 * Parses the trimmed reply. Missing Success, ErrorInfo or DataCount keys, or a non-numeric
	 * DataCount, throw inside the try and are rethrown as WPWException with the original message.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked"})
	private static String checkResMsg(String res) throws WPWException{
        String message = "";
		try {
			JSONObject jobject = new JSONObject(res);
			if(!jobject.has("OutputData")){
				throw new WPWException("通讯返回数据出错！");
			}
			JSONArray jarray = jobject.getJSONArray("OutputData");
			if(jarray.length() == 0){
				return "解析返回信息错误!";
			}else{
			    JSONObject o = (JSONObject) jarray.get(0);
			    String success = o.getString("Success");
				String errorInfo = o.getString("ErrorInfo");
				int j = Integer.valueOf(o.getString("DataCount"));
				if(success.equalsIgnoreCase(Constant.TradeCore_Msg.TRADE_SUCCESS) && o.has("Data")){
		    		JSONArray jarrayData = o.getJSONArray("Data");
					 // Loops over the first DataCount entries and keeps only the Message of the
					 // last one visited.
					 for(int i = 0; i<j; i++){
						    JSONObject filmJSON = (JSONObject) jarrayData.get(i);
						    message = filmJSON.getString("Message");
						
					 }
		    }else{
		    	return errorInfo;
		    }
			 // An empty message, for example when DataCount is "0", falls back to ErrorInfo.
			 if(!message.equals("")){
				 return message;
			   }else{
				   return errorInfo;
			   }
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}

}
