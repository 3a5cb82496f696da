package com.android.galravik;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Helpers the tests share: reading what a screen shows.
 */
public final class TestSupport {

	private TestSupport() {
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Whether a TextView under root shows text containing the given words. */
	public static boolean shows(View root, String words) {
		if (root instanceof TextView && root.isShown()
				&& ((TextView) root).getText().toString().contains(words)) {
			return true;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (shows(group.getChildAt(i), words)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean shows(Activity activity, String words) {
		return shows(activity.getWindow().getDecorView(), words);
	}
}
