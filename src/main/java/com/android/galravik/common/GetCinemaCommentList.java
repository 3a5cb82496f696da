/*
 * Fetches one page of comments for a cinema and maps each returned entry to a CinemaCommentList
 * bean. getCinemaCommentList puts the cinema, page, page size and comment type into a request with
 * the shared TradeCore credentials, sends it, trims the reply wrapper and lets checkResMsg parse
 * the first OutputData element. Any failure, including a malformed reply found by checkResMsg,
 * reaches the caller as WPWException.
 */
package com.android.galravik.common;

import com.android.galravik.bean.CinemaCommentList;
import com.android.galravik.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**获取影城点评列表Interface
 */
public class GetCinemaCommentList {
	
	/**
	 * 
	 * @param CinemaID
	 * @param CurrentPage
	 * @param PageNum
	 * @param CommentType
	 * @return List<CinemaCommentList>
	 * @throws WPWException
	 */

	public static List<CinemaCommentList> getCinemaCommentList(String CinemaID,
			String CurrentPage,String PageNum,String CommentType) throws WPWException{

		// All four arguments are inserted unescaped inside quotes, so none may contain a quote; a
		// null argument is sent as the text null.
		String s="UserName="+ TradeCore.name+
				"&Password="+TradeCore.pwd+
				"&Parameters="+"{\"InputData\":[{\"APIName\":\"GetCinemaCommentList\",\"Parameters\":[{\"CinemaID\":\""+CinemaID+
				"\",\"CurrentPage\":\""+CurrentPage+
				"\",\"PageNum\":\""+PageNum+
				"\",\"CommentType\":\""+CommentType+
				"\"}]}]}";

		
		try {
			String res=TradeCore.send(s,"/GetCinemaCommentList");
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
	 * @return  List<CinemaCommentList>
	 * @throws WPWException
	 */
	private static List<CinemaCommentList> checkResMsg(String res) throws WPWException{

		// Returned empty, not null, when OutputData is empty, Success does not match TRADE_SUCCESS
		// or Data is missing.
		List<CinemaCommentList> cclist = new ArrayList<CinemaCommentList>();
		
		// These five values stay empty strings and are passed unchanged to every bean built below.
		String zCommentID="";
		String zNickname="";
		String zCommentContent="";
		String zCommentTime="";
		String zCommentGrade="";
		
		String CommentID=null;
		String Nickname=null;
		String CommentContent=null;
		String LowerComment=null;
		String CommentTime=null;
		String CommentGrade=null;
		String RecommendGrade=null;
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
				return cclist;	
			} 

			JSONObject o=(JSONObject)jarray.get(0); 

			success=o.getString("Success");
			errorInfo=o.getString("ErrorInfo");
			// DataCount drives the loop; a non-numeric value throws NumberFormatException, and a
			// count above Data's length makes get(i) throw, both rethrown as WPWException.
			j=Integer.valueOf(o.getString("DataCount")).intValue();
				

			if (success.equalsIgnoreCase(Constant.TradeCore_Msg.TRADE_SUCCESS)
					&&o.has("Data")) {
				
				JSONArray jarrayData=o.getJSONArray("Data");
				

				for(int i=0;i<j;i++) {
					JSONObject filmJSON=(JSONObject)jarrayData.get(i);
					// getString throws when a key is absent, so every entry must carry all seven
					// fields or the whole page fails.
					CommentID=filmJSON.getString("CommentID");
					Nickname=filmJSON.getString("Nickname");
					CommentContent=filmJSON.getString("CommentContent");
					LowerComment=filmJSON.getString("LowerComment");
					CommentTime=filmJSON.getString("CommentTime");
					CommentGrade=filmJSON.getString("CommentGrade");
					RecommendGrade=filmJSON.getString("RecommendGrade");

					CinemaCommentList cc=new CinemaCommentList(CommentID, Nickname, CommentContent,
							LowerComment, CommentTime, CommentGrade,
							RecommendGrade, 
							zCommentID, zNickname, zCommentContent, zCommentTime, zCommentGrade, 
							success, errorInfo);
					cclist.add(cc);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new WPWException(e.getMessage());
		}

		return cclist;
	}


}
