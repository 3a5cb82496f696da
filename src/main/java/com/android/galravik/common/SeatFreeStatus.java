package com.android.galravik.common;

import com.android.galravik.utils.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 电影票接口：获取场次座位售出状态
 * */
public class SeatFreeStatus {
	/**
	 * @param ScreeningPlanNo    String类型  排片计划编号
	 * @param CinemaID   String类型  影院编号
	 * @return String 座位状态，如 "35%"，无数据时为 ""
	 * @throws WPWException
	 */
	public static String getSeatFree(String ScreeningPlanNo,
			String CinemaID) throws WPWException{
		//拼接输入数据
		String s = "UserName="+TradeCore.name+"&Password="+TradeCore.pwd+"&Parameters={\"InputData\":["+
				"{\"APIName\":\"SeatFreeStatus\","
				+ "\"Parameters\":[{\"ScreeningPlanNo\":\""+ScreeningPlanNo+"\""
				+ ",\"CinemaID\":\""+CinemaID+"\"}]}]}";
		
		try {
			String res = TradeCore.send(s,"/SeatFreeStatus");
			
			int len = res.length()-9;//去掉返回结果外层包装的前94位和后9位
			String resMsg = res.substring(94,len);
			//检查xml响应信息
			return checkResMsg(resMsg);
			
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}
	
	//检查xml响应信息
	private static String checkResMsg(String res) throws WPWException {
		String freeStatus = "";
		try{
			JSONObject jobject = new JSONObject(res);
			if(!jobject.has("OutputData")){
				throw new WPWException("通讯返回数据出错！");
			}
			JSONArray jarray = jobject.getJSONArray("OutputData");
			if(jarray.length()==0){
				return freeStatus;
			}else{
				JSONObject o = (JSONObject)jarray.get(0);
				String success = o.getString("Success");
				o.getString("ErrorInfo");
				int j = Integer.valueOf(o.getString("DataCount"));
				if(success.equalsIgnoreCase(Constant.TradeCore_Msg.TRADE_SUCCESS)){
					if(o.has("Data")){
						JSONArray jarrayData = o.getJSONArray("Data");
						if(j>0){
							JSONObject statusJSON = (JSONObject)jarrayData.get(0);
							freeStatus = statusJSON.getString("FreeStatus");
						}
						return freeStatus;
					}else{
						return freeStatus;
					}
				}else{
					return freeStatus;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		      throw new WPWException(e.getMessage());
		}
	}
}
