package com.android.galravik.seat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 座位图的竖直滚动区域，滚动时通知监听器（SeatActivity用它移动小图上的取景框）
 */
public class GalraVikScrollView extends ScrollView {

	private ScrollViewListener scrollViewListener = null;

	// 由布局（seat）加载时调用
	public GalraVikScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	/**
	 * 滚动位置变化的回调
	 */
	public interface ScrollViewListener {
		void onScrollChanged(GalraVikScrollView scrollView, int x, int y, int oldx, int oldy);
	}
}
