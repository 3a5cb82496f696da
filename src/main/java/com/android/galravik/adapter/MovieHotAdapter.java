/*
 * Lists films with a poster, a name and a score, using one of two row layouts chosen by flag.
 * "zzry" shows the film's review text under the name. Any other flag shows the release date plus
 * an area and story-type line. Poster URLs are copied from fdlist once in the constructor and
 * loaded through Universal Image Loader, which fades each URI in the first time it is shown.
 */
package com.android.galravik.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.galravik.bean.FilmDataDetail;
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

public class MovieHotAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	private Activity activity;
	private ImageLoader imageLoader;
	private List<FilmDataDetail> fdlist=new ArrayList<FilmDataDetail>();
	private String flag;
	private DisplayImageOptions options;
	private String[] imageUrls =new String[100];
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Works like the banner adapter's listener, but its static list of already shown URIs is
	 * separate and shared only among instances of this class.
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
	
	/**
	 * fdlist is kept by reference. Image URLs come from getPictureUrl once, here, into at least
	 * 100 slots, with one slot for each film.
	 */
	public MovieHotAdapter(Context context,Activity activity,List<FilmDataDetail>fdlist,String flag,ImageLoader imageLoader)
	{
		super();
		inflater=LayoutInflater.from(context);
		this.context=context;
		this.activity=activity;
		this.fdlist=fdlist;
		this.flag=flag;
		this.imageLoader=imageLoader;
		// With a null or empty list, imageUrls stays at 100 null slots and getCount returns 0.
		if(fdlist!=null&&fdlist.size()>0)
		{
			imageUrls=new String[Math.max(100, fdlist.size())];
			for (int i = 0; i < fdlist.size(); i++) {
				String url=fdlist.get(i).getPictureUrl();
				imageUrls[i]=url;
			}
		}
		
		options=new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.w_pic_100x100)
		.showImageForEmptyUri(R.drawable.w_pic_100x100)
		.showImageOnFail(R.drawable.w_pic_100x100)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
	}
	
	public int getCount() {
		return fdlist!=null?fdlist.size():0;
	}

	
	public Object getItem(int position) {
		return fdlist!=null?fdlist.get(position):null;
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Both arms of this check build identical rows, so a new layout is inflated on every call
		// and convertView is never reused; the holder is not stored as a tag.
		if(convertView==null)
		{
			Holder holder =new Holder();
			if(flag!=null&&flag.equals("zzry"))
			{
				convertView=inflater.inflate(R.layout.adapter_moviehotlist, null);
				holder.imageicon=(ImageView)convertView.findViewById(R.id.imageicon);
				holder.itemsdetail=(TextView)convertView.findViewById(R.id.itemsdetail);
				holder.textxingji=(TextView)convertView.findViewById(R.id.textxingji);
				holder.textpingfen=(TextView)convertView.findViewById(R.id.textpingfen);
				FilmDataDetail fd=fdlist.get(position);
				// Reads the URL copied at construction, so changes to a film's picture URL made
				// afterwards are not shown.
				imageLoader.displayImage(imageUrls[position], holder.imageicon, options, animateFirstListener);
				String pingfen=fd.getScores();
				if(pingfen!=null)
				{
					// Pads a one-character score: "8" becomes "8.0", while "7.5" and null pass
					// through unchanged.
					if(pingfen.length()==1)
					{
						pingfen=pingfen+".0";
					}
				}
				holder.textpingfen.setText(pingfen);
				holder.itemsdetail.setText(fd.getFilmName());
				holder.textxingji.setText(fd.getClientcinecism());
			}else
			{
				convertView=inflater.inflate(R.layout.adapter_moviejjlist, null);
				holder.textdiqu=(TextView)convertView.findViewById(R.id.textdiqu);
				holder.imageicon=(ImageView)convertView.findViewById(R.id.imageicon);
				holder.itemsdetail=(TextView)convertView.findViewById(R.id.itemsdetail);
				holder.textxingji=(TextView)convertView.findViewById(R.id.textxingji);
				holder.textpingfen=(TextView)convertView.findViewById(R.id.textpingfen);
				FilmDataDetail fd=fdlist.get(position);
				imageLoader.displayImage(imageUrls[position], holder.imageicon, options, animateFirstListener);
				holder.itemsdetail.setText(fd.getFilmName());
				String shangying=fd.getScreeningTime();
				if(shangying!=null)
				{
					// yyyy-MM-dd... -> yyyy年MM月dd日上映
					String year=shangying.substring(0, 4);
					// Uses characters 0 to 3, 5 to 6 and 8 to 9 of the screening time, so any
					// string shorter than 10 characters throws StringIndexOutOfBoundsException.
					String yue=shangying.substring(5, 7);
					String ri=shangying.substring(8, 10);
					shangying=year+"年"+yue+"月"+ri+"日上映";
				}
				holder.textxingji.setText(shangying);
				String pingfen=fd.getScores();
				if(pingfen!=null)
				{
					if(pingfen.length()==1)
					{
						pingfen=pingfen+".0";
					}
				}
				holder.textpingfen.setText(pingfen);
				String diqu=fd.getArea();
				String leixing=fd.getStoryType();
				if(diqu!=null)
				{
					// Turns both ',' and '、' into '|', so "A,B、C" becomes "A|B|C" before it is
					// joined with the story type.
					diqu=diqu.replace(",", "|").replace("、", "|");
				}
				if(leixing!=null)
				{
					leixing=leixing.replace(",", "|").replace("、", "|");
				}
				holder.textdiqu.setText(diqu+"|"+leixing);
			}
		}else
		{
			// Same binding as the branch above: the passed view is discarded and replaced by a
			// newly inflated one.
			Holder holder =new Holder();
			if(flag!=null&&flag.equals("zzry"))
			{
				convertView=inflater.inflate(R.layout.adapter_moviehotlist, null);
				holder.imageicon=(ImageView)convertView.findViewById(R.id.imageicon);
				holder.itemsdetail=(TextView)convertView.findViewById(R.id.itemsdetail);
				holder.textxingji=(TextView)convertView.findViewById(R.id.textxingji);
				holder.textpingfen=(TextView)convertView.findViewById(R.id.textpingfen);
				FilmDataDetail fd=fdlist.get(position);
				imageLoader.displayImage(imageUrls[position], holder.imageicon, options, animateFirstListener);
				String pingfen=fd.getScores();
				if(pingfen!=null)
				{
					if(pingfen.length()==1)
					{
						pingfen=pingfen+".0";
					}
				}
				holder.textpingfen.setText(pingfen);
				holder.itemsdetail.setText(fd.getFilmName());
				holder.textxingji.setText(fd.getClientcinecism());
			}else
			{
				convertView=inflater.inflate(R.layout.adapter_moviejjlist, null);
				holder.textdiqu=(TextView)convertView.findViewById(R.id.textdiqu);
				holder.imageicon=(ImageView)convertView.findViewById(R.id.imageicon);
				holder.itemsdetail=(TextView)convertView.findViewById(R.id.itemsdetail);
				holder.textxingji=(TextView)convertView.findViewById(R.id.textxingji);
				holder.textpingfen=(TextView)convertView.findViewById(R.id.textpingfen);
				FilmDataDetail fd=fdlist.get(position);
				imageLoader.displayImage(imageUrls[position], holder.imageicon, options, animateFirstListener);
				holder.itemsdetail.setText(fd.getFilmName());
				String shangying=fd.getScreeningTime();
				if(shangying!=null)
				{
					String year=shangying.substring(0, 4);
					String yue=shangying.substring(5, 7);
					String ri=shangying.substring(8, 10);
					shangying=year+"年"+yue+"月"+ri+"日上映";
				}
				holder.textxingji.setText(shangying);
				String pingfen=fd.getScores();
				if(pingfen!=null)
				{
					if(pingfen.length()==1)
					{
						pingfen=pingfen+".0";
					}
				}
				holder.textpingfen.setText(pingfen);
				String diqu=fd.getArea();
				String leixing=fd.getStoryType();
				if(diqu!=null)
				{
					diqu=diqu.replace(",", "|").replace("、", "|");
				}
				if(leixing!=null)
				{
					leixing=leixing.replace(",", "|").replace("、", "|");
				}
				holder.textdiqu.setText(diqu+"|"+leixing);
			}
		}
		
		
		return convertView;
	}
	
	/**
	 * Filled fresh on each bind; textdiqu exists only in the non-"zzry" layout and stays null
	 * otherwise.
	 */
	public final class Holder{
		
		TextView textdiqu;
		ImageView imageicon;
		TextView itemsdetail;
		TextView textxingji;
		TextView textpingfen;
	}

}
