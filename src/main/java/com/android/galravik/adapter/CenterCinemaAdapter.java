package com.android.galravik.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.bean.ConcernCinemaInfo;
import com.android.galravik.def.network.DeleteOftenCinema;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.utils.Preference;
import com.galravik.ui.R;

import java.util.List;
import java.util.Map;

/**
 * 常去影院列表，每行可删除该常去影院
 */
public class CenterCinemaAdapter extends BaseAdapter {
	private Context context;
	private Activity activity;
	private LayoutInflater inflater;
	private List<ConcernCinemaInfo> list;

	public CenterCinemaAdapter(Context context, Activity activity, List<ConcernCinemaInfo> list) {
		this.context = context;
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_center_cinema_item, null);
		}
		final ConcernCinemaInfo cinema = list.get(position);
		((TextView) convertView.findViewById(R.id.cinema_item_name)).setText(cinema.getCinemaName());
		((TextView) convertView.findViewById(R.id.cinema_item_address)).setText(cinema.getAddress());
		((Button) convertView.findViewById(R.id.cinema_item_delete)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCinema(cinema);
			}
		});
		return convertView;
	}

	/**
	 * 删除常去影院，成功后从列表中移除
	 */
	private void deleteCinema(final ConcernCinemaInfo cinema) {
		DeleteOftenCinema task = new DeleteOftenCinema(new GalraVikNetRequestTask.GalraVikNetCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onFinished(GalraVikNetResponse result) {
				GalraVikDialog.getInstance().dismissDialog();
				Map<String, Object> resultParmas = (Map<String, Object>) result.result;
				String message = (String) resultParmas.get("Data");
				if ("删除成功".equals(message.trim())) {
					list.remove(cinema);
					notifyDataSetChanged();
					Preference.isOftenCinemaChanged = true;
					message = "删除常去影院成功";
				} else {
					message = "删除常去影院失败";
				}
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onException(GalraVikNetException e) {
				GalraVikDialog.getInstance().dismissDialog();
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCanceled() {
				GalraVikDialog.getInstance().dismissDialog();
			}
		}, Preference.getGuestId(context), cinema.getCinemaID());
		GalraVikDialog.getInstance().showDialog(activity, "正在删除常去影院，请稍后！", task, true);
		task.execute();
	}
}
