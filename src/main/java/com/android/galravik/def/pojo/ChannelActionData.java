/*
 * Holds a channel promotion with a support city, start and end times and a type, built in one
 * constructor call and serialized by hand. writeObject and readObject exchange nine strings in a
 * fixed order that differs from the field order, then a presence flag and an optional PNG bitmap.
 * Null strings are written as empty strings, so they come back as "". ActivityType is not in the
 * stream, so a deserialized copy has it null.
 */
package com.android.galravik.def.pojo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.Serializable;

public class ChannelActionData implements Serializable {
    
	private String ActivityID;/*活动编号*/
	private String SupportCity;/*支持城市*/
	private String ActivityTitle;/*活动标题*/
	private String ActivitPictureUrl;/*活动图片*/
	private String ActivityContent;/*活动内容*/
	private String StartDataTime;/*促销开始时间*/
	private String EndDataTime;/*促销结束时间*/
	private String ActivityState;/*活动状态*/
	private String ActivityUrl;/*活动URL*/
	private String ActivityType;/*活动类型*/
	private Bitmap img;/*活动图片*/
	
	/**
	 * Arguments are stored as given with no checks; img comes before activityType in the parameter
	 * list.
	 */
	public ChannelActionData(String activityID, String supportCity,
			String activityTitle, String activitPictureUrl,
			String activityContent, String startDataTime, String endDataTime,
			String activityState, String activityUrl, Bitmap img,
			String activityType) {
		ActivityID = activityID;
		SupportCity = supportCity;
		ActivityTitle = activityTitle;
		ActivitPictureUrl = activitPictureUrl;
		ActivityContent = activityContent;
		StartDataTime = startDataTime;
		EndDataTime = endDataTime;
		ActivityState = activityState;
		ActivityUrl = activityUrl;
		this.img = img;
		ActivityType = activityType;
	}
	public String getActivityID() {
		return ActivityID;
	}
	public void setActivityID(String activityID) {
		ActivityID = activityID;
	}
	public String getSupportCity() {
		return SupportCity;
	}
	public void setSupportCity(String supportCity) {
		SupportCity = supportCity;
	}
	public String getActivityTitle() {
		return ActivityTitle;
	}
	public void setActivityTitle(String activityTitle) {
		ActivityTitle = activityTitle;
	}
	public String getActivitPictureUrl() {
		return ActivitPictureUrl;
	}
	public void setActivitPictureUrl(String activitPictureUrl) {
		ActivitPictureUrl = activitPictureUrl;
	}
	public String getActivityContent() {
		return ActivityContent;
	}
	public void setActivityContent(String activityContent) {
		ActivityContent = activityContent;
	}
	public String getStartDataTime() {
		return StartDataTime;
	}
	public void setStartDataTime(String startDataTime) {
		StartDataTime = startDataTime;
	}
	public String getEndDataTime() {
		return EndDataTime;
	}
	public void setEndDataTime(String endDataTime) {
		EndDataTime = endDataTime;
	}
	public String getActivityState() {
		return ActivityState;
	}
	public void setActivityState(String activityState) {
		ActivityState = activityState;
	}
	public String getActivityType() {
		return ActivityType;
	}
	public void setActivityType(String activityType) {
		ActivityType = activityType;
	}
	public String getActivityUrl() {
		return ActivityUrl;
	}
	public void setActivityUrl(String activityUrl) {
		ActivityUrl = activityUrl;
	}
	public Bitmap getImg() {
		return img;
	}
	public void setImg(Bitmap img) {
		this.img = img;
	}
	
	
	/**
	 * Field order here must mirror writeObject one for one: EndDataTime is read before
	 * StartDataTime, and SupportCity after ActivityState. Deserialization does not run this
	 * class's constructor, so fields absent from the stream keep their default null.
	 */
	private void readObject(java.io.ObjectInputStream ois) throws ClassNotFoundException, IOException {
		this.ActivityID = ois.readUTF();
		this.ActivityTitle = ois.readUTF();
		this.ActivitPictureUrl = ois.readUTF();
		this.ActivityContent = ois.readUTF();
		this.EndDataTime = ois.readUTF();
		this.StartDataTime = ois.readUTF();
		this.ActivityState = ois.readUTF();
		this.SupportCity = ois.readUTF();
		this.ActivityUrl = ois.readUTF();

		// A false flag leaves img null; a true flag hands the rest of this object's bytes to the
		// bitmap decoder.
		if (ois.readBoolean()) {
			this.img = BitmapFactory.decodeStream(ois);
		}
	}
	private void writeObject(java.io.ObjectOutputStream oos) throws IOException {
		// writeUTF cannot take null, so null becomes an empty string. Each call throws
		// UTFDataFormatException for a string over 65535 encoded bytes.
		oos.writeUTF(this.ActivityID == null? "" : this.ActivityID);
		oos.writeUTF(this.ActivityTitle == null? "" : this.ActivityTitle);
		oos.writeUTF(this.ActivitPictureUrl == null? "" : this.ActivitPictureUrl);
		oos.writeUTF(this.ActivityContent == null? "" : this.ActivityContent);
		oos.writeUTF(this.EndDataTime == null? "" : this.EndDataTime);
		oos.writeUTF(this.StartDataTime == null? "" : this.StartDataTime);
		oos.writeUTF(this.ActivityState == null? "" : this.ActivityState);
		oos.writeUTF(this.SupportCity == null? "" : this.SupportCity);
		oos.writeUTF(this.ActivityUrl == null? "" : this.ActivityUrl);
		if (this.img == null) {
			oos.writeBoolean(false);
		} else {
			oos.writeBoolean(true);
			// The compressed image must stay the last item written, because that is where
			// readObject decodes it.
			this.img.compress(Bitmap.CompressFormat.PNG, 100, oos);
		}
	}
}
