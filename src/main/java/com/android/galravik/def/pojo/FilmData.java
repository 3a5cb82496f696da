/*
 * Carries one film's details, mostly as strings, plus download progress counters and an in-memory
 * Bitmap. A few getters derive values: getScores reformats the score, getScreeningDate reformats
 * and caches the screening day, and isDownLoadEnd compares the two counters. Custom readObject and
 * writeObject serialize only the thirteen string fields and the two ints, in a fixed order. So
 * IsPlaying, the attention and title flags, title, ScreeningDate, format and img come back as null
 * or false after a round trip.
 */
package com.android.galravik.def.pojo;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FilmData implements Serializable {

	private String FilmID, FilmName, Duration, Area, Mainperformer, Director,
			Description, StoryType, ScreeningTime, PictureUrl, Clientcinecism,
			Scores, ShowType;
	private String IsPlaying;
	private boolean isAttention = false;
	private boolean isTitle = false;
	private String title;
	private String ScreeningDate;
	// 保存下载进度
	private int Percent;
	// 保存总量
	private int Size;
	private Bitmap img;

	public void setArea(String area) {
		Area = area;
	}

	public String getArea() {
		return Area;
	}

	public void setMainperformer(String mainPerformer) {
		Mainperformer = mainPerformer;
	}

	public String getMainperformer() {
		return Mainperformer;
	}

	public void setDirector(String director) {
		Director = director;
	}

	public String getDirector() {
		return Director;
	}

	public boolean isPlaying() {
		boolean flag = false;
		try {
			// getIsPlaying() returns null until set, so equals throws NullPointerException and the
			// catch leaves flag false. Only exactly "1" counts as playing.
			flag = getIsPlaying().equals("1");
		} catch (Exception e) {
		}
		return flag;
	}

	public boolean isTitle() {
		return isTitle;
	}

	public String getIsPlaying() {
		return IsPlaying;
	}

	public void setIsPlaying(String isPlaying) {
		IsPlaying = isPlaying;
	}

	public void setTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}

	public String gettitle() {
		return title;
	}

	public void settitle(String title) {
		this.title = title;
	}

	public int getPercent() {
		return Percent;
	}

	public void setPercent(int percent) {
		Percent = percent;
	}

	public int getSize() {
		return Size;
	}

	public void setSize(int size) {
		Size = size;
	}

	public boolean isDownLoadEnd() {
		// Size 0 means no total is known yet, so a fresh object with Percent 0 and Size 0 does not
		// count as finished. Otherwise Percent 100 with Size 100 gives true, and Percent 99 gives
		// false.
		if (Size == 0) {
			return false;
		}
		return Percent == Size;
	}

	public boolean getAttention() {
		return isAttention;
	}

	public void setAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}

	public Bitmap getImg() {
		return img;
	}

	public void setImg(Bitmap img) {
		this.img = img;
	}

	public String getShowType() {
		return ShowType;
	}

	public void setShowType(String showType) {
		ShowType = showType;
	}

	/**
	 * Field initializers do not run on deserialization, so after readObject this is null;
	 * getScores recreates it before use.
	 */
	DecimalFormat format = new DecimalFormat("0.0");

	/**
	 * A null or blank Scores gives "0.0". Gives one decimal, e.g. "8"
	 * gives "8.0", and anything unparsable gives "0.0".
	 */
	public String getScores() {
		String sc = "0.0";
		if (Scores == null || TextUtils.isEmpty(Scores.trim()))
			return sc;
		try{
			if (format == null)
				format = new DecimalFormat("0.0");
			// DecimalFormat rounds half-even and uses the default locale's decimal separator, so
			// "8.26" gives "8.3". A NumberFormatException keeps the preset "0.0".
			sc = format.format(Double.parseDouble(Scores.trim()));
		}catch (Exception e) {}
		return sc;
	}

	public void setScores(String scores) {
		Scores = scores;
	}

	public String getClientcinecism() {
		return Clientcinecism;
	}

	public void setClientcinecism(String clientcinecism) {
		Clientcinecism = clientcinecism;
	}

	public String getPictureUrl() {
		return PictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		PictureUrl = pictureUrl;
	}

	public String getScreeningTime() {
		return ScreeningTime;
	}

	public String getScreeningDate() {
		// The formatted text is cached in ScreeningDate after the first successful parse. Later
		// calls return the cached text, even after setScreeningTime.
		if (TextUtils.isEmpty(ScreeningDate)) {
			try {
				// ScreeningTime must begin with text matching the yyyy-MM-dd pattern; the parsed
				// day is then rendered with the year, month and day characters of the second
				// pattern.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = sdf.parse(ScreeningTime);// 此处传递时间
				DateFormat dateformat = new java.text.SimpleDateFormat(
						"yyyy年MM月dd日");
				String strTime = dateformat.format(date);
				ScreeningDate = strTime;
			} catch (Exception e) {
				e.printStackTrace();
				// A null or unparsable ScreeningTime leaves the cache empty, so the parse is
				// retried on every call and the raw string is returned.
				return ScreeningTime;
			}
		}
		return ScreeningDate;
	}

	public void setScreeningTime(String screeningTime) {
		ScreeningTime = screeningTime;
	}

	public String getStoryType() {
		return StoryType;
	}

	public void setStoryType(String storyType) {
		StoryType = storyType;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getFilmID() {
		return FilmID;
	}

	public void setFilmID(String filmID) {
		FilmID = filmID;
	}

	public void setFilmName(String filmName) {
		FilmName = filmName;
	}

	public String getFilmName() {
		return FilmName;
	}

	public void setDuration(String duration) {
		Duration = duration;
	}

	public String getDuration() {
		return Duration;
	}

	private void readObject(ObjectInputStream ois)
			throws ClassNotFoundException, IOException {
		// Reads must follow writeObject's order exactly. Any field that was null was written as
		// "", so it comes back as an empty string rather than null.
		FilmID = ois.readUTF();
		FilmName = ois.readUTF();
		Duration = ois.readUTF();
		Area = ois.readUTF();
		Mainperformer = ois.readUTF();
		Director = ois.readUTF();
		Description = ois.readUTF();
		StoryType = ois.readUTF();
		ScreeningTime = ois.readUTF();
		PictureUrl = ois.readUTF();
		Clientcinecism = ois.readUTF();
		Scores = ois.readUTF();
		ShowType = ois.readUTF();
		Percent = ois.readInt();
		Size = ois.readInt();
	}

	private void writeObject(ObjectOutputStream oos) throws IOException {
		// writeUTF throws NullPointerException on null, hence each "" substitution. It also throws
		// UTFDataFormatException when a string's encoded form exceeds 65535 bytes.
		oos.writeUTF(FilmID == null ? "" : FilmID);
		oos.writeUTF(FilmName == null ? "" : FilmName);
		oos.writeUTF(Duration == null ? "" : Duration);
		oos.writeUTF(Area == null ? "" : Area);
		oos.writeUTF(Mainperformer == null ? "" : Mainperformer);
		oos.writeUTF(Director == null ? "" : Director);
		oos.writeUTF(Description == null ? "" : Description);
		oos.writeUTF(StoryType == null ? "" : StoryType);
		oos.writeUTF(ScreeningTime == null ? "" : ScreeningTime);
		oos.writeUTF(PictureUrl == null ? "" : PictureUrl);
		oos.writeUTF(Clientcinecism == null ? "" : Clientcinecism);
		oos.writeUTF(Scores == null ? "" : Scores);
		oos.writeUTF(ShowType == null ? "" : ShowType);
		oos.writeInt(Percent);
		oos.writeInt(Size);
	}

	/**
	 * Like isPlaying, false when IsPlaying is null.
	 */
	public boolean isPlayingFilm() {
		return "1".equals(getIsPlaying());
	}
}
