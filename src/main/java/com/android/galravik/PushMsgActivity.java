/*
 * Shows a push message's text in a full-screen dialog and records the shown message's id. onCreate
 * and onNewIntent run the same steps: a null or empty "id" extra finishes the activity, otherwise
 * PushMsgService.FROMPUSH is cleared, the "pushMsg" text is shown and the id is saved through
 * Preference.
 */
package com.android.galravik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.android.galravik.def.utils.Preference;
import com.android.galravik.msgpush.PushMsgService;

public class PushMsgActivity extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		String pushId = getIntent().getStringExtra("id");
		if(!TextUtils.isEmpty(pushId)){
			 String pushMsg = getIntent().getStringExtra("pushMsg");
			 PushMsgService.FROMPUSH = false;
			 showPushMsgDialog(PushMsgActivity.this,pushMsg);
			 Preference.setShowPushMSGID(PushMsgActivity.this, pushId);//存储标识
		}
		else{
			finish();
		}
	}
	
	/**
	 * setCancelable(false) means the back key cannot dismiss the dialog, so the positive button is
	 * its only exit, and pressing it also finishes this activity.
	 */
	public void showPushMsgDialog(Context context,String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("网票网消息");
		builder.setMessage(msg).setCancelable(
			false)
			.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
					        int id) {
					    dialog.dismiss();
					    PushMsgActivity.this.finish();
					}
			});
		
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The stored intent is replaced first so the getIntent calls below read the new push's
		// extras, not those the activity was started with.
		setIntent(intent);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		String pushId = getIntent().getStringExtra("id");
		if(!TextUtils.isEmpty(pushId)){
			 String pushMsg = getIntent().getStringExtra("pushMsg");
			 PushMsgService.FROMPUSH = false;
			 showPushMsgDialog(PushMsgActivity.this,pushMsg);
			 Preference.setShowPushMSGID(PushMsgActivity.this, pushId);//存储标识
		}
		else{
			finish();
		}
	}
	
	
}
