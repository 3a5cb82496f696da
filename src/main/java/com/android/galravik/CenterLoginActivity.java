package com.android.galravik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.def.network.AssemblyInfo;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.network.JsonParser;
import com.android.galravik.def.network.Parameters;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.utils.DES;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录
 */
public class CenterLoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_login);
		Constant.activityList.add(this);
		TextView title = (TextView) findViewById(R.id.title_TextView);
		title.setText("登录");
		ImageButton btnback = (ImageButton) findViewById(R.id.titleBack);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button loginBtn = (Button) findViewById(R.id.login_loginBtn);
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});
		Button registrationBtn = (Button) findViewById(R.id.login_registrationBtn);
		registrationBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(CenterLoginActivity.this, CenterRegistrationActivity.class), 0);
			}
		});
	}

	private void login() {
		final String name = ((EditText) findViewById(R.id.login_name)).getText().toString().trim();
		String pwd = ((EditText) findViewById(R.id.login_pwd)).getText().toString();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, "请填写密码", Toast.LENGTH_LONG).show();
			return;
		}
		final String pwdEnc = DES.getEncString(DES.encoderPwdByMd5(pwd));
		List<Map> parameters = new ArrayList<Map>();
		parameters.add(Parameters.UserLogin(name, pwdEnc));
		AssemblyInfo task = new AssemblyInfo(new GalraVikNetRequestTask.GalraVikNetCallback() {

			@Override
			public void onFinished(GalraVikNetResponse response) {
				GalraVikDialog.getInstance().dismissDialog();
				@SuppressWarnings("unchecked")
				List<JSONObject> list = (List<JSONObject>) response.result;
				Map<String, Object> guestMap = JsonParser.UserLogin(list.get(0));
				String errorInfo = (String) guestMap.get("ErrorInfo");
				if (!TextUtils.isEmpty(errorInfo)) {
					showAlert(errorInfo);
					return;
				}
				Preference.saveGuest(CenterLoginActivity.this, (Guest) guestMap.get("Data"));
				Preference.saveUserName(CenterLoginActivity.this, name);
				Preference.savePassword(CenterLoginActivity.this, pwdEnc);
				Preference.isLoginChanged = true;
				Toast.makeText(CenterLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
				setResult(Preference.RESULT_CODE_LOGIN_ACTIVITY);
				finish();
			}

			@Override
			public void onException(GalraVikNetException e) {
				GalraVikDialog.getInstance().dismissDialog();
				showAlert(e.getMessage());
			}

			@Override
			public void onCanceled() {
				GalraVikDialog.getInstance().dismissDialog();
			}
		}, parameters);
		GalraVikDialog.getInstance().showDialog(this, "正在登录，请稍后", task, true);
		task.execute();
	}

	private void showAlert(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", null).create().show();
	}
}
