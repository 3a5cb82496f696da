/*
 * Supplies full-width banner images for a Gallery from the shared lists in Constant.TradeCore_Msg.
 * The constructor picks a list by flag: "zzry" puts ad entries built from hbAdManageList before
 * ryfdlist, and any other flag uses syfdlist. It then copies the image URLs once. getView hands
 * each URL to Universal Image Loader, and getItem maps positions back to the source lists rather
 * than to fdlist.
 */
package com.android.galravik.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.galravik.bean.AdManage;
import com.android.galravik.bean.FilmDataDetail;
import com.android.galravik.utils.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.galravik.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageAdapter extends BaseAdapter{
	private Context mContext;
	private Activity activity;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private Gallery gallery;
	private List<FilmDataDetail> fdlist=new ArrayList<FilmDataDetail>();
	
	private String flag;
	
	private DisplayImageOptions options;
	private String[] imageUrls =new String[100];
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * The fade-in runs only the first time a URI finishes loading; the static list is shared by
	 * all instances of this adapter and only grows.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	public ImageAdapter(Context c,Activity activity,String flag,ImageLoader imageLoader,Gallery gallery)
	{
		super();
		inflater=LayoutInflater.from(c);
		this.mContext=c;
		this.activity=activity;
		this.flag=flag;
		this.imageLoader=imageLoader;
		this.gallery=gallery;
		// flag must not be null here, since equals is called on it.
		if(flag.equals("zzry"))
        {
			if(Constant.TradeCore_Msg.hbAdManageList!=null&&Constant.TradeCore_Msg.hbAdManageList.size()!=0)
			{
				fdlist=new ArrayList<FilmDataDetail>();
				for (int i = 0; i < Constant.TradeCore_Msg.hbAdManageList.size(); i++) {
					AdManage am=Constant.TradeCore_Msg.hbAdManageList.get(i);
					FilmDataDetail fd=new FilmDataDetail();
					fd.setBigPictureUrl(am.getPhotos());
					fdlist.add(fd);
				}
				// When ads exist, fdlist is a new list holding copies of the ad photo URLs plus
				// ryfdlist's elements; otherwise it is the shared list itself.
				fdlist.addAll(Constant.TradeCore_Msg.ryfdlist);
			}else {
				fdlist=Constant.TradeCore_Msg.ryfdlist;
			}
        }else
        {
        	fdlist=Constant.TradeCore_Msg.syfdlist;
        }
 		
 		// URLs are captured once at construction into at least 100 slots, one for each item, and
 		// later changes to the lists are not reflected.
 		if(fdlist!=null&&fdlist.size()>0)
 		{
 			// At least 100 slots: with 3 items, slots 0 to 2 hold URLs and the rest are null,
 			// while 120 items give exactly 120 slots.
 			imageUrls=new String[Math.max(100, fdlist.size())];
 			for (int i = 0; i < fdlist.size(); i++) {
 				String url=fdlist.get(i).getBigPictureUrl();
 				imageUrls[i]=url;
			}
 		}
 		
 		

 		// The same drawable is shown while loading, for an empty URI and on failure; results are
 		// cached in memory and on disk.
 		options=new DisplayImageOptions.Builder()
 				.showStubImage(R.drawable.wp_480x600)
 				.showImageForEmptyUri(R.drawable.wp_480x600)
 				.showImageOnFail(R.drawable.wp_480x600)
 				.cacheInMemory(true)
 				.cacheOnDisc(true)
 				.build();
	}
	
	public int getCount() {
		return fdlist.size();
	}

	public Object getItem(int position) {
		
		Object object = null;
		// With two ads, positions 0 and 1 return AdManage objects and position 2 returns
		// ryfdlist.get(0), so callers must check the returned type.
		if (flag.equals("zzry")) {
			int hbSize = 0;
			if(Constant.TradeCore_Msg.hbAdManageList!=null){
				hbSize = Constant.TradeCore_Msg.hbAdManageList.size();
			}
			// Ads come first, then the films
			if(position < hbSize){
				object = Constant.TradeCore_Msg.hbAdManageList.get(position);
			}else {
				object = Constant.TradeCore_Msg.ryfdlist.get(position-hbSize);
			}
		}else {
			object = Constant.TradeCore_Msg.syfdlist.get(position);
		}
		return object;
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	public View getView(final int positon, View convertView, ViewGroup parent) {
		
		// Inflates a fresh layout on every call and ignores convertView.
		final Holder holder = new Holder();
		convertView = inflater.inflate(R.layout.adapter_hbt,null);
		holder.imagead = (ImageView) convertView.findViewById(R.id.imagehbt);
		// Read at bind time, so the image gets height 0 if the gallery has not been laid out yet.
		int j=gallery.getHeight();
		holder.imagead.setLayoutParams(new LinearLayout.LayoutParams(Constant.screenwidth * 3 / 4, j));
		
		imageLoader.displayImage(imageUrls[positon], holder.imagead, options,animateFirstListener);
		holder.imagead.setPadding(10, 30, 10, 0);
		return convertView;
	}
	
	
	public final class Holder{
		ImageView imagead;
	}

	
	
	
}
