/*
 * Adds a cinema to a user's frequently used cinemas through the AddOftenCinema API. addOftenC
 * builds the form body itself, sends it to /AddOftenCinema, trims the reply and passes it to
 * checkResMsg. checkResMsg returns the last Data Message on success and ErrorInfo otherwise.
 */
package com.android.galravik.common;

import com.android.galravik.utils.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加常购影院
 *
 */

public class AddOftenCinema {
	
	public static String  addOftenC(String UserID, String CinemaID) throws WPWException{
		// Unlike the comment calls, this one concatenates TradeCore.name and TradeCore.pwd into
		// UserName and Password form fields directly. The cinema goes inside a one-element
		// CinemaInfo array as OftenCinemaID.
		String s = "UserName="+TradeCore.name+"&Password="+TradeCore.pwd+
				"&Parameters={\"InputData\":[{\"APIName\":\"AddOftenCinema\",\"Parameters\":[{\"UserID\":"+JSONObject.quote(UserID)+","
				+ "\"CinemaInfo\":[{\"OftenCinemaID\":"+JSONObject.quote(CinemaID)+"}]}]}]}";
		
		try {
			String res=TradeCore.send(s, "/AddOftenCinema");
			int len = res.length();
			// Cuts 94 leading and 9 trailing characters. A reply under 103 characters throws
			// before parsing.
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
					 // message ends as the Message of entry DataCount-1. If Data holds fewer
					 // entries than DataCount, get(i) throws and the failure becomes WPWException.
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
