/*
 * Serializable record for one film entry with fifteen String fields, each with a getter and setter
 * that store and return the value as given. Unlike the other beans in this package, it declares no
 * no-arg constructor, so code can create it only through the fifteen-argument constructor. Its
 * serialVersionUID also differs from theirs. Scores is returned raw, without the one-decimal
 * formatting that CinemaList applies.
 */
package com.android.galravik.bean;

import java.io.Serializable;

public class ConcernFilmInfo implements Serializable{
	/**
	 * This class has its own serialization version. Changing it makes stored instances of this
	 * class unreadable, raising InvalidClassException on deserialization.
	 */
	private static final long serialVersionUID = -7246940956220302209L;
	
	private String filmId;
	private String filmName;
	private String duration;
	private String area;
	private String mainperformer;
	private String director;
	private String storyType;
	private String shwoType;
	private String screeningTime;
	private String pictureUrl;
	private String clientcinecism;
	private String scores;
	private String isPlaying;
	private String success;
	private String errorInfo;
	/**
	 * Parameters follow field order, with isPlaying just before success and errorInfo. All are
	 * Strings, so a swapped pair such as filmId and filmName compiles and stores the wrong values.
	 */
	public ConcernFilmInfo(String filmId, String filmName, String duration,
			String area, String mainperformer, String director,
			String storyType, String shwoType, String screeningTime,
			String pictureUrl, String clientcinecism, String scores,String isPlaying,
			String success, String errorInfo) {
		super();
		this.filmId = filmId;
		this.filmName = filmName;
		this.duration = duration;
		this.area = area;
		this.mainperformer = mainperformer;
		this.director = director;
		this.storyType = storyType;
		this.shwoType = shwoType;
		this.screeningTime = screeningTime;
		this.pictureUrl = pictureUrl;
		this.clientcinecism = clientcinecism;
		this.scores = scores;
		this.isPlaying = isPlaying;
		this.success = success;
		this.errorInfo = errorInfo;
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
	public String getFilmId() {
		return filmId;
	}
	public void setFilmId(String filmId) {
		this.filmId = filmId;
	}
	public String getFilmName() {
		return filmName;
	}
	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getMainperformer() {
		return mainperformer;
	}
	public void setMainperformer(String mainperformer) {
		this.mainperformer = mainperformer;
	}
	public String getDirector() {
		return director;
	}
	public void setDirector(String director) {
		this.director = director;
	}
	public String getStoryType() {
		return storyType;
	}
	public void setStoryType(String storyType) {
		this.storyType = storyType;
	}
	public String getShwoType() {
		return shwoType;
	}
	public void setShwoType(String shwoType) {
		this.shwoType = shwoType;
	}
	public String getScreeningTime() {
		return screeningTime;
	}
	public void setScreeningTime(String screeningTime) {
		this.screeningTime = screeningTime;
	}
	public String getPictureUrl() {
		return pictureUrl;
	}
	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
	public String getClientcinecism() {
		return clientcinecism;
	}
	public void setClientcinecism(String clientcinecism) {
		this.clientcinecism = clientcinecism;
	}
	/**
	 * Returns the stored text unchanged, so null, blank or non-numeric scores reach the caller as
	 * they are.
	 */
	public String getScores() {
		return scores;
	}
	public void setScores(String scores) {
		this.scores = scores;
	}
	/**
	 * isPlaying is a String, not a boolean; any comparison of its value is left to the caller.
	 */
	public String getIsPlaying() {
		return isPlaying;
	}
	public void setIsPlaying(String isPlaying) {
		this.isPlaying = isPlaying;
	}
	
	
	
}
