/*
 * Fetches screening counts for one film at one cinema as ScreeningPlanCount objects.
 * getScreeningPlanCount sends FilmID and CinemaID to /GetScreeningPlanCount through TradeCore.send
 * and trims fixed-width text from the reply. checkResMsg then builds one object per Data element
 * of the first OutputData entry, copying Success and ErrorInfo into each.
 */
package com.android.galravik.common;

import com.android.galravik.bean.ScreeningPlanCount;
import com.android.galravik.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 电影票接口：获取影院对应影片近期的排片计划
 * */
public class GetScreeningPlanCount {

	/**
	 * Both IDs are inserted into the JSON as they stand, so null becomes the text null.
	 */
	public static List<ScreeningPlanCount> getScreeningPlanCount(String FilmID, 
			String CinemaID) throws WPWException{
		//拼接输入数据
		String s = "UserName="+TradeCore.name+"&Password="+TradeCore.pwd+"&Parameters={\"InputData\":["+
				"{\"APIName\":\"GetScreeningPlanCount\","
				+ "\"Parameters\":[{\"FilmID\":\""+FilmID+"\",\"CinemaID\":\""+CinemaID+"\"}]}]}";
		
		try {
			String res = TradeCore.send(s,"/GetScreeningPlanCount");
			
			int len = res.length()-9;
			// Keeps characters 94 through length minus 9; a 120-character reply leaves characters
			// 94 to 111.
			String resMsg = res.substring(94,len);
			//检查xml响应信息
			List<ScreeningPlanCount> fd = checkResMsg(resMsg);
			
			return fd;
			
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}
	
	//检查xml响应信息
	private static List<ScreeningPlanCount> checkResMsg(String res) throws WPWException {
		List<ScreeningPlanCount> splist = new ArrayList<ScreeningPlanCount>();
		ScreeningPlanCount sp = null;
		try{
			JSONObject jobject = new JSONObject(res);
			if(!jobject.has("OutputData")){
				throw new WPWException("通讯返回数据出错！");
			}
			JSONArray jarray = jobject.getJSONArray("OutputData");
			if(jarray.length()==0){
				return splist;
			}else{
				JSONObject o = (JSONObject)jarray.get(0);
				String success = o.getString("Success");
				String errorInfo = o.getString("ErrorInfo");
				// DataCount bounds the loop; 0 gives an empty list, and a count past the Data
				// array throws WPWException.
				int j = Integer.valueOf(o.getString("DataCount"));
				if(success.equalsIgnoreCase(Constant.TradeCore_Msg.TRADE_SUCCESS)){
					if(o.has("Data")){
						JSONArray jarrayData = o.getJSONArray("Data");
						for(int i=0;i<j;i++){
							JSONObject filmJSON = (JSONObject)jarrayData.get(i);
							
							// All four counts stay strings exactly as sent; nothing here checks
							// that they are numeric or that they add up to SumScreeningPlan.
							String TwoHoursAgo = filmJSON.getString("TwoHoursAgo");
							String TwoToFivebetween = filmJSON.getString("TwoToFivebetween");
							
							String FiveHoursLater = filmJSON.getString("FiveHoursLater");
							String SumScreeningPlan = filmJSON.getString("SumScreeningPlan");
							
							sp = new ScreeningPlanCount(TwoHoursAgo,TwoToFivebetween,
									FiveHoursLater,SumScreeningPlan,success,errorInfo);
							splist.add(sp);
						}
						return splist;
					}else{
						return splist;
					}
				}else{
					// A non-success reply returns an empty list without raising an error.
					return splist;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		      throw new WPWException(e.getMessage());
		}
	}
}
