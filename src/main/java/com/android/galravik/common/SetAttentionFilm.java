package com.android.galravik.common;

import com.android.galravik.utils.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 关注/取消关注影片
 *
 */

public class SetAttentionFilm {
	/**
	 * 关注/取消关注影片
	 * @param FilmID 影片编号
	 * @param UserID 用户编号
	 * @param IsAttention 是否关注
	 * @return  String 文本[关注影片]
	 * @throws WPWException 
	 */
	public static String  getFilmPictureList(String FilmID, String UserID, String IsAttention) throws WPWException{
		String s = "UserName="+TradeCore.name+"&Password="+TradeCore.pwd+
				"&Parameters={\"InputData\":[{\"APIName\":\"SetAttentionFilm\",\"Parameters\":["
				+ "{\"UserID\":"+JSONObject.quote(UserID)+","
						+ "\"FilmID\":"+JSONObject.quote(FilmID)+","
						+ "\"IsAttention\":"+JSONObject.quote(IsAttention)+"}]}]}";
		
		try {
			String res=TradeCore.send(s, "/SetAttentionFilm");
			int len = res.length();
			res=res.substring(94, len-9);//去掉返回结果外层包装的前94位和后9位
			return checkResMsg(res);
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}	
	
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
