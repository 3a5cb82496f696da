/*
 * Backs a Gallery of film pictures, with bitmaps held in a static cache keyed by list position.
 * setPicture replaces the list and empties that cache, putBitmap fills it, and getView shows
 * either the cached bitmap or a placeholder, flagging the picture data to match. savePicture and
 * sharePicture act on the gallery's selected item, which they reach through the parent saved in
 * getView, so they should run only after getView has bound at least one item.
 */
package com.android.galravik.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.Toast;

import com.android.galravik.activity.MyImageView;
import com.android.galravik.def.pojo.FilmPictureData;
import com.android.galravik.seat.TitleBar;
import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class GalleryAdapter extends BaseAdapter {

	/**
	 * Shared by every instance and keyed by position rather than by item, so an entry belongs to
	 * whatever list is current; setPicture clears it for that reason.
	 */
	public static HashMap<Integer, Bitmap> bitmap_Map = new HashMap<Integer, Bitmap>();
	
	/**
	 * Replaces any earlier bitmap at the same key but does not call notifyDataSetChanged, so a
	 * placeholder already on screen stays until that position is bound again.
	 */
	public void putBitmap(Integer key,Bitmap bitmap){
		bitmap_Map.put(key, bitmap);
	}

	List<FilmPictureData> mPictures = new ArrayList<FilmPictureData>();

	private LayoutInflater mInflater;

	private Activity context;
	
	public interface TitleChangeListener {
		void changeTitle(String title);
	}
	
	public TitleChangeListener mTitleChangeListener;
	
	FilmPictureData mPicture;
	
	TitleBar mPictureTitleBar;
	
	AsyncTask task;
	
	MyProgressDialog dialog;
	
	private AdapterView<?> mParent;
	
	public GalleryAdapter(Activity context) {
		super();
		this.context  = context;
		mInflater = LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
		return mPictures.size();
	}
	/**
	 * Keeps the caller's list by reference; the cache is cleared because its position keys would
	 * otherwise show the old list's bitmaps.
	 */
	public void setPicture(List<FilmPictureData> pictureDatas) {
		mPictures = pictureDatas;
		if(bitmap_Map != null){
			bitmap_Map.clear();
		}
		notifyDataSetChanged();
	}

	public void setTitle(TitleBar pictureTitleBar) {
		mPictureTitleBar = pictureTitleBar;
	}

	@Override
	public FilmPictureData getItem(int position) {
		return mPictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every call sets mPicture to the item just bound; savePicture and sharePicture switch it to
	 * the selected item first.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Saved so selectCurrentPicture can later ask the gallery for its selected position.
		if (parent instanceof AdapterView) {
			mParent = (AdapterView<?>) parent;
		}
		mPicture = mPictures.get(position);
		cancelDialog();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.film_details_gellery, null);
		}
				
		final MyImageView imageView = (MyImageView) convertView.findViewById(R.id.imageView_gallery1);
		Bitmap bitmap = bitmap_Map.get(position);
		// A recycled bitmap counts as missing; the default-image flag set on the data here is what
		// savePicture checks before saving.
		if(bitmap == null || bitmap.isRecycled()) {
			// No cached picture yet: show the placeholder
			imageView.setDefaultImage(true);
			mPicture.setDefaultImage(true);
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.w_pic_100x100);
			startDialog(context);
		} else {
			imageView.setDefaultImage(false);
			mPicture.setDefaultImage(false);
		}
		
		
		// Makes the image fill the whole gallery cell.
		Gallery.LayoutParams lp = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT);
		imageView.setLayoutParams(lp);
		imageView.center(true, true);
		imageView.setImageBitmap(bitmap);
		return imageView;
	}
	
		public void startDialog(Context con) {
		}
	
		public void cancelDialog() {
		}

	private class MyProgressDialog extends Dialog {

		public MyProgressDialog(Context ctx) {
			super(ctx, R.style.MyDialog);
		}

		public void dismiss() {
			super.dismiss();
		}

		public void cancel() {
			super.cancel();
		}

	}
	
	public void savePicture(){
		selectCurrentPicture();
		if(!mPicture.isDefaultImage()) {
			try {
				String srrUrl = mPicture.getPictureUrl().replaceAll("\\/","/");
				int lastIndex = mPicture.getPictureUrl().lastIndexOf("/");
				// With no '/' in the URL, the whole URL string is kept as the title.
				if(lastIndex!=-1){
					srrUrl = mPicture.getPictureUrl().substring(lastIndex+1, mPicture.getPictureUrl().length());
				}
				MediaStore.Images.Media.insertImage(context.getContentResolver(), mPicture.getImg(),srrUrl, "");
				try {
					// Asks the system to rescan external storage so the new image appears in other
					// apps.
					context.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
									+ Environment.getExternalStorageDirectory())));
				} catch (SecurityException e) {
					// Some platform versions reject this broadcast; the image is already inserted.
				}
				Toast.makeText(context,"保存成功！", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(context,"保存失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context,"照片未下载完成，无法保存", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Leaves mPicture unchanged when there is no parent yet, when nothing is selected (a negative
	 * position) or when the selection is past the end of the list.
	 */
	private void selectCurrentPicture() {
		if (mParent != null) {
			int selected = mParent.getSelectedItemPosition();
			if (selected >= 0 && selected < mPictures.size()) {
				mPicture = mPictures.get(selected);
			}
		}
	}
	
	/**
	 * Derives the file name the same way as savePicture, then shares the matching cached file as
	 * an image through a chooser.
	 */
	public void sharePicture(){
		selectCurrentPicture();
		String srrUrl = mPicture.getPictureUrl().replaceAll("\\/", "/");
		int lastIndex = mPicture.getPictureUrl().lastIndexOf("/");
		if(lastIndex != -1) {
			srrUrl = mPicture.getPictureUrl().substring(lastIndex + 1, mPicture.getPictureUrl().length());
		}
		// Sharing only works if a copy already exists under external storage at
		// .GalraVikFile/IMAGE_COVER_DIR/name. If it is missing, no intent is sent.
		File file = getExternalFile(".GalraVikFile" + File.separator + Constant.IMAGE_COVER_DIR + File.separator + srrUrl);
		if(file.exists()){
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/png");
			intent.putExtra("body", "");
			Uri uri = Uri.fromFile(file);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			context.startActivity(Intent.createChooser(intent, ""));
		}
		Toast.makeText(context,"发送成功", Toast.LENGTH_SHORT).show();
		
	}
	
	
    /**
     * Only names containing ".GalraVikFile" are resolved against external storage. Any other name
     * is used as a path exactly as given.
     */
    private static File getExternalFile(String fileName){
    	File file = null;
    	if(fileName.contains(".GalraVikFile")){
    		file = new File(Environment.getExternalStorageDirectory(), fileName);
    	}else{
    		file = new File(fileName);
    	}
    	return file;
    }
}
