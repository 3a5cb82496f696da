package com.android.galravik.imagescrollview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 已付款未放映订单的横向翻页控件：每个子View占一屏，可左右滑动，start后定时自动翻到下一屏，
 * 点击时交给setClickListener设置的监听
 */
public class PayNotPlayImageScrollView extends ViewGroup {

	private Scroller scroller;
	private int touchSlop;
	private int currentScreenIndex = 0;
	private float downX, lastX;
	private boolean isDragging = false;
	private View.OnClickListener clickListener;

	//自动翻页
	private int interval;
	private Handler handler = new Handler();
	private Runnable autoScroll = new Runnable() {
		public void run() {
			if (getChildCount() > 0) {
				snapToScreen((currentScreenIndex + 1) % getChildCount());
			}
			handler.postDelayed(this, interval);
		}
	};

	public PayNotPlayImageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(
					MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(currentScreenIndex * width, 0);
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		currentScreenIndex = 0;
		scrollTo(0, 0);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	private void snapToScreen(int index) {
		if (getChildCount() == 0) {
			return;
		}
		currentScreenIndex = Math.max(0, Math.min(index, getChildCount() - 1));
		int dx = currentScreenIndex * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				isDragging = true;
				lastX = ev.getX();
			}
			break;
		}
		return isDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = lastX = ev.getX();
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				isDragging = true;
			}
			if (isDragging) {
				scrollBy((int) (lastX - ev.getX()), 0);
			}
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			if (isDragging) {
				// 滑过四分之一屏即翻页
				float moved = downX - ev.getX();
				if (moved > getWidth() / 4) {
					snapToScreen(currentScreenIndex + 1);
				} else if (moved < -getWidth() / 4) {
					snapToScreen(currentScreenIndex - 1);
				} else {
					snapToScreen(currentScreenIndex);
				}
			} else if (clickListener != null) {
				clickListener.onClick(this);
			}
			isDragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToScreen(currentScreenIndex);
			isDragging = false;
			break;
		}
		return true;
	}

	/**
	 * 开始自动翻页，time为翻页间隔（毫秒）
	 */
	public void start(int time) {
		stop();
		interval = time;
		handler.postDelayed(autoScroll, time);
	}

	public void stop() {
		handler.removeCallbacks(autoScroll);
	}

	public int getCurrentScreenIndex() {
		return currentScreenIndex;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
