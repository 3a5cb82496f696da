/*
 * Lists the exchange cards that CenterBindCardActivity hands over through the static cashCardList
 * field, which is assigned before this activity is created, and shows a toast when that list is
 * null or empty.
 */
package com.android.galravik;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.android.galravik.adapter.CenterBindCardCashCardAdapter;
import com.android.galravik.def.pojo.Card;
import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

import java.util.ArrayList;
import java.util.List;

public class CenterBindCardCashCardActivity extends Activity {
	/**
	 * Static, so the parent tab host can assign it before launching; each AddTabPage1 call
	 * replaces it.
	 */
	public static List<Card> cashCardList = new ArrayList<Card>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_bindcardcashcard);
		Constant.activityList.add(this);

		ListView listView = (ListView) findViewById(R.id.bindcardcashcard_listView);
		listView.setAdapter(new CenterBindCardCashCardAdapter(CenterBindCardCashCardActivity.this, CenterBindCardCashCardActivity.this,
				cashCardList));

		// Checked after the adapter is set, so an empty list shows an empty ListView together with
		// this toast.
		if (cashCardList == null || cashCardList.size() == 0) {
			Toast.makeText(CenterBindCardCashCardActivity.this, "绑定兑换卡没有数据！",
					Toast.LENGTH_LONG).show();
		}
	}
}
