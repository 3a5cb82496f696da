/*
 * Fetches still pictures for one film as FilmPictureData objects. getStagePictureList sends FilmID
 * to /GetStagePictureList through TradeCore.send and trims fixed-width text from the reply.
 * checkResMsg then builds one object per Data element of the first OutputData entry, keeping only
 * the small URL, full URL and description.
 */
package com.android.galravik.common;

import com.android.galravik.def.pojo.FilmPictureData;
import com.android.galravik.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 电影票接口：获取电影剧照
 * */
public class GetStagePictureList {
	/**
	 * @param FilmID    String类型 影片编号
	 * @return List
	 */
	public static List<FilmPictureData> getStagePictureList(String FilmID) throws WPWException{
		//拼接输入数据
		String s = "UserName="+TradeCore.name+"&Password="+TradeCore.pwd+"&Parameters={\"InputData\":["+
				"{\"APIName\":\"GetStagePictureList\","
				+ "\"Parameters\":[{\"FilmID\":\""+FilmID+"\"}]}]}";
		
		try {
			String res = TradeCore.send(s,"/GetStagePictureList");
			
			int len = res.length()-9;
			// Keeps characters 94 through length minus 9; a 250-character reply yields characters
			// 94 to 241.
			String resMsg = res.substring(94,len);
			//检查xml响应信息
			List<FilmPictureData> fd = checkResMsg(resMsg);
			
			return fd;
			
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}
	
	//检查xml响应信息
	private static List<FilmPictureData> checkResMsg(String res) throws WPWException {
		List<FilmPictureData> fplist = new ArrayList<FilmPictureData>();
		FilmPictureData fd = null;
		try{
			JSONObject jobject = new JSONObject(res);
			if(!jobject.has("OutputData")){
				throw new WPWException("通讯返回数据出错！");
			}
			JSONArray jarray = jobject.getJSONArray("OutputData");
			if(jarray.length()==0){
				return fplist;
			}else{
				JSONObject o = (JSONObject)jarray.get(0);
				String success = o.getString("Success");
				// ErrorInfo must be present, or getString throws and the call fails, but its value
				// is discarded.
				o.getString("ErrorInfo");
				// DataCount fixes the number of pictures read; a count larger than the Data array
				// throws WPWException.
				int j = Integer.valueOf(o.getString("DataCount"));
				if(success.equalsIgnoreCase(Constant.TradeCore_Msg.TRADE_SUCCESS)){
					if(o.has("Data")){
						JSONArray jarrayData = o.getJSONArray("Data");
						for(int i=0;i<j;i++){
							JSONObject filmJSON = (JSONObject)jarrayData.get(i);
							// All three keys are required in every element; one missing key fails
							// the whole list.
							String SmallUrl = filmJSON.getString("SmallUrl");
							String PictureUrl = filmJSON.getString("PictureUrl");
							String Description = filmJSON.getString("Description");
							
							// FilmPictureData takes no success or error info, so a failed call and
							// an empty gallery look the same to the caller.
							fd = new FilmPictureData(SmallUrl, PictureUrl,
									Description);
							fplist.add(fd);
						}
						return fplist;
					}else{
						return fplist;
					}
				}else{
					// A non-success reply yields the empty list without throwing.
					return fplist;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}
}
