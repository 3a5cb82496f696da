package com.android.galravik.common;

import org.json.JSONObject;

/**
 * 关注/取消关注影片
 *
 */

public class SetAttentionFilm {
	/**
	 * 关注/取消关注影片
	 * @param FilmID 影片编号
	 * @param UserID 用户编号
	 * @param IsAttention 是否关注
	 * @return  String 文本[关注影片]
	 * @throws WPWException 
	 */
	public static String  setAttentionFilm(String FilmID, String UserID, String IsAttention) throws WPWException{
		String s = "UserName="+TradeCore.name+"&Password="+TradeCore.pwd+
				"&Parameters={\"InputData\":[{\"APIName\":\"SetAttentionFilm\",\"Parameters\":["
				+ "{\"UserID\":"+JSONObject.quote(UserID)+","
						+ "\"FilmID\":"+JSONObject.quote(FilmID)+","
						+ "\"IsAttention\":"+JSONObject.quote(IsAttention)+"}]}]}";
		
		try {
			String res=TradeCore.send(s, "/SetAttentionFilm");
			int len = res.length();
			res=res.substring(94, len-9);//去掉返回结果外层包装的前94位和后9位
			return AddCinemaComment.checkResMsg(res);
		} catch (WPWException e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}
	}
}
