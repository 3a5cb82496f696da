/*
 * Shows either a cinema's introduction or its bus route text from the "detail" extra, with the
 * title chosen by the "tzflag" extra.
 */
package com.android.galravik;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

public class CinemaIntroduction extends Activity {
	private TextView txtintroduction;
	@Override
	public void onCreate(Bundle savedInstanceState)
	   {
	      super.onCreate(savedInstanceState);
	      Constant.activityList.add(this);
	      setContentView(R.layout.activity_cinemaintroduction); 
	      TextView texttitle=(TextView) findViewById(R.id.title_TextView);
	      ImageButton homeIB =(ImageButton)findViewById(R.id.skiphome);
	      ImageButton titleBack=(ImageButton) findViewById(R.id.titleBack);
	      txtintroduction=(TextView) findViewById(R.id.txtintroduction);
	      //获取数据
	      Bundle bun=this.getIntent().getExtras();
	      String tzflag=bun.getString("tzflag");
	      String txt=bun.getString("detail");
	      // Only "0" gives the introduction title; "1", any other value or a missing flag gives
	      // the bus route title.
	      if(tzflag!=null&&tzflag.equals("0")){
	      texttitle.setText("影院简介");
	      }else{
	      texttitle.setText("乘车路线");
	      }
	      // Six leading spaces indent the first line of the text.
	      txtintroduction.setText("      "+txt);
	      
	      titleBack.setOnClickListener(new ImageButton.OnClickListener(){
				 public void onClick(View paramView){
					 // Finishing without setting a result returns RESULT_CANCELED, so CinemaDetail
					 // does not reload its comments.
					 CinemaIntroduction.this.finish();
				 }
			});
	   }

}
