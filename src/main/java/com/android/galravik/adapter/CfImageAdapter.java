package com.android.galravik.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.galravik.bean.FilmDataDetail;
import com.android.galravik.utils.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galravik.ui.R;

import java.util.List;

/**
 * 影院信息页的影片海报选择框，位置与影片列表一一对应
 */
public class CfImageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Activity activity;
	private List<FilmDataDetail> fdlist;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public CfImageAdapter(Context c, Activity activity, List<FilmDataDetail> fdlist, ImageLoader imageLoader) {
		super();
		inflater = LayoutInflater.from(c);
		this.activity = activity;
		this.fdlist = fdlist;
		this.imageLoader = imageLoader;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.w_pic_100x100)
				.showImageForEmptyUri(R.drawable.w_pic_100x100)
				.showImageOnFail(R.drawable.w_pic_100x100)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}

	public int getCount() {
		return fdlist != null ? fdlist.size() : 0;
	}

	public Object getItem(int position) {
		return fdlist != null ? fdlist.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item, null);
			holder = new Holder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			// 海报宽为屏幕的1/4，高宽比4:3
			int w = Constant.getScreenWidth(activity) / 4;
			holder.image.setLayoutParams(new LinearLayout.LayoutParams(w, w * 4 / 3));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		imageLoader.displayImage(fdlist.get(position).getPictureUrl(), holder.image, options);
		return convertView;
	}

	public final class Holder {
		ImageView image;
	}
}
