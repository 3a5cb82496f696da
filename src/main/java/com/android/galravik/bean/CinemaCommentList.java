/*
 * Serializable record for one comment entry with fourteen String fields: seven plain comment
 * fields, five more that repeat five of those names with a z prefix, and success and errorInfo.
 * Each field has a getter and setter that store and return the value unchanged, with no parsing of
 * the time or grade strings. It has the same layout as FilmCommentList in this package, but the
 * two classes are separate, so a field added to one does not appear in the other.
 */
package com.android.galravik.bean;

import java.io.Serializable;

public class CinemaCommentList implements Serializable{
	/**
	 * Part of the Java serialization format. Changing it makes instances serialized earlier
	 * unreadable.
	 */
	private static final long serialVersionUID = 8843406890008481975L;           
	
	private String CommentID;
	private String Nickname;
	private String CommentContent;
	private String LowerComment;
	private String CommentTime;
	private String CommentGrade;
	private String RecommendGrade;
	
	/**
	 * These five repeat CommentID, Nickname, CommentContent, CommentTime and CommentGrade with a z
	 * prefix. There is no z counterpart of LowerComment or RecommendGrade.
	 */
	private String zCommentID;
	private String zNickname;
	private String zCommentContent;
	private String zCommentTime;
	private String zCommentGrade;
	
	private String success;
	private String errorInfo;
	/**
	 * Leaves all fields null; values arrive only through the setters.
	 */
	public CinemaCommentList(){}
	/**
	 * Parameters run in field order: the seven plain fields, then the five z fields, then success
	 * and errorInfo. All are Strings, so a misplaced argument still compiles and lands in the
	 * wrong field.
	 */
	public CinemaCommentList(String commentID, String nickname,
			String commentContent, String lowerComment, String commentTime,
			String commentGrade, String recommendGrade, String zCommentID,
			String zNickname, String zCommentContent, String zCommentTime,
			String zCommentGrade, String success, String errorInfo) {
		super();
		CommentID = commentID;
		Nickname = nickname;
		CommentContent = commentContent;
		LowerComment = lowerComment;
		CommentTime = commentTime;
		CommentGrade = commentGrade;
		RecommendGrade = recommendGrade;
		this.zCommentID = zCommentID;
		this.zNickname = zNickname;
		this.zCommentContent = zCommentContent;
		this.zCommentTime = zCommentTime;
		this.zCommentGrade = zCommentGrade;
		this.success = success;
		this.errorInfo = errorInfo;
	}
	public String getCommentID() {
		return CommentID;
	}
	public void setCommentID(String commentID) {
		CommentID = commentID;
	}
	public String getNickname() {
		return Nickname;
	}
	public void setNickname(String nickname) {
		Nickname = nickname;
	}
	public String getCommentContent() {
		return CommentContent;
	}
	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}
	public String getLowerComment() {
		return LowerComment;
	}
	public void setLowerComment(String lowerComment) {
		LowerComment = lowerComment;
	}
	public String getCommentTime() {
		return CommentTime;
	}
	public void setCommentTime(String commentTime) {
		CommentTime = commentTime;
	}
	public String getCommentGrade() {
		return CommentGrade;
	}
	public void setCommentGrade(String commentGrade) {
		CommentGrade = commentGrade;
	}
	public String getRecommendGrade() {
		return RecommendGrade;
	}
	public void setRecommendGrade(String recommendGrade) {
		RecommendGrade = recommendGrade;
	}
	public String getzCommentID() {
		return zCommentID;
	}
	public void setzCommentID(String zCommentID) {
		this.zCommentID = zCommentID;
	}
	public String getzNickname() {
		return zNickname;
	}
	public void setzNickname(String zNickname) {
		this.zNickname = zNickname;
	}
	public String getzCommentContent() {
		return zCommentContent;
	}
	public void setzCommentContent(String zCommentContent) {
		this.zCommentContent = zCommentContent;
	}
	public String getzCommentTime() {
		return zCommentTime;
	}
	public void setzCommentTime(String zCommentTime) {
		this.zCommentTime = zCommentTime;
	}
	public String getzCommentGrade() {
		return zCommentGrade;
	}
	public void setzCommentGrade(String zCommentGrade) {
		this.zCommentGrade = zCommentGrade;
	}
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public String getErrorInfo() {
		return errorInfo;
	}
	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
