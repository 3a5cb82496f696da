/*
 * Shows a fixed "About us" screen. onCreate loads its layout and adds the activity to the shared
 * Constant.activityList, so the app-wide exit flow can finish it. init then sets the title and
 * makes the back button close the screen.
 */
package com.android.galravik;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

public class CenterAboutActivity extends Activity{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_about);
		Constant.activityList.add(this); 
		init();
	}
	
	private void init(){
		TextView title = (TextView) findViewById(R.id.title_TextView);
		ImageButton btnback = (ImageButton) findViewById(R.id.titleBack);
		
		title.setText("关于我们");
		btnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	
}
