/*
 * Lets the user choose one of two information browsing modes, stored as "HB" or "LB" through
 * SysParamManage. init reads the stored mode to tick one of two image views. Each option row's
 * listener saves its code, moves the tick, sets result code 3 with the code under "type", and
 * closes the activity. The back key and the title back button only finish and set no result here.
 */
package com.android.galravik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.galravik.common.WPWException;
import com.android.galravik.utils.Constant;
import com.android.galravik.utils.SysParamManage;
import com.galravik.ui.R;

/**
 * 设置-信息浏览方式界面
 */
public class CenterBrowsingActivity extends Activity {
	
	/**重写onKeyDown，退出时不弹出提示框*/
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
 			// Only the first back event (repeat count 0) finishes, and it returns false. Held-key
 			// repeats and other keys go to the default handler.
 			boolean result= false;
 			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
 				finish();
 			}else{
 				result = super.onKeyDown(keyCode, event);
 			}
         return result;  
    } 
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_browsing);
        Constant.activityList.add(this);
        init();
    }
    /**初始化方法*/
	private void init() {
		TextView titleName = (TextView)findViewById(R.id.title_TextView);
		titleName.setText("信息默认浏览方式");
		ImageButton backButton = (ImageButton)findViewById(R.id.titleBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout ll1 = (LinearLayout)findViewById(R.id.browsing_layout1);
		LinearLayout ll2 = (LinearLayout)findViewById(R.id.browsing_layout2);
		final ImageView iv1 = (ImageView)findViewById(R.id.browsing_imageView1);
		final ImageView iv2 = (ImageView)findViewById(R.id.browsing_imageView2);
		// Both views get the unselected background, and the tick is set as the image on top, so
		// the code below swaps only images.
		iv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_no)); 
		iv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_no));
		// If reading fails, showType stays null and the else branch ticks the second option, so
		// any value other than "HB" shows as "LB".
		String showType = null;
		try {
			showType = SysParamManage.getPram_ShowType(getApplicationContext());
		} catch (WPWException e) {
			e.printStackTrace();
		}
		if("HB".equals(showType)){
			iv1.setImageDrawable(getResources().getDrawable(R.drawable.select)); 
			iv2.setImageDrawable(null);
		}else{
			iv2.setImageDrawable(getResources().getDrawable(R.drawable.select)); 
			iv1.setImageDrawable(null);
		}
		ll1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tick, result and finish run only after the save succeeds; on WPWException
				// the screen stays open with the old tick.
				try {
					SysParamManage.inputPram_ShowType(getApplicationContext(), "HB");
					iv1.setImageDrawable(getResources().getDrawable(R.drawable.select)); 
					iv2.setImageDrawable(null);
					setIntent("HB");
					finish();
				} catch (WPWException e) {
					e.printStackTrace();
				}
			}
		});
		ll2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					SysParamManage.inputPram_ShowType(getApplicationContext(), "LB");
					iv2.setImageDrawable(getResources().getDrawable(R.drawable.select)); 
					iv1.setImageDrawable(null);
					setIntent("LB");
					finish();
				} catch (WPWException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/** 设置返回结果，传回所选的浏览方式 */
	private void setIntent(String distance) {
		// The target class only labels the intent; setResult hands it back to the caller with code
		// 3 and the chosen code under "type".
		Intent aintent = new Intent(CenterBrowsingActivity.this,
				CenterSettingActivity.class);
		aintent.putExtra("type", distance);
		setResult(3, aintent);
	}
}
