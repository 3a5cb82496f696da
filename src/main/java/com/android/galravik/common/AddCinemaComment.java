/*
 * Posts a comment on a cinema to the remote AddCinemaComment API and reduces the reply to one
 * message string. addCinemaComment builds the JSON request, passes it through TradeCore.form,
 * sends the result to the /AddCinemaComment path with TradeCore.send, trims the raw reply and
 * hands it to checkResMsg. checkResMsg returns the server's Message text when the call succeeds
 * and ErrorInfo otherwise. Any send or parse failure surfaces as WPWException.
 */
package com.android.galravik.common;

import com.android.galravik.utils.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发表影院评论
 *
 */

public class AddCinemaComment {
	/**
	 * 发表影院评论 
	 * @param UserID 用户编号
	 * @param CinemaID 影院编号 
	 * @param Nickname 昵称
	 * @param CommentContent 评论内容
	 * @param ParentCommentID 被回评论编号 
	 * @param CommentType 评论类型
	 * @return  String 文本[发表影院评论]
	 * @throws WPWException 
	 */
	public static String  addCinemaComment(String UserID, String CinemaID, String Nickname, String CommentContent, 
			String ParentCommentID, String CommentType) throws WPWException{
		// JSONObject.quote escapes each value and wraps it in double quotes, so quote marks or
		// backslashes in a nickname or comment cannot break the JSON structure.
		String s = TradeCore.form("{\"InputData\":[{\"APIName\":\"AddCinemaComment\",\"Parameters\":["
				+ "{\"CinemaID\":"+JSONObject.quote(CinemaID)+","
						+ "\"UserID\":"+JSONObject.quote(UserID)+","
						+ "\"Nickname\":"+JSONObject.quote(Nickname)+","
						+ "\"CommentContent\":"+JSONObject.quote(CommentContent)+","
						+ "\"ParentCommentID\":"+JSONObject.quote(ParentCommentID)+","
						+ "\"CommentType\":"+JSONObject.quote(CommentType)+"}]}]}");
		
		try {
			String res=TradeCore.send(s, "/AddCinemaComment");
			int len = res.length();
			// Drops the first 94 and the last 9 characters of the reply before JSON parsing. A
			// reply shorter than 103 characters makes substring throw
			// StringIndexOutOfBoundsException, which this catch does not handle.
			res=res.substring(94, len-9);
			return checkResMsg(res);
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}	
	
	/**
	 * This method is package-private rather than private. The WPWException thrown for a missing
	 * OutputData key is raised inside the try, so the catch below wraps it again with the same
	 * message.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked"})
	static String checkResMsg(String res) throws WPWException{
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
					 // Each pass overwrites message, so only the last entry counts. For example,
					 // DataCount "2" with Messages "a" and "b" returns "b". A DataCount larger
					 // than the Data array makes get(i) throw, and that ends as WPWException.
					 for(int i = 0; i<j; i++){
						    JSONObject filmJSON = (JSONObject) jarrayData.get(i);
						    message = filmJSON.getString("Message");
						
					 }
		    }else{
		    	return errorInfo;
		    }
			 // On success with DataCount "0", message stays empty, so ErrorInfo is returned
			 // instead.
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
