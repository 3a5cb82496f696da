/*
 * Fetches poster entries for a requested resolution and returns them as Poster objects. getPoster
 * sends the Resolution string through TradeCore.send to /GetPoster and strips fixed-width text
 * from both ends of the reply. checkResMsg then builds one Poster per Data element of the first
 * OutputData entry, copying Success and ErrorInfo into each.
 */
package com.android.galravik.common;

import com.android.galravik.bean.Poster;
import com.android.galravik.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 电影票接口：获取开机动画图片信息
 * */
public class GetPoster {
	/**
	 * @param Resolution    String类型 动画图片分辨率：320X480 480X800 720*1280
	 * @return List
	 */
	public static List<Poster> getPoster(String Resolution) throws WPWException{
		//拼接输入数据
		String s = "UserName="+TradeCore.name+"&Password="+TradeCore.pwd+"&Parameters={\"InputData\":["+
				"{\"APIName\":\"GetPoster\","
				+ "\"Parameters\":[{\"Resolution\":\""+Resolution+"\"}]}]}";
		
		try {
			String res = TradeCore.send(s,"/GetPoster");
			
			int len = res.length()-9;
			// Keeps characters 94 through length minus 9; e.g. 150 characters in gives characters
			// 94 to 141 out.
			String resMsg = res.substring(94,len);
			//检查xml响应信息
			List<Poster> fd = checkResMsg(resMsg);
			
			return fd;
			
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}
	
	//检查xml响应信息
	private static List<Poster> checkResMsg(String res) throws WPWException {
		List<Poster> plist = new ArrayList<Poster>();
		Poster p = null;
		try{
			JSONObject jobject = new JSONObject(res);
			if(!jobject.has("OutputData")){
				throw new WPWException("通讯返回数据出错！");
			}
			JSONArray jarray = jobject.getJSONArray("OutputData");
			if(jarray.length()==0){
				return plist;
			}else{
				JSONObject o = (JSONObject)jarray.get(0);
				String success = o.getString("Success");
				String errorInfo = o.getString("ErrorInfo");
				// DataCount sets the loop count; 0 returns an empty list, and a count beyond the
				// Data array throws WPWException.
				int j = Integer.valueOf(o.getString("DataCount"));
				if(success.equalsIgnoreCase(Constant.TradeCore_Msg.TRADE_SUCCESS)){
					if(o.has("Data")){
						JSONArray jarrayData = o.getJSONArray("Data");
						for(int i=0;i<j;i++){
							JSONObject filmJSON = (JSONObject)jarrayData.get(i);
							String PosterUrl = filmJSON.getString("PosterUrl");
							// This Resolution is read from the reply, not taken from the value
							// passed to getPoster.
							String Resolution = filmJSON.getString("Resolution");
							String CreateTime = filmJSON.getString("CreateTime");
							
							p = new Poster(PosterUrl, Resolution,
									CreateTime, success, errorInfo);
							plist.add(p);
						}
						return plist;
					}else{
						return plist;
					}
				}else{
					// Any non-success Success value yields the empty list instead of an exception.
					return plist;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		      throw new WPWException(e.getMessage());
		}
	}
}
