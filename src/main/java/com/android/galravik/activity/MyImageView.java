package com.android.galravik.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 剧照图片：剧照按比例缩放到完整显示，占位图按原大小显示，可水平/垂直居中
 */
public class MyImageView extends ImageView {

	private boolean isDefaultImage = false;// 是否为占位图
	private boolean centerHorizontal = false;
	private boolean centerVertical = false;

	public MyImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setDefaultImage(boolean isDefault) {
		isDefaultImage = isDefault;
	}

	/**
	 * 设置居中方式，图片和控件大小确定后生效
	 */
	public void center(boolean horizontal, boolean vertical) {
		centerHorizontal = horizontal;
		centerVertical = vertical;
		layoutImage();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		layoutImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutImage();
	}

	// 计算图片的缩放和位置
	private void layoutImage() {
		Drawable d = getDrawable();
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		float scale = isDefaultImage ? 1f : Math.min((float) vw / dw, (float) vh / dh);
		float dx = centerHorizontal ? (vw - dw * scale) / 2 : 0;
		float dy = centerVertical ? (vh - dh * scale) / 2 : 0;
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}
}
