package com.android.galravik.utils;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * 选项卡背景移动
 */
public class MoveBg {
	/**
	 * 移动选项卡的背景图
	 * @param v 要移动的背景
	 * @param startX 起始X坐标
	 * @param toX 目标X坐标
	 * @param startY 起始Y坐标
	 * @param toY 目标Y坐标
	 */
	public static void moveFrontBg(View v, int startX, int toX, int startY, int toY) {
		TranslateAnimation anim = new TranslateAnimation(startX, toX, startY, toY);
		anim.setDuration(200);
		// 动画结束后停留在目标位置
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}
}
