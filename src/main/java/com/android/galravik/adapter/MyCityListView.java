package com.android.galravik.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表右侧的字母索引条：按住或滑动到某个字母时通知监听
 */
public class MyCityListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private List<String> zimuList = new ArrayList<String>();// 索引字母
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;// 当前按住的字母
	private Paint paint = new Paint();

	public MyCityListView(Context context) {
		super(context);
	}

	public MyCityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setZimuList(List<String> zimuList) {
		this.zimuList = zimuList;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (zimuList.size() == 0) {
			return;
		}
		int width = getWidth();
		float singleHeight = (float) getHeight() / zimuList.size();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		// 字号随每格高度变化，"热门"等两个字的索引按宽度缩小
		paint.setTextSize(Math.min(singleHeight * 0.7f, width * 0.45f));
		for (int i = 0; i < zimuList.size(); i++) {
			paint.setColor(i == choose ? Color.RED : Color.DKGRAY);
			paint.setFakeBoldText(i == choose);
			float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(zimuList.get(i), width / 2f, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (zimuList.size() == 0) {
			return false;
		}
		int c = (int) (event.getY() / getHeight() * zimuList.size());
		c = Math.max(0, Math.min(zimuList.size() - 1, c));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setBackgroundColor(0x40000000);
			if (c != choose) {
				choose = c;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(zimuList.get(c));
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			break;
		}
		return true;
	}
}
