/*
 * Fetches film details from the ticketing service and turns them into FilmDataDetail objects.
 * getFilmList builds a form-style request that carries TradeCore's stored name and password plus a
 * JSON InputData block. It sends that through TradeCore.send to /GetFilmList, cuts fixed-width
 * text off both ends of the reply and hands the rest to checkResMsg. checkResMsg reads only the
 * first OutputData entry and builds one object per Data element. Parse failures reach the caller
 * as WPWException carrying the underlying message.
 */
package com.android.galravik.common;

import com.android.galravik.bean.FilmDataDetail;
import com.android.galravik.utils.Constant;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 电影票接口：获取影片信息
 * */
public class GetFilmList {
	/**
	 * @param FilmType    String类型  可以为空，1 影院热映影片  2 影片搜索
	 * @param FilmID   	  String类型  影片编号
	 * @param CityID 	  String类型  可以为空，城市编号
	 * @param CinemaID	 String类型  可以为空，连锁影院编号
	 * @return List
	 */
	public static List<FilmDataDetail> getFilmList(String FilmType, 
			String FilmID,String CityID,String CinemaID) throws WPWException{
		//拼接输入数据
		String s = "UserName="+TradeCore.name+"&Password="+TradeCore.pwd+"&Parameters={\"InputData\":["+
				"{\"APIName\":\"GetFilmList\","
				+ "\"Parameters\":[{\"FilmType\":\""+FilmType+"\","
				+ "\"FilmID\":\""+FilmID+"\",\"CityID\":\""+CityID+"\","
				+ "\"CinemaID\":\""+CinemaID+"\"}]}]}";
		
		// Arguments are inserted into the JSON as they stand, so a null FilmType, CityID or
		// CinemaID is sent as the text null, not as an empty value.
		try {
			String res = TradeCore.send(s,"/GetFilmList");
			
			// Keeps the characters from index 94 up to length minus 9; a 300-character reply
			// yields characters 94 through 290. A reply shorter than 103 characters makes
			// substring throw StringIndexOutOfBoundsException, which this catch does not turn into
			// WPWException.
			int len = res.length()-9;
			String resMsg = res.substring(94,len);
			//检查xml响应信息
			List<FilmDataDetail> fd = checkResMsg(resMsg,CityID);
			
			return fd;
			
		} catch (WPWException e) {
			// The new exception carries only the message; the original trace is printed to
			// standard error here.
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}
	
	//检查xml响应信息
	private static List<FilmDataDetail> checkResMsg(String res,String CityID) throws WPWException {
		List<FilmDataDetail> fdlist = new ArrayList<FilmDataDetail>();
		FilmDataDetail fd = null;
		try{
			JSONObject jobject = new JSONObject(res);
			// This WPWException is itself caught by the Exception handler at the bottom and
			// rethrown with the same message.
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
				
				// DataCount, not the Data array's length, bounds the loop. A count of 0 gives an
				// empty list, a non-numeric count throws NumberFormatException, and a count above
				// the array length makes get(i) throw; each ends as WPWException.
				int j = Integer.valueOf(o.getString("DataCount"));
				// The comparison ignores case; any other Success value returns the still-empty
				// list without throwing.
				if(success.equalsIgnoreCase(Constant.TradeCore_Msg.TRADE_SUCCESS)){
					if(o.has("Data")){
						JSONArray jarrayData = o.getJSONArray("Data");
						for(int i=0;i<j;i++){
							JSONObject filmJSON = (JSONObject)jarrayData.get(i);
							String FilmID = filmJSON.getString("FilmID");
							String FilmName = filmJSON.getString("FilmName");
							String Duration = filmJSON.getString("Duration");
							String Area = filmJSON.getString("Area");
							String Language = filmJSON.getString("Language");
							String Mainperformer = filmJSON.getString("Mainperformer");
							String Director = filmJSON.getString("Director");
							String Description = filmJSON.getString("Description");
							String StoryType = filmJSON.getString("StoryType");
							String ScreeningTime = filmJSON.getString("ScreeningTime");
							String PictureUrl = filmJSON.getString("PictureUrl");
							String Clientcinecism = filmJSON.getString("Clientcinecism");
							String Scores = filmJSON.getString("Scores");
							String ShowType = filmJSON.getString("ShowType");
							
							// Each film gets its own timestamp, taken at parse time.
							Date indate= new Date();
							
							String BigPictureUrl = filmJSON.getString("BigPictureUrl");
							// Success, ErrorInfo and the caller's CityID are copied into every
							// film built from this reply.
							fd = new FilmDataDetail(FilmID, FilmName, Duration, 
									Area, Language, Mainperformer, 
									Director, Description, StoryType, 
									success, errorInfo,ScreeningTime,
									PictureUrl,Clientcinecism,Scores,
									ShowType,BigPictureUrl,CityID,indate);
							fdlist.add(fd);
						}
						return fdlist;
					}else{
						return fdlist;
					}
				}else{
					return fdlist;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		      throw new WPWException(e.getMessage());
		}
	}
}
