/*
 * Fetches one film's comment counts per grade from the trade service. The public method sends a
 * request with the shared TradeCore credentials, trims the reply's wrapper and passes the inner
 * JSON to checkResMsg, which reads only the first element of OutputData.
 */
package com.android.galravik.common;

import com.android.galravik.utils.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

/**根据影片FilmID统计各等级点评分布数量
 */
public class GetFilmCommentGradeCount {
	
	/**
	 * 
	 * @param FilmID
	 * @return String[]
	 * @throws WPWException
	 */

	public static String[] getFilmCommentGradeCount(String FilmID) throws WPWException{

		// FilmID goes in unescaped, so a quote or backslash in it breaks the JSON parameter.
		String s="UserName="+ TradeCore.name+
				"&Password="+TradeCore.pwd+
				"&Parameters="+"{\"InputData\":[{\"APIName\":\"GetFilmCommentGradeCount\",\"Parameters\":[{\"FilmID\":\""+FilmID+
				"\"}]}]}";

		
		try {
			String res=TradeCore.send(s,"/GetFilmCommentGradeCount");
			// A reply under 103 characters makes substring throw an unchecked exception that
			// bypasses the catch below.
			int len=res.length()-9;//去掉返回结果外层包装的前94位和后9位
			String [] str=checkResMsg(res.substring(94, len));

			return str;
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}
	/**
	 * 整理信息
	 * @param res
	 * @return  String[]
	 * @throws WPWException
	 */
	private static String[] checkResMsg(String res) throws WPWException{

		// Left null unless Success matches, Data is present and DataCount is at least 1, so
		// callers must null-check the result.
		String[] str = null;
		
		String Good =null;
		String Medium=null;
		String NoGood=null;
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
				return str;	
			} 

			JSONObject o=(JSONObject)jarray.get(0); 

			success=o.getString("Success");
			errorInfo=o.getString("ErrorInfo");
			j=Integer.valueOf(o.getString("DataCount")).intValue();

			if (success.equalsIgnoreCase(Constant.TradeCore_Msg.TRADE_SUCCESS)
					&&o.has("Data")) {

				JSONArray jarrayData=o.getJSONArray("Data");

				// Each pass allocates a fresh array, so the result carries Good, Medium and NoGood
				// from the last entry read.
				for(int i=0;i<j;i++) {
					JSONObject filmJSON=(JSONObject)jarrayData.get(i);
					Good=filmJSON.getString("Good");
					Medium=filmJSON.getString("Medium");
					NoGood=filmJSON.getString("NoGood");
					
					str = new String[3];
					str[0] = Good;
					str[1] = Medium;
					str[2] = NoGood;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}

		return str;
	}


}
