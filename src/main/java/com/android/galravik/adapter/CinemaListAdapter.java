/*
 * Binds CinemaList items to rows showing the cinema name, the address with its distance in km, and
 * image markers chosen by the item's fields. The list can be replaced through setClist. Each
 * getView call inflates a fresh row and stores its Holder as the view tag.
 */
package com.android.galravik.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.galravik.bean.CinemaList;
import com.galravik.ui.R;

import java.util.List;

public class CinemaListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
    private Context context;
    private Activity activity;
    private List<CinemaList> clist = null;
    /**
     * Holds the item from the latest getView call. It is assigned only when clist is non-null.
     */
    private CinemaList cl;
    private String flag;
    public CinemaListAdapter(Context context, Activity activity, List<CinemaList> clist, String flag){
		this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.activity = activity;
        this.clist = clist;
        this.flag = flag;
	}
	
	@Override
	public int getCount() {
		return clist!=null ? clist.size():0;
	}

	@Override
	public Object getItem(int position) {
		return clist!=null ? clist.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(clist != null){
			cl = clist.get(position);
		}
		Holder holder = new Holder();
		// Passing the parent with false applies the parent's layout params without attaching the
		// row.
		convertView = inflater.inflate(R.layout.test_list_item_layout, parent, false);
		holder.txtCinemaName = (TextView)convertView.findViewById(R.id.txtCinemaName);
		holder.txtsq = (TextView)convertView.findViewById(R.id.txtsq);
		holder.txtjuli = (TextView)convertView.findViewById(R.id.txtjuli);
		holder.textchangqu = (ImageView)convertView.findViewById(R.id.textchangqu);
		holder.imagezuo = (ImageView)convertView.findViewById(R.id.imagezuo);
		holder.imagema = (ImageView)convertView.findViewById(R.id.imagema);
		convertView.setTag(holder);
		if(cl != null){
			// textchangqu is shown only when the sort flag is exactly "a". A null flag or any
			// other value hides it.
			if(cl.getSortflag() != null && cl.getSortflag().equals("a")){
				holder.textchangqu.setVisibility(View.VISIBLE);
			}else{
				holder.textchangqu.setVisibility(View.GONE);
			}
			holder.txtCinemaName.setText(cl.getCinemaName().trim());
			// A fixed run of spaces separates the parts, e.g. address " Main St " and distance 2.5
			// give "Main St         2.5 km".
			holder.txtsq.setText(cl.getAddress().trim()+"         "+cl.getDistance()+" km");
			// "1" sets imagema and "2" sets imagezuo. Any other value leaves both images as
			// inflated.
			if(cl.getIsOnline().equals("1")){
				holder.imagema.setImageResource(R.drawable.testbaiban);
			}else if(cl.getIsOnline().equals("2")){
				holder.imagezuo.setImageResource(R.drawable.testbaiban);
			}
		}
		return convertView;
	}
	

	public List<CinemaList> getClist() {
		return clist;
	}
	/**
	 * Does not call notifyDataSetChanged, so the caller must do that for the view to refresh.
	 */
	public void setClist(List<CinemaList> clist) {
		this.clist = clist;
	}
	public final class Holder {
		TextView txtCinemaName;
		TextView txtsq;
		TextView txtjuli;
		ImageView textchangqu;
		ImageView imagezuo;
		ImageView imagema;
		
    }
}
