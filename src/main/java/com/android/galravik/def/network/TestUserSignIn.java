/*
 * Sends a sign-in request with just the user ID to the same UserSignIn endpoint as UserSignIn, but
 * ignores the reply.
 */
package com.android.galravik.def.network;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TestUserSignIn extends GalraVikNetRequestTask {
	String userID;
	Map<String, String> parmas = new HashMap<String, String>();

	public TestUserSignIn(GalraVikNetCallback cb, String userID) {
		super(cb);
		parmas.put("UserID", userID);
	}

	@Override
	public GalraVikNetRequest getRequest() {
		return new GalraVikNetRequest(BASE_URL + "/UserSignIn", "UserSignIn",
				parmas);
	}

	@Override
	protected Object parseResponse(String str) throws Exception {
		Log.w("", "=========================www==" + str);
		// Always returns null after logging the body, whatever the server said, so success and
		// failure look the same to the caller.
		return null;
	}
}
