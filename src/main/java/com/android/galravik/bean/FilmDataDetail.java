/*
 * Holds one film's details as plain strings, plus a city id and a Date. It is filled either by the
 * all-argument constructor or by the no-argument constructor followed by setters. Every getter
 * returns its field unchanged except getScores, which turns the stored score text into a
 * one-decimal string and falls back to "0.0". The object is Serializable, but the transient
 * formatter used by getScores is not serialized, so getScores rebuilds it whenever it is null.
 */
package com.android.galravik.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * 电影详情信息
 * 
 */
public class FilmDataDetail implements Serializable {
	/**
	 * A fixed version id keeps previously serialized instances readable after a rebuild, as long
	 * as the field layout stays compatible.
	 */
	private static final long serialVersionUID = 8843406890008481975L;
	/**
	 * Not cached with the data (Gson cannot write a DecimalFormat); recreated when null.
	 */
	transient DecimalFormat format = new DecimalFormat("0.0");
	private String FilmID; // 电影ID
	private String FilmName;// 电影名称
	private String Duration;// 电影时长
	private String Area;// 国家
	private String Language;//语言
	private String Mainperformer;// 主演员
	private String Director;// 导演
	private String Description;// 电影描述
	private String StoryType;// 剧情类型

	private String success;// 成功失败的标志
	private String errorInfo;// 错误信息

	private String ScreeningTime;// 上映时间
	private String PictureUrl;// 图片url
	private String Clientcinecism;// 客户评论
	private String Scores;// 电影评分
	private String ShowType; //大屏信息
	private String BigPictureUrl; //其他类型图片信息
	
	
	
	
	private String cityid;
	/**
	 * The Date is a mutable object, and getIndate and setIndate pass the same reference through,
	 * so a caller that changes it also changes this record.
	 */
	private Date indate;

	public FilmDataDetail() {
		super();
	}

	/**
	 * Copies each argument into the field of the same name with no checks, so null or blank values
	 * are kept as given. All but the last parameter are String, so a swapped pair still compiles,
	 * and the call site must follow this exact order.
	 */
	public FilmDataDetail(String filmID, String filmName, String duration,
			String area,String language, String mainperformer, String director,
			String description, String storyType, String success,
			String errorInfo, String screeningTime, String pictureUrl,
			String clientcinecism, String scores, String showType,
			String bigPictureUrl,String cityid, Date indate) {
		super();
		FilmID = filmID;
		FilmName = filmName;
		Duration = duration;
		Area = area;
		Language = language;
		Mainperformer = mainperformer;
		Director = director;
		Description = description;
		StoryType = storyType;
		this.success = success;
		this.errorInfo = errorInfo;
		ScreeningTime = screeningTime;
		PictureUrl = pictureUrl;
		Clientcinecism = clientcinecism;
		Scores = scores;
		ShowType = showType;
		BigPictureUrl = bigPictureUrl;
		this.cityid = cityid;
		this.indate = indate;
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

	/**
	 * Returns the score normalized to one decimal place rather than the raw text, so
	 * setScores("7") followed by getScores() gives "7.0". A value such as " 8.46 " is trimmed and
	 * gives "8.5", while null, "" or "   " return "0.0" at once.
	 */
	public String getScores() {
		String scoret = "0.0";
		// The null test must come before the trim, because Scores.trim() would throw on null; text
		// that is only whitespace counts as empty once trimmed.
		if(Scores == null || TextUtils.isEmpty(Scores.trim())){
			return scoret;
		}
		try {
			// Because format is transient, it is null after Java deserialization even though the
			// field initializer set it at construction, so it is recreated here before use.
			if (format == null) {
				format = new DecimalFormat("0.0");
			}
			// Any text that Double.parseDouble rejects, such as "N/A", throws
			// NumberFormatException. The catch below absorbs it and leaves scoret at its "0.0"
			// default.
			double x = (double) Double.parseDouble(Scores.trim());
			// DecimalFormat uses the default locale's symbols, so the separator may be a comma on
			// some devices; ties are rounded with its default half-even mode.
			scoret = format.format(x);			
		} catch (Exception e) {

		}
		return scoret;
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

	public String getBigPictureUrl() {
		return BigPictureUrl;
	}

	public void setBigPictureUrl(String bigPictureUrl) {
		BigPictureUrl = bigPictureUrl;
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

	public String getLanguage() {
		return Language;
	}

	public void setLanguage(String language) {
		Language = language;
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

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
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
	 * A static accessor for the serialization constant; it is not a property of any one instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}
	public Date getIndate() {
		return indate;
	}

	public void setIndate(Date indate) {
		this.indate = indate;
	}

	
}
