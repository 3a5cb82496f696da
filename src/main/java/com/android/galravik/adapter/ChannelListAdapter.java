/*
 * Feeds a list view with one row per ChannelActionData item, showing its picture, its title and
 * the text before the first space of its end time. The constructor copies each item's picture URL
 * into imageUrls at the same position and builds one set of display options. getView then passes
 * imageUrls[position] to the supplied ImageLoader, which loads the picture asynchronously and
 * shows one stub drawable while loading, for an empty URI and on failure. A listener shared by
 * every instance fades an image in only the first time its URI finishes loading.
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

import com.android.galravik.def.pojo.ChannelActionData;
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

public class ChannelListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
    private Context context;
    private Activity activity;
    private List<ChannelActionData> cllist = new ArrayList<ChannelActionData>();
	/**
	 * Indexed in step with cllist and filled only by the constructor. The 100-slot default stays,
	 * all null, when the list is null or empty.
	 */
	private String[] imageUrls = new String[100];
	private ImageLoadingListener animateFirstListener = new ChannelListAdapter.AnimateFirstDisplayListener();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
    public ChannelListAdapter(Context context, Activity activity, List<ChannelActionData> cllist,ImageLoader imageLoader){
		this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.activity = activity;
        this.cllist = cllist;
        this.imageLoader = imageLoader;
		
        if(cllist != null && cllist.size()>0){
        	imageUrls = new String[cllist.size()];
        	for (int i = 0; i < cllist.size(); i++) {
				String url = cllist.get(i).getActivitPictureUrl();
				imageUrls[i] = url;
			}
        }
        
		// The same placeholder drawable covers the loading, empty-URI and failed cases, and
		// results are cached both in memory and on disc.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.w_pic_100x100)
				.showImageForEmptyUri(R.drawable.w_pic_100x100)
				.showImageOnFail(R.drawable.w_pic_100x100).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}
	
	@Override
	public int getCount() {
		return cllist!=null ? cllist.size():0;
	}

	@Override
	public Object getItem(int position) {
		return cllist!=null ? cllist.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		// A new row is inflated on every call and convertView is not reused, so the Holder only
		// groups this call's views.
		convertView = inflater.inflate(R.layout.adapter_channellist, null);
		holder.channelimage = (ImageView)convertView.findViewById(R.id.channelimage);
		holder.channealtitle = (TextView)convertView.findViewById(R.id.channealtitle);
		holder.texttime = (TextView)convertView.findViewById(R.id.texttime);
		ChannelActionData cl = cllist.get(position);
		if(cl != null){
			
			imageLoader.displayImage(imageUrls[position], holder.channelimage, options, animateFirstListener);
			holder.channealtitle.setText(cl.getActivityTitle());
			// Keeps the text before the first space, so "X Y" shows "X" followed by the fixed
			// suffix.
			String[] enddates = cl.getEndDataTime().split(" ");
			holder.texttime.setText(enddates[0]+"结束");
		}
		return convertView;
	}


	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by all adapters in the process. It is wrapped as a synchronized
		 * list, and contains() walks the whole linked list.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI is recorded only after a non-null bitmap arrives, so a failed load will
				// still fade in later.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	public final class Holder {
		TextView channealtitle;
		TextView texttime;
		ImageView channelimage; 
    }
}
