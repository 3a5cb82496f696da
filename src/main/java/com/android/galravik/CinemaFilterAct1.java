/*
 * Shows the "description" string from the launching intent's extras in a single text view and
 * registers itself in the shared activity list.
 */
package com.android.galravik;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

public class CinemaFilterAct1 extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState)
	   {
	      super.onCreate(savedInstanceState);
	      setContentView(R.layout.activity_cfilteract1);
	      TextView textjuqing=(TextView)findViewById(R.id.textjuqing);
	      String jianjie=getIntent().getExtras().getString("description");
	      textjuqing.setText(jianjie);
	      Constant.activityList.add(this);
	   }
}
