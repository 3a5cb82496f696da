/*
 * A composite view that inflates a scroll view and fills it with one page per unpaid order, then
 * starts it scrolling automatically. Each page shows the cinema, film time, film name, a
 * time-until-showing label and a poster. Poster URLs come from a film list read from storage in
 * the constructor and looked up by film name. setActivity must run before setBitmapList, because
 * the image loader it initialises is needed by displayImage.
 */
package com.android.galravik.imagescrollview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.bean.FilmDataDetail;
import com.android.galravik.def.network.GetOnlineOrder;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.pojo.ListOrder;
import com.android.galravik.def.pojo.Order;
import com.android.galravik.def.utils.ActivityCenter;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.utils.ReadWriteList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.galravik.ui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PayNotPlayScrollImage extends RelativeLayout {

	private LayoutInflater inflater;
	private Activity activity;
	private Context context;

	private PayNotPlayImageScrollView imageScrollView = null;
	/**
	 * Maps film name to poster URL. With duplicate names the later entry wins, and if the stored
	 * list is empty the map stays empty.
	 */
	private Map<String, String> imagePathMap;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Guest guest;

	public PayNotPlayScrollImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.activity_center_paynotplay_scroll_image, this);
		imageScrollView = (PayNotPlayImageScrollView) findViewById(R.id.PayNotPlay_myImageScrollView);
		// The stored guest supplies the user id that getOrder sends with each request.
		guest = Preference.getGuest(context);
		ReadWriteList rwlist = new ReadWriteList(context);
		List<FilmDataDetail> sdfmrlist = (List<FilmDataDetail>) rwlist
				.getDataFromSD("2");

		imagePathMap = new HashMap<String, String>();
		if (null != sdfmrlist && sdfmrlist.size() != 0) {
			for (int i = 0; i < sdfmrlist.size(); i++) {
				FilmDataDetail fdd = sdfmrlist.get(i);
				String key = fdd.getFilmName();
				String value = fdd.getPictureUrl();
				imagePathMap.put(key, value);
			}
		} else {
			return;
		}
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
		this.activity = activity;
	}

	/**
	 * Each call replaces all pages. A film missing from imagePathMap gives a null URI, so the
	 * placeholder drawable is shown instead.
	 */
	public void setBitmapList(final List<ListOrder> list, int width, int height) {
		int num = list.size();
		imageScrollView.removeAllViews();
		for (int i = 0; i < num; i++) {
			ListOrder listOrder = list.get(i);
			View convertView = inflater.inflate(
					R.layout.activity_center_loginandreg_paymentnotplayed, null);
			TextView cinemaname = (TextView) convertView
					.findViewById(R.id.center_loginandreg_paynoplay_cinemaname);
			TextView date = (TextView) convertView
					.findViewById(R.id.center_loginandreg_paynoplay_date);
			TextView filmName = (TextView) convertView
					.findViewById(R.id.center_loginandreg_paynoplay_filmname);
			TextView showTime = (TextView) convertView
					.findViewById(R.id.center_loginandreg_paynoplay_showTime);
			CircleImageView image = (CircleImageView) convertView
					.findViewById(R.id.center_loginandreg_paynoplay_pic);

			cinemaname.setText(listOrder.getCinemaName());
			date.setText(listOrder.getFilmTime());
			filmName.setText(listOrder.getFilmName());
			showTime.setText(getShowTime(listOrder));

			// The same placeholder is used while loading, for an empty URI and on failure; loaded
			// images are cached both in memory and on disk.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.w_pic_100x100)
					.showImageForEmptyUri(R.drawable.w_pic_100x100)
					.showImageOnFail(R.drawable.w_pic_100x100).cacheInMemory(true)
					.cacheOnDisc(true).build();
			String filmNameValue = listOrder.getFilmName();
			imageLoader.displayImage(imagePathMap.get(filmNameValue), image,
					options, new AnimateFirstDisplayListener());

			imageScrollView.addView(convertView);
		}
		// Auto-scroll starts only after every page has been added, passing 30000 to the scroll
		// view.
		start(30000);

	}

	/**
	 * Fetches the full order for one list entry by state, order id and user id, behind a loading
	 * dialog. On success it opens the online order screen with the returned Order. On error it
	 * shows a toast with the message. The dialog is closed on every outcome, so activity and guest
	 * must be set before this runs.
	 */
	private void getOrder(ListOrder listOrder) {

		String orderType = listOrder.getlistOrderState();
		String orderId = listOrder.getOrderID();

		String userId = this.guest.getUserID();

		GetOnlineOrder getAllMyOrder = new GetOnlineOrder(
				new GalraVikNetRequestTask.GalraVikNetCallback() {

					@Override
					public void onFinished(GalraVikNetResponse result) {
						GalraVikDialog.getInstance().dismissDialog();
						Order orders = (Order) result.result;
						ActivityCenter.gotoOrderOnlineActivity(activity,
								"订单列表", false, orders, true);
					}

					@Override
					public void onException(GalraVikNetException exception) {
						GalraVikDialog.getInstance().dismissDialog();
						Toast.makeText(context, exception.getMessage(),
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onCanceled() {
						GalraVikDialog.getInstance().dismissDialog();
					}
				}, orderType, orderId, userId);
		GalraVikDialog.getInstance().showDialog(activity, "正在加载。。。",
				getAllMyOrder, true);
		getAllMyOrder.execute();
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and shared across every instance, and it only grows, so each URI fades in only
		 * the first time it is shown in the process. It is synchronized because the loader calls
		 * back into it.
		 */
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
	 * Returns a label for how long until the film starts, or an empty string if the film time
	 * cannot be parsed.
	 */
	private String getShowTime(ListOrder listOrder) {
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Formatting and parsing now again drops its milliseconds, so both times have whole-second
		// precision before they are subtracted.
		String now = df.format(date);// 获取当前系统时间
		String filmTime = listOrder.getFilmTime();
		// 获取两个时间的毫秒时间差异
		long diff = 0;
		long day = 0;
		long hour = 0;
		String result = "";
		try {
			SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date nowDa = df1.parse(now);
			Date endDate = df1.parse(filmTime);

			diff = endDate.getTime() - nowDa.getTime();

			// For diff = 90000000 (25 h), day = 1 and hour = 25 - 24 = 1, giving the days label.
			// For 5400000 (1.5 h), day = 0 and hour = 1, giving "1 hours". For 1800000, hour = 0,
			// giving the within-an-hour label.
			day = diff / (24 * 60 * 60 * 1000);
			hour = (diff / (60 * 60 * 1000) - day * 24);

			if (diff <= 0) {
				result = "已经放映";
			} else if (day > 0) {
				result = day + "天后放映";
			} else if (hour == 0) {
				result = "一个小时内放映";
			} else {
				result = hour + "小时后放映";
			}
			System.out.println(day + "天" + hour + "小时");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Changes the existing LayoutParams of this view and of the scroll view in place. Both must
	 * already be non-null, which means the views must already have layout params.
	 */
	public void setHeight(int height) {
		ViewGroup.LayoutParams la = getLayoutParams();
		la.height = height;
		ViewGroup.LayoutParams lap = imageScrollView.getLayoutParams();
		lap.height = height;
	}

	public void setWidth(int width) {
		ViewGroup.LayoutParams la = getLayoutParams();
		la.width = width;
		ViewGroup.LayoutParams lap = imageScrollView.getLayoutParams();
		lap.width = width;
	}

	public void start(int time) {
		imageScrollView.start(time);
	}

	public void stop() {
		imageScrollView.stop();
	}

	/**
	 * Returns the index of the page the scroll view is showing now.
	 */
	public int getPosition() {
		return imageScrollView.getCurrentScreenIndex();
	}

	public void setClickListener(View.OnClickListener clickListener) {
		imageScrollView.setClickListener(clickListener);
	}

}
