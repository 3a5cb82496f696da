/*
 * Holds one activity record and serializes it by hand. writeObject writes seven strings and then
 * an optional bitmap in a fixed order, and readObject reads them back in that same order. Null
 * strings are stored as empty strings, so a round trip turns null into "". The bitmap travels as
 * PNG bytes after a presence flag.
 */
package com.android.galravik.def.pojo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.Serializable;

public class ActionData implements Serializable {
	private String ActivityID;/*活动编号*/
	
	private String ActivityTitle;/*活动标题*/
	private String ActivitPictureUrl;/*活动图片*/
	private String ActivityContent;/*活动内容*/
	private String EndDataTime;/*活动结束时间*/
	private String ActivityState;/*活动状态*/
	private String ActivityUrl;/*活动URL*/
	private Bitmap img;/*活动图片*/
	public String getActivityID() {
		return ActivityID;
	}
	public void setActivityID(String activityID) {
		ActivityID = activityID;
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
	 * Reads fields in exactly the order writeObject wrote them; reordering either method without
	 * the other shifts every value into the wrong field. The image is decoded only when the flag
	 * is true; otherwise img stays null.
	 */
	private void readObject(java.io.ObjectInputStream ois) throws ClassNotFoundException, IOException {
		this.ActivityID = ois.readUTF();
		this.ActivityTitle = ois.readUTF();
		this.ActivitPictureUrl = ois.readUTF();
		this.ActivityContent = ois.readUTF();
		this.EndDataTime = ois.readUTF();
		this.ActivityState = ois.readUTF();
		this.ActivityUrl = ois.readUTF();
		if (ois.readBoolean()) {
			this.img = BitmapFactory.decodeStream(ois);
		}

	}
	private void writeObject(java.io.ObjectOutputStream oos) throws IOException {
		// writeUTF cannot take null, hence the substitution of empty strings. It throws
		// UTFDataFormatException when a string encodes to more than 65535 bytes.
		oos.writeUTF(this.ActivityID == null? "" : this.ActivityID);
		oos.writeUTF(this.ActivityTitle == null? "" : this.ActivityTitle);
		oos.writeUTF(this.ActivitPictureUrl == null? "" : this.ActivitPictureUrl);
		oos.writeUTF(this.ActivityContent == null? "" : this.ActivityContent);
		oos.writeUTF(this.EndDataTime == null? "" : this.EndDataTime);
		oos.writeUTF(this.ActivityState == null? "" : this.ActivityState);
		oos.writeUTF(this.ActivityUrl == null? "" : this.ActivityUrl);
		if (this.img == null) {
			oos.writeBoolean(false);
		} else {
			oos.writeBoolean(true);
			// The bitmap is written last because readObject decodes it with decodeStream from the
			// same stream.
			this.img.compress(Bitmap.CompressFormat.PNG, 100, oos);
		}
	}

}
