/*
 * A full-screen overlay that stretches one drawable over the whole layout. By default it swallows
 * taps, until a caller installs a handler with setBtnOnClick. destroy clears the image's
 * background.
 */
package com.android.galravik.def.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Guider extends RelativeLayout
{
	protected Context mContext;
	RelativeLayout.LayoutParams viewLP;
	ImageView view;

	int mDrawable;

	public Guider(Context context, int drawable)
	{
		super(context);
		mContext = context;
		mDrawable = drawable;
		init();
	}

	private void init()
	{
		// -1 is MATCH_PARENT, for both width and height.
		viewLP = new RelativeLayout.LayoutParams(-1, -1);
		view = new ImageView(mContext);
		view.setBackgroundResource(mDrawable);
		view.setLayoutParams(viewLP);
		addView(view);

		// 拦截点击，避免穿透到下层视图
		this.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
			}
		});

	}

	public void setBtnOnClick(OnClickListener clickView)
	{
		this.setOnClickListener(clickView);
	}

	public void destroy()
	{
		view.setBackgroundDrawable(null);
	}

}
