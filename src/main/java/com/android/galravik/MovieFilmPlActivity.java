/*
 * Screen where the user rates a film with one of three radio buttons and writes a comment of at
 * most 100 characters. Pressing send with non-blank text starts MplThread on a one-thread pool,
 * which posts the film id, user id, nickname, text and rating through AddFilmComment. On success
 * the worker stores the server's reply in message and sends what 1 to handthing, which shows it,
 * sets RESULT_OK and closes the screen. The fields com_2, radio, filmid and message are written on
 * one thread and read on the other, and the launching intent must carry "filmid" and
 * "loginpeople".
 */
package com.android.galravik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.common.AddFilmComment;
import com.android.galravik.common.WPWException;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.utils.Constant;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 写影片评论界面，提交成功后返回结果并关闭当前界面。
 */
public class MovieFilmPlActivity extends Activity {

	private EditText comment;
	private RadioButton radiobtnh;
	private RadioButton radiobtnz;
	private RadioButton radiobtnc;
	/**
	 * Rating code sent with the comment. It starts at "1" to match the first button, which
	 * onCreate highlights.
	 */
	private String radio = "1";
	private Guest loginPeople = null;//登录实体类
	/**
	 * Reply text set by the worker thread and later shown as a toast by the handler.
	 */
	private String message="";
	private String filmid;
	private Handler handthing;
	/**
	 * Copy of the text taken when send is pressed, so the worker posts what was typed at that
	 * moment.
	 */
	private String com_2 = "";  //评论内容
	private TextView tip;
	/**
	 * Character limit. The counter shows num minus the current length, so 37 typed characters show
	 * 63 left.
	 */
	private int num = 100;   //输入文件字段最多个数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constant.activityList.add(this);
		MobclickAgent.onEvent(this, "2003"); // 写评论的统计
		setContentView(R.layout.activity_filmpl);
		TextView texttitle = (TextView) findViewById(R.id.title_TextView);
		ImageButton btnfh = (ImageButton) findViewById(R.id.titleBack);
		radiobtnh = (RadioButton) findViewById(R.id.radiobtnh);
		radiobtnh.isChecked();
		radiobtnh.setButtonDrawable(R.drawable.wp_27haopinghuangse);
		radiobtnz = (RadioButton) findViewById(R.id.radiobtnz);
		radiobtnc = (RadioButton) findViewById(R.id.radiobtnc);

		btnfh.setOnClickListener(new View.OnClickListener() {// 点击返回按钮，跳回上一界面

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		Button btnsend = (Button) findViewById(R.id.skiphome);  //评论
		comment = (EditText) findViewById(R.id.editcom);
		RadioGroup rgroup = (RadioGroup) findViewById(R.id.rgroup);
		tip = (TextView) findViewById(R.id.tip);

		texttitle.setText("写评论");
		// getExtras() is dereferenced directly, so the launching intent must carry a "filmid"
		// string.
		filmid = (String) getIntent().getExtras().getString("filmid");
		// This value is replaced in MplThread by the "loginpeople" extra before the request uses
		// it.
		loginPeople = Preference.getGuest(this);
		rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 获取选中的id号
				int radioid = group.getCheckedRadioButtonId();
				// 根据选中的按钮设置评价并高亮对应图标
				if (radioid == radiobtnh.getId()) {
					// Each branch sets the code and gives only the chosen button the highlighted
					// drawable, resetting the other two.
					radio = "1";
					radiobtnh.setButtonDrawable(R.drawable.wp_27haopinghuangse);
					radiobtnz.setButtonDrawable(R.drawable.wp_27_haoping);
					radiobtnc.setButtonDrawable(R.drawable.wp_27_haoping);

				} else if (radioid == radiobtnz.getId()) {
					radio = "2";
					radiobtnh.setButtonDrawable(R.drawable.wp_27_haoping);
					radiobtnz.setButtonDrawable(R.drawable.wp_27haopinghuangse);
					radiobtnc.setButtonDrawable(R.drawable.wp_27_haoping);
				} else if (radioid == radiobtnc.getId()) {
					radio = "3";
					radiobtnh.setButtonDrawable(R.drawable.wp_27_haoping);
					radiobtnz.setButtonDrawable(R.drawable.wp_27_haoping);
					radiobtnc.setButtonDrawable(R.drawable.wp_27haopinghuangse);
				}
			}

		});
		btnsend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The blank check trims, but com_2 keeps the untrimmed text, so leading and
				// trailing spaces are sent.
				com_2 = String.valueOf(comment.getText()); 
				// 取到值判断是否为空，如果不为空，从服务器获取数据进行评论
				if (!"".equals(com_2.trim())) {
					// 定义一个线程池
					ExecutorService pool = Executors.newFixedThreadPool(1);
					// 开启一个异步任务
					Thread t1 = new MplThread();
					// shutdown() right after execute still lets the queued task run, then the
					// pool's thread ends.
					pool.execute(t1);
					// 提交任务后关闭线程池
					pool.shutdown();
				} else {
					toastInfo("请填写评价、评论后发表。");
				}
			}
		});

		handthing = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Only code 1 from the worker is handled; any other code is ignored.
				switch (msg.what) {

				case 1:

					toastInfo(message);
					Intent aintent = new Intent(
							MovieFilmPlActivity.this,
							MovieDetailActivity.class);
					// -1 is RESULT_OK, so the caller learns that the comment was posted.
					setResult(-1, aintent);
					finish();
					break;
				}
			}
		};

		// 监听输入框
		comment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
				System.out.println("s=" + s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			private CharSequence temp;// 当前文本
			private int selectionStart;// 光标开始位置
			private int selectionEnd;// 光标结束位置;

			@Override
			public void afterTextChanged(Editable s) {
				int number = num - s.length();
				tip.setText("还可输入" + number + "个字");
				selectionStart = comment.getSelectionStart();
				selectionEnd = comment.getSelectionEnd();
				// temp was set in onTextChanged to the same text. At 101 characters, with the
				// cursor at 101, delete(100, 101) removes the character just typed. setText then
				// fires the watcher again with 100 characters, which is no longer over the limit.
				if (temp.length() > num) {
					tip.setText("还可输入0个字");
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					comment.setText(s);
				}
			}
		});

	}

	/**
	 * 发表评论
	 * 
	 */
	class MplThread extends Thread {

		@Override
		public void run() {
			Looper.prepare();
			loginPeople = (Guest) getIntent().getSerializableExtra("loginpeople");
			try {
				// The fifth argument is always "0". If WPWException is thrown, the screen closes
				// with no toast and no result.
				message = AddFilmComment.addFilmComment(filmid,
						loginPeople.getUserID(),
						loginPeople.getNickname(), com_2, "0",
						radio);
			} catch (WPWException e) {
				e.printStackTrace();
				finish();
				return;
			}
			
			// Runs only when the request returned without throwing.
			handthing.sendEmptyMessage(1);// 通知handler处理结果

		}

	}

	/**
	 * Shows a short toast on this activity.
	 */
	private void toastInfo(String string) {
		Toast.makeText(MovieFilmPlActivity.this, string, Toast.LENGTH_SHORT)
				.show();
	}
	@Override
	protected void onResume()
	{
	    super.onResume();
	    // onResume and onPause are reported as a pair for the analytics session of this screen.
	    MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause()
	{
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
