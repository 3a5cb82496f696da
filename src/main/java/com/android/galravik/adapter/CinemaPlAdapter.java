/*
 * Renders one row per CinemaCommentList, showing the nickname, the comment text and the first ten
 * characters of the comment time. Each getView call inflates a new row, so no state carries
 * between rows.
 */
package com.android.galravik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.galravik.bean.CinemaCommentList;
import com.galravik.ui.R;

import java.util.List;

public class CinemaPlAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<CinemaCommentList> cplist;
    public CinemaPlAdapter(Context context, List<CinemaCommentList> cplist){
		this.inflater = LayoutInflater.from(context);
        this.cplist = cplist;
	}
	
	@Override
	public int getCount() {
		// With a null list the count is 10, and getView then binds a freshly constructed
		// CinemaCommentList to each of those rows.
		return cplist!=null ? cplist.size():10;
	}

	@Override
	public Object getItem(int position) {
		return cplist!=null ? cplist.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CinemaCommentList fc = new CinemaCommentList();
		if(cplist != null){
			fc = cplist.get(position);
		}
		Holder holder = new Holder();
		convertView = inflater.inflate(R.layout.adapter_cinemapllist, null);
		holder.textnicheng = (TextView)convertView.findViewById(R.id.txtnicheng);
		holder.textneirong = (TextView)convertView.findViewById(R.id.txtneirong);
		holder.textpltime = (TextView)convertView.findViewById(R.id.txtpltime);
		if(fc != null){
			holder.textnicheng.setText(fc.getNickname());
			holder.textneirong.setText(fc.getCommentContent());
			// Takes the first ten characters, e.g. "yyyy-MM-dd HH:mm" becomes "yyyy-MM-dd". The
			// time text must be at least ten characters long.
			holder.textpltime.setText(fc.getCommentTime().substring(0,10));
		}
		return convertView;
	}
	public final class Holder {
		ImageView imageView1;
		TextView textnicheng;
		TextView textpingji;
		TextView textneirong;
		TextView textpltime;
    }
}
