package com.android.galravik;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

/**
 * 帮助中心
 */
public class CenterHelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_help);
		Constant.activityList.add(this);
		TextView title = (TextView) findViewById(R.id.title_TextView);
		title.setText("帮助中心");
		ImageButton btnback = (ImageButton) findViewById(R.id.titleBack);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
