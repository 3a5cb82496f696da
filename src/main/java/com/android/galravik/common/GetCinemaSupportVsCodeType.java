/*
 * Asks the trade service which products a given cinema supports and returns them as
 * CinemaSupportVsCodeType beans. The public method sends the city and cinema IDs with the shared
 * TradeCore credentials, trims the reply wrapper and lets checkResMsg read product ID, name, day
 * limit and both prices from each entry of the first OutputData element.
 */
package com.android.galravik.common;

import com.android.galravik.bean.CinemaSupportVsCodeType;
import com.android.galravik.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**获取目标影院支持产品类型Interface
 */
public class GetCinemaSupportVsCodeType {
	
	/**
	 * 
	 * @param CityID
	 * @param CinemaID
	 * @return List<CinemaSupportVsCodeType>
	 * @throws WPWException
	 */

	public static List<CinemaSupportVsCodeType> getCinemaSupportVsCodeType(String CityID,String CinemaID) throws WPWException{

		// CityID and CinemaID go in unescaped, so neither may contain a quote or backslash.
		String s="UserName="+ TradeCore.name+
				"&Password="+TradeCore.pwd+
				"&Parameters="+"{\"InputData\":[{\"APIName\":\"CinemaSupportVsCodeType\",\"Parameters\":[{\"CityID\":\""+CityID+
				"\",\"CinemaID\":\""+CinemaID+
				"\"}]}]}";

		
		try {
			String res=TradeCore.send(s,"/GetCinemaSupportVsCodeType");
			int len=res.length()-9;//去掉返回结果外层包装的前94位和后9位

			return checkResMsg(res.substring(94, len));
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}
	/**
	 * 整理信息
	 * @param res
	 * @return  List<CinemaSupportVsCodeType>
	 * @throws WPWException
	 */
	private static List<CinemaSupportVsCodeType> checkResMsg(String res) throws WPWException{

		// Stays empty when OutputData is empty, Success does not match or Data is absent.
		List<CinemaSupportVsCodeType> csvlist = new ArrayList<CinemaSupportVsCodeType>();
		
		String ProductID=null;
		String ProductName=null;
		String LimitDays=null;
		String Price=null;
		String STPrice=null;
		String success=null;
		String errorInfo=null;
		int j;
		try {
			JSONObject jobject=new JSONObject(res);
			if (!jobject.has("OutputData")) {
				throw new WPWException("通讯返回数据出错！");
			}

			JSONArray jarray=jobject.getJSONArray("OutputData");

			if (jarray.length()==0) {
				return csvlist;	
			} 

			JSONObject o=(JSONObject)jarray.get(0); 

			success=o.getString("Success");
			errorInfo=o.getString("ErrorInfo");
			// The loop trusts DataCount: if it exceeds Data's length, get(i) throws and the call
			// fails as WPWException.
			j=Integer.valueOf(o.getString("DataCount")).intValue();
				

			if (success.equalsIgnoreCase(Constant.TradeCore_Msg.TRADE_SUCCESS)
					&&o.has("Data")) {
				
				JSONArray jarrayData=o.getJSONArray("Data");
				

				for(int i=0;i<j;i++) {
					JSONObject filmJSON=(JSONObject)jarrayData.get(i);
					// Prices stay as the strings the service returns; nothing is parsed as a
					// number here, and any missing key aborts the whole list.
					ProductID=filmJSON.getString("ProductID");
					ProductName=filmJSON.getString("ProductName");
					LimitDays=filmJSON.getString("LimitDays");
					Price=filmJSON.getString("Price");
					STPrice=filmJSON.getString("STPrice");

					
					CinemaSupportVsCodeType csv=new CinemaSupportVsCodeType(ProductID, ProductName, LimitDays,
							Price, STPrice, 
							success, errorInfo);
					csvlist.add(csv);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}

		return csvlist;
	}


}
