/*
 * Fetches a user's frequently visited cinemas from the ticketing service as OftenCinemaList
 * objects. getOftenCinemaList puts the user ID into the same credential-plus-InputData request
 * shape and sends it to /GetOftenCinemaList through TradeCore.send. It trims fixed-width text from
 * the reply and passes the JSON to checkResMsg. checkResMsg reads only the first OutputData entry
 * and turns each Data element into one cinema.
 */
package com.android.galravik.common;

import com.android.galravik.bean.OftenCinemaList;
import com.android.galravik.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 电影票接口：获取用户常看影院列表
 * */
public class GetOftenCinemaList {
	/**
	 * @param UserID    String类型 用户ID
	 * @return List
	 */
	public static List<OftenCinemaList> getOftenCinemaList(String UserID) throws WPWException{
		//拼接输入数据
		String s = "UserName="+TradeCore.name+"&Password="+TradeCore.pwd+"&Parameters={\"InputData\":["+
				"{\"APIName\":\"GetOftenCinemaList\","
				+ "\"Parameters\":[{\"UserID\":\""+UserID+"\"}]}]}";
		
		try {
			String res = TradeCore.send(s,"/GetOftenCinemaList");
			
			int len = res.length()-9;
			// Keeps characters 94 up to length minus 9; a 200-character reply yields characters 94
			// through 190. A reply under 103 characters throws StringIndexOutOfBoundsException
			// past the WPWException catch.
			String resMsg = res.substring(94,len);
			//检查xml响应信息
			List<OftenCinemaList> fd = checkResMsg(resMsg);
			
			return fd;
			
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}
	
	//检查xml响应信息
	private static List<OftenCinemaList> checkResMsg(String res) throws WPWException {
		List<OftenCinemaList> fdlist = new ArrayList<OftenCinemaList>();
		OftenCinemaList fd = null;
		try{
			JSONObject jobject = new JSONObject(res);
			if(!jobject.has("OutputData")){
				throw new WPWException("通讯返回数据出错！");
			}
			JSONArray jarray = jobject.getJSONArray("OutputData");
			if(jarray.length()==0){
				return fdlist;
			}else{
				JSONObject o = (JSONObject)jarray.get(0);
				String success = o.getString("Success");
				String errorInfo = o.getString("ErrorInfo");
				// The loop runs DataCount times; a count above the Data array's length makes
				// get(i) throw, and the caller sees WPWException.
				int j = Integer.valueOf(o.getString("DataCount"));
				if(success.equalsIgnoreCase(Constant.TradeCore_Msg.TRADE_SUCCESS)){
					if(o.has("Data")){
						JSONArray jarrayData = o.getJSONArray("Data");
						for(int i=0;i<j;i++){
							JSONObject filmJSON = (JSONObject)jarrayData.get(i);
							String CinemaID = filmJSON.getString("CinemaID");
							String IsOnline = filmJSON.getString("IsOnline");
							String CinemaName = filmJSON.getString("CinemaName");
							String Address = filmJSON.getString("Address");
							String Longitude = filmJSON.getString("Longitude");
							String Latitude = filmJSON.getString("Latitude");
							// CityID comes from each cinema record, so entries in one list can
							// carry different cities.
							String CityID = filmJSON.getString("CityID");
							String CityName = filmJSON.getString("CityName");
							String BusinessCircle = filmJSON.getString("BusinessCircle");
							
							// The argument order differs from the read order: CityID goes third,
							// and CityName goes last, after success and errorInfo.
							fd = new OftenCinemaList(CinemaID, IsOnline,
									CityID, CinemaName, Address, Longitude,
									Latitude, BusinessCircle, success, errorInfo,CityName);
							fdlist.add(fd);
						}
						return fdlist;
					}else{
						return fdlist;
					}
				}else{
					// A non-success reply returns the empty list rather than throwing, and
					// ErrorInfo does not reach the caller on this path.
					return fdlist;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		      throw new WPWException(e.getMessage());
		}
	}
}
