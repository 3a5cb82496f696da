/*
 * Shows the frequently visited cinemas screen. It sets the title and binds a CenterCinemaAdapter
 * over the list field, and it registers the activity in Constant.activityList.
 */
package com.android.galravik;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.android.galravik.adapter.CenterCinemaAdapter;
import com.android.galravik.bean.ConcernCinemaInfo;
import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 常去影院界面
 */
public class CenterCinemaActivity extends Activity {
	
	/**
	 * Starts empty. onCreate hands this same list object to the adapter, so the rows shown are
	 * whatever this list holds.
	 */
	private  List<ConcernCinemaInfo>list = new ArrayList<ConcernCinemaInfo>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_cinema);
        Constant.activityList.add(this);
        TextView titleName = (TextView)findViewById(R.id.title_TextView);
        titleName.setText("常去影院");
        ListView lv = (ListView)findViewById(R.id.cinema_listView);
        lv.setAdapter(new CenterCinemaAdapter(this, this, list));
    }
}
