/*
 * Removes a cinema from a user's frequently used cinemas through the DeleteOftenCinema API.
 * delOftenC builds the form body with the UserName and Password prefix, sends it to
 * /DeleteOftenCinema, trims the reply and hands it to checkResMsg. checkResMsg returns the last
 * Data Message or ErrorInfo.
 */
package com.android.galravik.common;

import com.android.galravik.utils.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 删除常购影院
 *
 */

public class DeleteOftenCinema {
	
	public static String delOftenC(String UserID, String CinemaID) throws WPWException{
		// Same request shape as AddOftenCinema, including the one-element CinemaInfo array, but
		// with APIName DeleteOftenCinema.
		String s = "UserName="+TradeCore.name+"&Password="+TradeCore.pwd+
				"&Parameters={\"InputData\":[{\"APIName\":\"DeleteOftenCinema\",\"Parameters\":[{\"UserID\":"+JSONObject.quote(UserID)+","
						+ "\"CinemaInfo\":[{\"OftenCinemaID\":"+JSONObject.quote(CinemaID)+"}]}]}]}";
		
		try {
			String res=TradeCore.send(s, "/DeleteOftenCinema");
			int len = res.length();
			// Removes 94 leading and 9 trailing characters. A reply under 103 characters throws
			// before any JSON is parsed.
			res=res.substring(94, len-9);
			return checkResMsg(res);
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}	
	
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
					 // Only the Message of the last entry among the first DataCount entries
					 // survives. With DataCount "0", the method falls through to ErrorInfo.
					 for(int i = 0; i<j; i++){
						    JSONObject filmJSON = (JSONObject) jarrayData.get(i);
						    message = filmJSON.getString("Message");
					 }
		    }else{
		    	return errorInfo;
		    }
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
