/*
 * Swaps which of two views is visible, then rotates the container back into view; the pivot is the
 * container's center read when run executes, so before layout it is 0,0.
 */
package com.android.galravik.def.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.android.galravik.def.widget.Rotate3dAnimation;

public class SwapViews implements Runnable {
	private final int mPosition;
	private ViewGroup mContainer;
	
	private View firstView;
	private View secondView;

	public SwapViews(int position,ViewGroup container,View firstView,View secondView) {
		mPosition = position;
		mContainer = container;
		
		this.firstView = firstView;
		this.secondView = secondView;
	}

	@Override
	public void run() {
		float centerX = mContainer.getWidth() / 2.0f;
		float centerY = mContainer.getHeight() / 2.0f;
		Rotate3dAnimation rotation;
		// A position of 0 or more shows secondView; a negative one, such as -1, shows firstView.
		if (mPosition > -1) {
			firstView.setVisibility(View.GONE);
			secondView.setVisibility(View.VISIBLE);
			secondView.requestFocus();
			
			rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
		} else {
			secondView.setVisibility(View.GONE);
			firstView.setVisibility(View.VISIBLE);
			firstView.requestFocus();

			rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
		}
		// Both branches build the same rotation, so only visibility differs; fillAfter keeps the
		// final transform after 500 ms.
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		mContainer.startAnimation(rotation);
	}
}
