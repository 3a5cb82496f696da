/*
 * Fetches screening sessions for a film at a cinema, filtered by a session number, and returns
 * them as ScreeningPlan objects. getScreeningPlan sends FilmID, CinemaID and ScreeningPlanNo to
 * /GetScreeningPlanList through TradeCore.send and trims fixed-width text from the reply. It hands
 * the JSON to checkResMsg, which reads the first OutputData entry. For each Data element,
 * checkResMsg joins the session fields with the prices from that element's first CardInfo entry
 * into one ScreeningPlan.
 */
package com.android.galravik.common;

import com.android.galravik.def.pojo.ScreeningPlan;
import com.android.galravik.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 电影票接口：获取影片排片计划
 * */
public class GetScreeningPlan {

	/**
	 * The JSON names the API GetScreeningPlanList, and the path given to send matches it. Each
	 * argument is inserted as it stands, so a null is sent as the text null.
	 */
	public static List<ScreeningPlan> getScreeningPlan(String FilmID, 
			String CinemaID,String ScreeningPlanNo) throws WPWException{
		//拼接输入数据
		String s = "UserName="+TradeCore.name+"&Password="+TradeCore.pwd+"&Parameters={\"InputData\":["+
				"{\"APIName\":\"GetScreeningPlanList\","
				+ "\"Parameters\":[{\"FilmID\":\""+FilmID+"\",\"CinemaID\":\""+CinemaID+"\""
						+ ",\"ScreeningPlanNo\":\""+ScreeningPlanNo+"\""
						+ "}]}]}";
		
		try {
			String res = TradeCore.send(s,"/GetScreeningPlanList");
			
			int len = res.length()-9;
			// Keeps characters 94 up to length minus 9; a 400-character reply gives characters 94
			// through 390. Replies under 103 characters throw StringIndexOutOfBoundsException,
			// which the WPWException catch does not handle.
			String resMsg = res.substring(94,len);
			//检查xml响应信息
			List<ScreeningPlan> fd = checkResMsg(resMsg);
			
			return fd;
			
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}
	
	//检查xml响应信息
	private static List<ScreeningPlan> checkResMsg(String res) throws WPWException {
		List<ScreeningPlan> splist = new ArrayList<ScreeningPlan>();
		ScreeningPlan sp = null;
		try{
			// CardInfo stays the empty string and is passed to every ScreeningPlan; card prices
			// travel in the separate DHCard, TPGoldCard, TPSilverCard and WPPrice arguments.
			String CardInfo = "";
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
				// The loop runs DataCount times rather than over the Data array's length; a larger
				// count makes get(i) throw, and a non-numeric one throws NumberFormatException,
				// both rethrown as WPWException.
				int j = Integer.valueOf(o.getString("DataCount"));
				if(success.equalsIgnoreCase(Constant.TradeCore_Msg.TRADE_SUCCESS)){
					if(o.has("Data")){
						JSONArray jarrayData = o.getJSONArray("Data");
						for(int i=0;i<j;i++){
							JSONObject filmJSON = (JSONObject)jarrayData.get(i);
							String ScreeningPlanNo = filmJSON.getString("ScreeningPlanNo");
							String FilmTime = filmJSON.getString("FilmTime");
							
							String HallName = filmJSON.getString("HallName");
							String FilmID = filmJSON.getString("FilmID");
							filmJSON.getString("CinemaName");
							
							String CinemaID = filmJSON.getString("CinemaID");
							String FilmName = filmJSON.getString("FilmName");
							
							String CinemaName = filmJSON.getString("CinemaName");
							String IsSale = filmJSON.getString("IsSale");
							String CinemaPrice = filmJSON.getString("CinemaPrice");
							
							String UserPrice = filmJSON.getString("UserPrice");
							String VipPrice = filmJSON.getString("VipPrice");
							String BeginTime = filmJSON.getString("BeginTime");
							
							String EndTime = filmJSON.getString("EndTime");
							String Language = filmJSON.getString("Language");
							
							String Type = filmJSON.getString("Type");
							String IsImax = filmJSON.getString("IsImax");
							
							// Only the first CardInfo element is read. An empty CardInfo array or
							// a missing price key throws, and the whole call fails with
							// WPWException instead of skipping that session.
							JSONArray CardInfoArray = filmJSON.getJSONArray("CardInfo");
							JSONObject CardJSON = (JSONObject)CardInfoArray.get(0);
							String DHCard = CardJSON.getString("DHCard");
							String TPGoldCard = CardJSON.getString("TPGoldCard");
							String TPSilverCard = CardJSON.getString("TPSilverCard");
							String WPPrice = CardJSON.getString("WPPrice");
							
							// The order is session fields, then the empty CardInfo, then the four
							// card prices, then success and errorInfo from the OutputData entry.
							sp = new ScreeningPlan(ScreeningPlanNo,
									FilmTime,
									HallName,
									FilmID,
									CinemaID,
									FilmName,
									CinemaName,
									IsSale,
									CinemaPrice,
									UserPrice,
									VipPrice,
									BeginTime,
									EndTime,
									Language,
									Type,
									IsImax,
									CardInfo,
									DHCard,
									TPGoldCard,
									TPSilverCard,
									WPPrice,
									success, errorInfo);
							splist.add(sp);
						}
						return splist;
					}else{
						return splist;
					}
				}else{
					// A non-success reply returns the empty list, and ErrorInfo is not passed on.
					return splist;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		      throw new WPWException(e.getMessage());
		}
	}
}
