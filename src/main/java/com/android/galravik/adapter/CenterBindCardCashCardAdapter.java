package com.android.galravik.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.galravik.def.pojo.Card;
import com.galravik.ui.R;

import java.util.List;

/**
 * 已绑定兑换卡列表：卡号、有效期、积分
 */
public class CenterBindCardCashCardAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Card> cards;
	private int itemLayout;

	public CenterBindCardCashCardAdapter(Context context, Activity activity, List<Card> cards) {
		this(context, cards, R.layout.activity_center_bindcardcashcard_item);
	}

	/**
	 * 通卡列表与兑换卡列表只有行布局不同
	 */
	CenterBindCardCashCardAdapter(Context context, List<Card> cards, int itemLayout) {
		this.inflater = LayoutInflater.from(context);
		this.cards = cards;
		this.itemLayout = itemLayout;
	}

	@Override
	public int getCount() {
		// 没有该类卡时列表为null
		return cards != null ? cards.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(itemLayout, null);
		}
		Card card = cards.get(position);
		((TextView) convertView.findViewById(R.id.bindcardcashcard_cardno)).setText("卡号：" + card.getCardNo());
		((TextView) convertView.findViewById(R.id.bindcardcashcard_term)).setText("有效期：" + card.getOverdueTime());
		((TextView) convertView.findViewById(R.id.bindcardcashcard_point)).setText("积分：" + card.getPoint());
		return convertView;
	}
}
