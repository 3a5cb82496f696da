/*
 * Holds one film comment as strings with getters and setters. Only getNickname does any work: it
 * hides part of a nickname that looks like a mobile number and returns every other nickname as
 * stored.
 */
package com.android.galravik.def.pojo;

import android.text.TextUtils;

import java.io.Serializable;

public class FilmCommentData implements Serializable {

	private String CommentID;
	private String Nickname;
	private String CommentContent;
	private String CommentGrade;
	private String CommentTime;
	private String RecommendGrade;
	
	public void setCommentID(String commentID){
		CommentID = commentID;
	}
	public String getCommentID(){
		return CommentID;
	}
	// masks the middle digits when the nickname is a mobile number
	public String getNickname() {
		try{
			// Masking needs exactly 11 characters starting with 13, 15 or 18. parseDouble throws
			// on non-numeric text, the empty catch swallows it, and the raw nickname is returned.
			// Example: "13912345678" gives "139****5678".
			if(!TextUtils.isEmpty(Nickname)&&Nickname.length()==11
					&&(Nickname.startsWith("13")||Nickname.startsWith("15")||Nickname.startsWith("18"))){
				Double.parseDouble(Nickname);
				String newName = Nickname.substring(3, 7);
				return Nickname.replace(newName, "****");
			}
		}catch(Exception e){}
		return Nickname;
	}
	public void setNickname(String Nickname) {
		this.Nickname = Nickname;
	}
	public String getCommentContent() {
		return CommentContent;
	}
	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}
	public String getCommentGrade() {
		return CommentGrade;
	}
	public void setCommentGrade(String commentGrade) {
		CommentGrade = commentGrade;
	}
	
	public String getCommentTime() {
		return CommentTime;
	}
	public void setCommentTime(String CommentTime) {
		this.CommentTime = CommentTime;
	}
	
}
