/*
 * Collects a comment typed for one cinema, submits it off the UI thread, then shows the reply and
 * closes. onCreate reads the cinema id from the launching intent and wires the send button. The
 * button copies the text into com_2 and runs a CplThread on a single-thread pool. The worker reads
 * the logged-in Guest from the same intent, calls AddCinemaComment and stores the reply in
 * message. handthing then shows that reply on the main thread and finishes with RESULT_OK.
 */
package com.android.galravik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.common.AddCinemaComment;
import com.android.galravik.common.WPWException;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.utils.Constant;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 写影院评论类
 */
public class CinemaPlActivity extends Activity {
	private CinemaPlActivity plActivity;
	private Guest loginPeople = null;// 当前登陆用户
	private Handler handthing;
	private String cinemaid;
	/**
	 * Reply text from AddCinemaComment, written by the worker before it posts what 1 and read
	 * afterwards by the handler.
	 */
	private String message = "";
	private EditText comment;
	/**
	 * Comment text captured on the UI thread at click time, so the worker never touches the
	 * EditText itself.
	 */
	private String com_2 = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constant.activityList.add(this);
		plActivity = this;
		setContentView(R.layout.activity_cinemapl);

		TextView texttitle = (TextView) findViewById(R.id.title_TextView);
		Button btnsend = (Button) findViewById(R.id.skiphome);
		ImageButton btnqd = (ImageButton) findViewById(R.id.titleBack);
		btnqd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		comment = (EditText) findViewById(R.id.editcom);
		texttitle.setText("写评论");
		MobclickAgent.onEvent(this,"2023");
		Intent intent = this.getIntent();
		// getExtras() returns null for an intent with no extras, so the launching intent must
		// carry extras including cinemaid.
		cinemaid = intent.getExtras().getString("cinemaid");
		btnsend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				com_2 = String.valueOf(comment.getText());
				// Each click builds a fresh pool, and the shutdown right after execute lets the
				// queued task run to completion before the thread is released.
				ExecutorService pool = Executors.newFixedThreadPool(1);// 线程池
				Thread t1 = new CplThread();
				pool.execute(t1);
				pool.shutdown();

			}
		});

		// Built in onCreate on the main thread, so the Handler is bound to the main looper and its
		// toast and finish run on the UI thread.
		handthing = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					toastInfo(message);
					Intent aintent = new Intent(CinemaPlActivity.this,
							CinemaDetail.class);
					setResult(RESULT_OK, aintent);
					finish();
					break;
				}
			}
		};
	}

	private void toastInfo(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();

	}

	class CplThread extends Thread {
		public CplThread() {

		}

		@Override
		public void run() {

			Looper.prepare();

			loginPeople = (Guest) getIntent().getSerializableExtra("loginpeople"); // 获得上一个界面传递过来的数据
			try {
				// On a WPWException the screen finishes with no toast and no result set, and the
				// handler never receives message 1.
				message = AddCinemaComment.addCinemaComment(
						loginPeople.getUserID(), cinemaid,
						loginPeople.getNickname(), com_2,
						"0", "1");
			} catch (WPWException e) {

				e.printStackTrace();
				finish();
				return;
			}
			// Sent only when the call succeeds, so the handler toasts the reply and finishes.
			handthing.sendEmptyMessage(1);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
