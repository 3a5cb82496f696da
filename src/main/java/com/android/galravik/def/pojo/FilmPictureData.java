/*
 * Holds a still picture's description, its small and large image URLs, their decoded Bitmaps and a
 * defaultImage flag. Custom serialization writes the three strings, then the large image as PNG
 * bytes behind a presence flag. SmallImg and defaultImage are not written, so they are null and
 * false after reading.
 */
package com.android.galravik.def.pojo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FilmPictureData implements Serializable {

	private String PictureUrl;
	private String Description;
	private Bitmap img;
	private String SmallUrl;
	private Bitmap SmallImg;
	boolean defaultImage = false;
	
	/**
	 * @param smallUrl 剧照小图地址
	 * @param pictureUrl 剧照大图地址
	 * @param description 剧照描述
	 */
	public FilmPictureData(String smallUrl, String pictureUrl, String description) {
		SmallUrl = smallUrl;
		PictureUrl = pictureUrl;
		Description = description;
	}
	
	public void setDefaultImage(boolean defaultImage){
		this.defaultImage = defaultImage;
	}
	
	public boolean isDefaultImage(){
		return defaultImage;
	}
	
	public Bitmap getSmallImg() {
		return SmallImg;
	}

	public void setSmallImg(Bitmap smallImg) {
		SmallImg = smallImg;
	}

	public Bitmap getImg() {
		return img;
	}
	
	public void setImg(Bitmap img){
		this.img = img;
	}
	
	public String getPictureUrl() {
		return PictureUrl;
	}
	public void setPictureUrl(String pictureUrl) {
		PictureUrl = pictureUrl;
	}
	public String getSmallUrl() {
		return SmallUrl;
	}
	public void setSmallUrl(String smallUrl) {
		SmallUrl = smallUrl;
	}
	public String getDescription(){
		return Description;
	}
	public void setDescription(String description){
		Description = description;
	}
	
	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
		Description = ois.readUTF();
		SmallUrl = ois.readUTF();
		PictureUrl = ois.readUTF();
		// The boolean tells the reader whether PNG data follows. decodeStream reads the image
		// straight from the object stream and yields null if it cannot decode it.
		if(ois.readBoolean())
			img = BitmapFactory.decodeStream(ois);
	}

	private void writeObject(ObjectOutputStream oos) throws IOException {
		oos.writeUTF(Description == null ? "" : Description);
		oos.writeUTF(SmallUrl == null ? "" : SmallUrl);
		oos.writeUTF(PictureUrl == null ? "" : PictureUrl);
		if(img == null)
			oos.writeBoolean(false);
		else{
			oos.writeBoolean(true);
			// PNG is lossless, so the quality argument 100 has no effect and the image round-trips
			// without loss.
			img.compress(Bitmap.CompressFormat.PNG, 100, oos);
		}
	}

}
