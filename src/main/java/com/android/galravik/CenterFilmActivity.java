/*
 * Shows the list of films the user follows. onCreate registers the activity, records an analytics
 * event and binds a FilmAttentionAdapter over the static mAttentionFilms list.
 */
package com.android.galravik;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.galravik.adapter.FilmAttentionAdapter;
import com.android.galravik.def.pojo.FilmData;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.utils.Constant;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CenterFilmActivity extends Activity {

	/**
	 * Public and static, so one list is shared by every instance for the life of the process;
	 * whatever it holds when onCreate runs is what the adapter receives.
	 */
	public static List<FilmData> mAttentionFilms = new ArrayList<FilmData>();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_film);
		Constant.activityList.add(this);
		TextView title_TextView = (TextView) findViewById(R.id.title_TextView);
		title_TextView.setText("我关注的电影");
		MobclickAgent.onEvent(this, "2019");
		ImageButton returnButton = (ImageButton) findViewById(R.id.titleBack);
		returnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		Preference.getGuest(this);
		ListView listView = (ListView) findViewById(R.id.list);
		FilmAttentionAdapter filmAdapter = new FilmAttentionAdapter(this, mAttentionFilms);
		// The adapter is given this activity in addition to the context passed to its constructor.
		filmAdapter.setmActivity(CenterFilmActivity.this);
		listView.setAdapter(filmAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking, paired with onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
