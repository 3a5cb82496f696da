package com.android.galravik.utils.imagescrollview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.galravik.ui.R;

import java.util.List;

/**
 * 轮换广告图片：自动翻页，可左右滑动，下方圆点显示当前页，点击图片交给点击监听
 */
public class ScrollImage extends RelativeLayout {

	private ViewFlipper imageScrollView;// 图片页
	private LinearLayout pageControlView;// 页码圆点
	private View.OnClickListener clickListener;
	private Handler handler = new Handler();
	private int interval;// 自动翻页间隔(毫秒)
	private GestureDetector gestureDetector;

	// 定时翻到下一页
	private Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			showPage(true);
			handler.postDelayed(this, interval);
		}
	};

	public ScrollImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.scroll_image, this);
		imageScrollView = (ViewFlipper) findViewById(R.id.myImageScrollView);
		pageControlView = (LinearLayout) findViewById(R.id.myPageControlView);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (clickListener != null) {
					clickListener.onClick(ScrollImage.this);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// 左滑下一页，右滑上一页
				showPage(velocityX < 0);
				return true;
			}
		});
		imageScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	/**
	 * 设置广告图片，每张图片一页，顺序与广告列表一致；图片为null时显示占位图
	 */
	public void setBitmapList(List<Bitmap> list) {
		imageScrollView.removeAllViews();
		pageControlView.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			if (list.get(i) != null) {
				image.setImageBitmap(list.get(i));
			} else {
				image.setImageResource(R.drawable.w_pic_100x100);
			}
			imageScrollView.addView(image);
			ImageView dot = new ImageView(getContext());
			dot.setPadding(4, 0, 4, 0);
			pageControlView.addView(dot);
		}
		// 只有一页时不显示圆点
		pageControlView.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
		updateDots();
	}

	/**
	 * 开始自动翻页
	 * @param time 间隔(毫秒)
	 */
	public void start(int time) {
		interval = time;
		handler.removeCallbacks(nextPage);
		handler.postDelayed(nextPage, interval);
	}

	/**
	 * 当前页的位置
	 */
	public int getPosition() {
		return imageScrollView.getDisplayedChild();
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	private void showPage(boolean next) {
		if (imageScrollView.getChildCount() < 2) {
			return;
		}
		if (next) {
			imageScrollView.showNext();
		} else {
			imageScrollView.showPrevious();
		}
		updateDots();
	}

	private void updateDots() {
		int current = imageScrollView.getDisplayedChild();
		for (int i = 0; i < pageControlView.getChildCount(); i++) {
			((ImageView) pageControlView.getChildAt(i)).setImageResource(
					i == current ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(nextPage);
		super.onDetachedFromWindow();
	}
}
