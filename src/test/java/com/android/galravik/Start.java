package com.android.galravik;

import static com.android.galravik.TestSupport.next;
import static com.android.galravik.TestSupport.startServer;
import static com.android.galravik.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galravik.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the web service's stand-in, runs the app from its launcher
 * under Robolectric until the film screen shows, and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		startServer();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor("the launch", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				|| shadowOf(welcome).peekNextStartedActivity() != null);
		AlertDialog asked = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		if (asked != null) {
			System.out.println("[dialog] " + shadowOf(asked).getMessage() + " -> 确定");
			asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		MovieActivity movies = next(welcome);
		ListView list = movies.findViewById(R.id.movielist);
		waitFor("the film list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

		System.out.println("[screen] " + movies.getClass().getSimpleName() + ": "
				+ ((TextView) movies.findViewById(R.id.title_TextView)).getText());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collect(list.getAdapter().getView(i, null, list), texts);
			System.out.println("[row " + (i + 1) + "] " + String.join(" | ", texts));
		}
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
