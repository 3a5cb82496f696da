/*
 * Collects feedback text and a contact email. A text watcher caps the message at ev_num characters
 * and shows how many remain. submitFeedBack checks, in order, that the message is not empty, that
 * the email is not empty, and that checkEmail accepts the email, showing a toast at the first
 * failure.
 */
package com.android.galravik;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CenterFeedBackActivity extends Activity {
	private EditText yxText;
	private EditText chatcontent;
	private TextView evtextnum;
	/**
	 * Maximum message length in characters; drives both the remaining count and the trimming.
	 */
	private int ev_num = 120;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_feedback);
		Constant.activityList.add(this);
		TextView title_TextView = (TextView) findViewById(R.id.title_TextView);
		title_TextView.setText("意见反馈");
		ImageButton btnback = (ImageButton) findViewById(R.id.titleBack);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		yxText = (EditText) findViewById(R.id.feed_back_yx);
		chatcontent = (EditText) findViewById(R.id.feed_back_msgText);
		evtextnum = (TextView) findViewById(R.id.feed_back_count);
		chatcontent.addTextChangedListener(new TextWatcher() {
			// Holds the text from onTextChanged, which afterTextChanged checks against the limit.
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The count can briefly go negative. At 121 characters it shows -1, then the trim
				// and setText run the watcher again, which shows 0.
				int number = ev_num - s.length();
				evtextnum.setText("剩余字数" + number);
				selectionStart = chatcontent.getSelectionStart();
				selectionEnd = chatcontent.getSelectionEnd();
				if (temp.length() > ev_num) {
					// Deletes the single character just before the cursor: typing a 121st
					// character at the end leaves the cursor at 121, so positions 120 to 121 are
					// removed.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					chatcontent.setText(s);
					// setText moves the caret, so the saved position is restored.
					chatcontent.setSelection(tempSelection);
				}
			}
		});
		Button submit = (Button) findViewById(R.id.feed_back_sendMsg);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitFeedBack();
			}
		});

	}

	/**
	 * 意见反馈
	 */
	private void submitFeedBack() {
		String msg = chatcontent.getText().toString();
		String yxMsg = yxText.getText().toString();
		if (msg == null || "".equals(msg)) {
			Toast.makeText(CenterFeedBackActivity.this, "请输入反馈信息!", Toast.LENGTH_LONG).show();
			return;
		}
		if (yxMsg == null || "".equals(yxMsg)) {
			Toast.makeText(CenterFeedBackActivity.this, "请输入联系邮箱!", Toast.LENGTH_LONG).show();
			return;
		}
		if (!checkEmail(yxMsg)) {
			Toast.makeText(CenterFeedBackActivity.this, "邮箱格式不正确，请重新输入!", Toast.LENGTH_LONG).show();
			return;
		}
	}

	/**
	 * android验证邮箱地址正则表达式
	 */

	public static boolean checkEmail(String email) {
		boolean flag = false;
		try {
			String check = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
}
