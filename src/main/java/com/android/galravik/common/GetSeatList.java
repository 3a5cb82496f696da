/*
 * Fetches the seats of one screening session at one cinema as SeatList objects. getSeatList sends
 * ScreeningPlanNo and CinemaID to /GetSeatList through TradeCore.send and trims fixed-width text
 * from the reply. checkResMsg then turns each Data element of the first OutputData entry into a
 * SeatList carrying that entry's Success and ErrorInfo.
 */
package com.android.galravik.common;

import com.android.galravik.bean.SeatList;
import com.android.galravik.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 电影票接口：获取影片座位列表
 * */
public class GetSeatList {
	/**
	 * @param ScreeningPlanNo    String类型  排片计划编号
	 * @param CinemaID   String类型  连锁影院编号
	 * @return List
	 */
	public static List<SeatList> getSeatList(String ScreeningPlanNo,
			String CinemaID) throws WPWException{
		//拼接输入数据
		String s = "UserName="+TradeCore.name+"&Password="+TradeCore.pwd+"&Parameters={\"InputData\":["+
				"{\"APIName\":\"GetSeatList\","
				+ "\"Parameters\":[{\"ScreeningPlanNo\":\""+ScreeningPlanNo+"\""
				+ ",\"CinemaID\":\""+CinemaID+"\"}]}]}";
		
		try {
			String res = TradeCore.send(s,"/GetSeatList");
			
			int len = res.length()-9;
			// Keeps characters 94 up to length minus 9; a 500-character reply gives characters 94
			// through 490. Under 103 characters, substring throws an exception that is not
			// wrapped.
			String resMsg = res.substring(94,len);
			//检查xml响应信息
			List<SeatList> fd = checkResMsg(resMsg);
			
			return fd;
			
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}
	
	//检查xml响应信息
	private static List<SeatList> checkResMsg(String res) throws WPWException {
		List<SeatList> slist = new ArrayList<SeatList>();
		SeatList s = null;
		try{
			JSONObject jobject = new JSONObject(res);
			if(!jobject.has("OutputData")){
				throw new WPWException("通讯返回数据出错！");
			}
			JSONArray jarray = jobject.getJSONArray("OutputData");
			if(jarray.length()==0){
				return slist;
			}else{
				JSONObject o = (JSONObject)jarray.get(0);
				String success = o.getString("Success");
				String errorInfo = o.getString("ErrorInfo");
				// The loop uses DataCount, not the Data array's length; a non-numeric or oversized
				// count throws, and the caller receives WPWException.
				int j = Integer.valueOf(o.getString("DataCount"));
				if(success.equalsIgnoreCase(Constant.TradeCore_Msg.TRADE_SUCCESS)){
					if(o.has("Data")){
						JSONArray jarrayData = o.getJSONArray("Data");
						for(int i=0;i<j;i++){
							JSONObject filmJSON = (JSONObject)jarrayData.get(i);
							String SeatID = filmJSON.getString("SeatID");
							String SeatName = filmJSON.getString("SeatName");
							String RowID = filmJSON.getString("RowID");
							
							// Row and column are each kept in two forms, ID and number, all as
							// strings. Nothing here sorts or groups seats, so the list follows the
							// reply's order.
							String RowNum = filmJSON.getString("RowNum");
							String ColumnID = filmJSON.getString("ColumnID");
							String ColumnNum = filmJSON.getString("ColumnNum");
							
							String LoveState = filmJSON.getString("LoveState");
							String SeatState = filmJSON.getString("SeatState");
							
							// LoveState and SeatState are passed through as the raw strings sent
							// by the service.
							s = new SeatList(SeatID, SeatName, RowID,
									RowNum, ColumnID, ColumnNum, LoveState,
									SeatState, success, errorInfo);
							slist.add(s);
						}
						return slist;
					}else{
						return slist;
					}
				}else{
					// If Success does not match the constant, ignoring case, the list comes back
					// empty rather than failing.
					return slist;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}
}
