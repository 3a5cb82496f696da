package com.android.galravik.adapter;

import android.app.Activity;
import android.content.Context;

import com.android.galravik.def.pojo.Card;
import com.galravik.ui.R;

import java.util.List;

/**
 * 已绑定通卡列表：卡号、有效期、积分
 */
public class CenterBindCardPassCardAdapter extends CenterBindCardCashCardAdapter {

	public CenterBindCardPassCardAdapter(Context context, Activity activity, List<Card> cards) {
		super(context, cards, R.layout.activity_center_bindcardpasscard_item);
	}
}
