package com.miratra;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {

	private ToastHelper(){}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
