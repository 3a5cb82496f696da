/*
 * Shows the bind-pass-card screen as a list that CenterBindCardPassCardAdapter fills from the
 * static passCardList. It shows a long toast when that list is empty. On creation the activity
 * also registers itself in Constant.activityList.
 */
package com.android.galravik;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.android.galravik.adapter.CenterBindCardPassCardAdapter;
import com.android.galravik.def.pojo.Card;
import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 绑定通卡界面
 */
public class CenterBindCardPassCardActivity extends Activity {
	
	/**
	 * Static, so it is shared by every instance. onCreate reads it once, so it must be filled
	 * before this activity is created, and the adapter gets this same list object.
	 */
	public static List<Card> passCardList = new ArrayList<Card>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_bindcardpasscard);
        Constant.activityList.add(this);
        //设置通卡列表
        ListView listView = (ListView)findViewById(R.id.bindcardpasscard_listView);
        listView.setAdapter(new CenterBindCardPassCardAdapter(this, this, passCardList));
        //提示无数据
        if(passCardList == null || passCardList.size() == 0){
        	Toast.makeText(this, "绑定通卡没有数据！", Toast.LENGTH_LONG).show();
        }
    }
}
