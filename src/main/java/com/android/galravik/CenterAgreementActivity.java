/*
 * Shows a fixed "Terms of use" screen. onCreate loads its layout, adds the activity to
 * Constant.activityList so CenterActivity's exit flow can finish it, sets the title, and makes the
 * back button finish the activity.
 */
package com.android.galravik;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

public class CenterAgreementActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_agreement);
		Constant.activityList.add(this); 
		TextView title = (TextView) findViewById(R.id.title_TextView);
		title.setText("使用协议");
		ImageButton backButton = (ImageButton) findViewById(R.id.titleBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
