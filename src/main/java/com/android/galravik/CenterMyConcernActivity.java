/*
 * Shows the followed-items menu: it sets the title, registers itself in Constant.activityList and
 * wires two rows, the first opening CenterCinemaActivity and the second CenterFilmActivity, both
 * through startActivityForResult with request code 0.
 */
package com.android.galravik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

public class CenterMyConcernActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_myconcern);
		Constant.activityList.add(this);
		TextView tv = (TextView) this.findViewById(R.id.title_TextView);
		tv.setText("我的关注");

		LinearLayout ll1 = (LinearLayout) this
				.findViewById(R.id.myconcern_layout1);
		LinearLayout ll2 = (LinearLayout) this
				.findViewById(R.id.myconcern_layout2);
		ll1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CenterMyConcernActivity.this,
						CenterCinemaActivity.class);
				// This class does not override onActivityResult, so any result returned by either
				// screen is ignored.
				startActivityForResult(intent, 0);
			}
		});
		ll2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CenterMyConcernActivity.this,
						CenterFilmActivity.class);
				startActivityForResult(intent, 0);
			}
		});
	}

}
