/*
 * Changes either the login password or the VIP pay password for a user name, depending on a flag
 * set at construction. parseResponse returns the last Data message on success and throws
 * GalraVikNetException otherwise.
 */
package com.android.galravik.def.network;

import android.util.Log;

import com.android.galravik.def.utils.DES;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateUserInfo extends GalraVikNetRequestTask {

	Map<String, String> parmas = new HashMap<String, String>();
	boolean isResetPayPassword;

	public UpdateUserInfo(GalraVikNetCallback cb) {
		super(cb);
	}

	public UpdateUserInfo(GalraVikNetCallback cb, String UserName,
			String LoginOldPassword, String LoginNewPassword,
			boolean resetPayPassword) {
		super(cb);
		parmas.put("UserName", UserName);

		isResetPayPassword = resetPayPassword;
		// In pay-password mode the old password is sent exactly as given. Only the new one goes
		// through DES.getEncString, under the key VipPayNewPassword.
		if (isResetPayPassword) {
			parmas.put("LoginOldPassword", LoginOldPassword);
			parmas.put("VipPayNewPassword",
					DES.getEncString(LoginNewPassword));
		} else {
			// In login mode both passwords go first through DES.encoderPwdByMd5 and then through
			// DES.getEncString.
			parmas.put("LoginOldPassword", DES.getEncString(DES
					.encoderPwdByMd5(LoginOldPassword)));
			parmas.put("LoginNewPassword", DES.getEncString(DES
					.encoderPwdByMd5(LoginNewPassword)));
		}
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/UpdateUserInfo",
				"UpdateUserInfo", parmas);
	}

	@Override
	protected Object parseResponse(String str) throws Exception {
		Log.w("", "===============" + str);
		int length = 0;
		JSONObject jo = new JSONObject(str);
		JSONArray ja = jo.getJSONArray("OutputData");
		jo = ja.getJSONObject(0);
		String s = jo.getString("Success");
		// Data is read before Success is checked, so the reply must carry a Data array even on
		// failure, or getJSONArray throws JSONException.
		ja = jo.getJSONArray("Data");
		String whostr = "";
		if (s.equals("true")) {
			length = ja.length();
			if (ja != null && s.equals("true")) {
				for (int i = 0; i < length; i++) {
					jo = ja.getJSONObject(i);
					whostr = jo.getString("Message");
				}
			}
		} else {
			// prefer the first data message over the generic error info
			String errorInfo = jo.getString("ErrorInfo");
			// On failure, a non-empty Data array replaces the generic ErrorInfo with the first
			// element's Message as the exception text.
			if (ja != null && ja.length() > 0) {
				errorInfo = ja.getJSONObject(0).getString("Message");
			}
			throw new GalraVikNetException(errorInfo);
		}

		return whostr;
	}
}
