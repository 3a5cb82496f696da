/*
 * Renders one row per FilmCommentList with the nickname, a grade label, the comment text and the
 * first ten characters of the comment time. Each getView call inflates a fresh row, so text colors
 * set for one row never carry into another.
 */
package com.android.galravik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.galravik.bean.FilmCommentList;
import com.galravik.ui.R;

import java.util.List;

public class FilmPlAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<FilmCommentList> fclist;
    public FilmPlAdapter(Context context, List<FilmCommentList> fclist){
		this.inflater = LayoutInflater.from(context);
        this.fclist = fclist;
       
	}
	
	@Override
	public int getCount() {
		return fclist!=null ? fclist.size():0;
	}

	@Override
	public Object getItem(int position) {
		return fclist!=null ? fclist.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The default instance is replaced by the list item whenever the list is non-null.
		FilmCommentList fc = new FilmCommentList();
		if(fclist != null){
			fc = fclist.get(position);
		}
		Holder holder = new Holder();
		convertView = inflater.inflate(R.layout.adapter_filmpllist, null);
		holder.imageView1 = (ImageView)convertView.findViewById(R.id.imageView1);
		holder.textnicheng = (TextView)convertView.findViewById(R.id.textnicheng);
		holder.textpingji = (TextView)convertView.findViewById(R.id.textpingji);
		holder.textneirong = (TextView)convertView.findViewById(R.id.textneirong);
		holder.textpltime = (TextView)convertView.findViewById(R.id.textpltime);
		if(fc != null){
			holder.textnicheng.setText(fc.getNickname());
			// Grade "1" shows green text and "2" keeps the layout color. Any other non-null value
			// shows red. A null grade leaves the label as inflated.
			if(fc.getCommentGrade() != null){
				if(fc.getCommentGrade().equals("1")){
					holder.textpingji.setText("好评");
					holder.textpingji.setTextColor(Color.GREEN);
				}else if(fc.getCommentGrade().equals("2")){
					holder.textpingji.setText("中评");
				}else{
					holder.textpingji.setText("差评");
					holder.textpingji.setTextColor(Color.RED);
				}
			}
			
			holder.textneirong.setText(fc.getCommentContent());
			// Needs at least ten characters, e.g. "yyyy-MM-dd HH:mm" shows "yyyy-MM-dd".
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
