/*
 * Serializable record of one film entry held as fifteen String fields, each with a getter and
 * setter and no validation or conversion, so every value comes back exactly as stored. An instance
 * is built either empty and filled through setters, or in one call through the fifteen-argument
 * constructor. No accessor reads another field, so setters can be called in any order.
 */
package com.android.galravik.bean;

import java.io.Serializable;

public class AttentionFilmList implements Serializable{
	/**
	 * Part of the Java serialization format. Changing it makes instances serialized before the
	 * change fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8843406890008481975L;
	private String ScreeningTime;
	private String PictureUrl;
	private String Clientcinecism;
	private String Scores;
	private String ShowType;
	private String FilmID;
	private String FilmName;
	private String Duration;
	private String Area;
	private String Mainperformer;
	private String Director;
	private String StoryType;
	private String success;
	private String errorInfo;
	private String IsPlaying;
	/**
	 * Leaves every field null until its setter is called.
	 */
	public AttentionFilmList(){}
	/**
	 * All fifteen parameters are Strings, so a swapped argument still compiles. The order is not
	 * the field order: isPlaying comes fifth, after area, and screening time, picture URL,
	 * clientcinecism, scores and showType come last, after errorInfo.
	 */
	public AttentionFilmList(String filmID, String filmName, String duration,
			String area, String isPlaying, String mainperformer, String director,
			String storyType, String success, String errorInfo,
			String ScreeningTime,String PictureUrl,String clientcinecism,String scores,String showType) {
		super();
		FilmID = filmID;
		FilmName = filmName;
		Duration = duration;
		Area = area;
		Mainperformer = mainperformer;
		Director = director;
		StoryType = storyType;
		this.success = success;
		this.errorInfo = errorInfo;
		this.ScreeningTime = ScreeningTime;
		this.PictureUrl = PictureUrl;
		this.Clientcinecism = clientcinecism;
		this.Scores = scores;
		this.ShowType = showType;
		this.IsPlaying = isPlaying;
	}
	public String getScreeningTime() {
		return ScreeningTime;
	}
	public void setScreeningTime(String screeningTime) {
		ScreeningTime = screeningTime;
	}
	public String getPictureUrl() {
		return PictureUrl;
	}
	public void setPictureUrl(String pictureUrl) {
		PictureUrl = pictureUrl;
	}
	public String getClientcinecism() {
		return Clientcinecism;
	}
	public void setClientcinecism(String clientcinecism) {
		Clientcinecism = clientcinecism;
	}
	public String getScores() {
		return Scores;
	}
	public void setScores(String scores) {
		Scores = scores;
	}
	public String getShowType() {
		return ShowType;
	}
	public void setShowType(String showType) {
		ShowType = showType;
	}
	public String getFilmID() {
		return FilmID;
	}
	public void setFilmID(String filmID) {
		FilmID = filmID;
	}
	public String getFilmName() {
		return FilmName;
	}
	public void setFilmName(String filmName) {
		FilmName = filmName;
	}
	public String getDuration() {
		return Duration;
	}
	public void setDuration(String duration) {
		Duration = duration;
	}
	public String getArea() {
		return Area;
	}
	public void setArea(String area) {
		Area = area;
	}
	public String getMainperformer() {
		return Mainperformer;
	}
	public void setMainperformer(String mainperformer) {
		Mainperformer = mainperformer;
	}
	public String getDirector() {
		return Director;
	}
	public void setDirector(String director) {
		Director = director;
	}
	
	public String getIsPlaying() {
		return IsPlaying;
	}
	public void setIsPlaying(String isPlaying) {
		IsPlaying = isPlaying;
	}
	public String getStoryType() {
		return StoryType;
	}
	public void setStoryType(String storyType) {
		StoryType = storyType;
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
	/**
	 * Static, so it reads the class constant without an instance. It returns the same number that
	 * AdManage, CinemaCommentList, CinemaList, CinemaSupportVsCodeType and FilmCommentList also
	 * declare.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	

	
}
