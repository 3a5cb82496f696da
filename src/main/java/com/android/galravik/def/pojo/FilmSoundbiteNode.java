/*
 * Holds one tag entry of type, picture URL, content and minute strings, plus an optional Bitmap.
 * Serialization is done by hand: the four strings in declaration order with nulls written as "",
 * then a flag and, when the flag is set, the image as PNG.
 */
package com.android.galravik.def.pojo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FilmSoundbiteNode implements Serializable {

	private String TagType, PictureUrl, Content, Minute;
	private Bitmap img;
	
	public void setTagType(String tagType){
		TagType = tagType;
	}
	public void setPictureUrl(String pictureUrl){
		PictureUrl = pictureUrl;
	}
	public void setContent(String content){
		Content = content;
	}
	public void setMinute(String minute){
		Minute = minute;
	}
	
	public String getTagType(){
		return TagType;
	}
	public String getPictureUrl(){
		return PictureUrl;
	}
	public String getContent(){
		return Content;
	}
	public String getMinute(){
		return Minute;
	}

	public Bitmap getImg() {
		return img;
	}

	public void setImg(Bitmap img) {
		this.img = img;
	}
	
	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
		TagType = ois.readUTF();
		PictureUrl = ois.readUTF();
		Content = ois.readUTF();
		Minute = ois.readUTF();
		// Must mirror writeObject. A false flag leaves img null, and strings that were null come
		// back empty.
		if(ois.readBoolean())
			img = BitmapFactory.decodeStream(ois);
	}

	private void writeObject(ObjectOutputStream oos) throws IOException {
		oos.writeUTF(TagType == null ? "" : TagType);
		oos.writeUTF(PictureUrl == null ? "" : PictureUrl);
		oos.writeUTF(Content == null ? "" : Content);
		oos.writeUTF(Minute == null ? "" : Minute);
		// writeUTF cannot take null, so the flag marks a missing image and the reader skips
		// decoding.
		if(img == null)
			oos.writeBoolean(false);
		else{
			oos.writeBoolean(true);
			img.compress(Bitmap.CompressFormat.PNG, 100, oos);
		}
	}

}
