/*
 * Loads the signed-in guest's viewing-code orders into a list by sending one to three order
 * queries in one background task. onCreate picks the queries from the ORDER_TYPE extra, binds the
 * adapter to an empty list and hands the parameter maps to getAssemblyOrder. When the task
 * finishes, the Data list parsed from each result is appended in result order and given to the
 * adapter. A loading dialog stays up until the task finishes, fails or is cancelled.
 */
package com.android.galravik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Toast;

import com.android.galravik.adapter.CenterMyOrderViewingAdapterf;
import com.android.galravik.def.network.AssemblyInfo;
import com.android.galravik.def.network.JsonParser;
import com.android.galravik.def.network.Parameters;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequest;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.pojo.ListOrder;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.def.utils.Util;
import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 观影码订单全部订单（已付款和状态码区分的）
 * 
 */
public class CenterMyViewingorderAllActivity extends Activity{
	
	/**
	 * Given to the adapter while still empty; onFinished builds a separate merged list instead of
	 * filling this one.
	 */
	private List<ListOrder> orderList=new ArrayList<ListOrder>();//观影码订单集合 
	private CenterMyOrderViewingAdapterf cota=null;
	private String guestId;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press is not passed to super; exit() opens CenterActivity instead, and this
		// activity is not finished here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
	}
	private void exit() {
		Intent intent = new Intent();
		intent.setClass(CenterMyViewingorderAllActivity.this,CenterActivity.class);
		startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_myviewingorder_all);
		Constant.activityList.add(this);
		ListView listView = (ListView) findViewById(R.id.myviewing_all_listView);
		cota=new CenterMyOrderViewingAdapterf(this, this, orderList, Preference.getGuest(CenterMyViewingorderAllActivity.this));
		listView.setAdapter(cota);
		Guest guest=Preference.getGuest(this);
		guestId=guest.getUserID();
		// ORDER_TYPE selects the queries below: absent gives two, "4" gives three, and any other
		// value gives one query for exactly that value.
		String type=(String)getIntent().getSerializableExtra("ORDER_TYPE");
		List<Map> list=new ArrayList<Map>();
		if(type==null){
			list.add(Parameters.onlineMyOrderInfo(guestId, "2", "3"));
			list.add(Parameters.onlineMyOrderInfo(guestId, "1", "3"));
		}else if(!type.equals("4")){
			list.add(Parameters.onlineMyOrderInfo(guestId, type, "3"));
		}else {
			// The maps are listed as "2", "3", "1"; onFinished appends results by index, so this
			// order decides where each group lands in the list.
			list.add(Parameters.onlineMyOrderInfo(guestId, "2", "3"));
			list.add(Parameters.onlineMyOrderInfo(guestId, "3", "3"));
			list.add(Parameters.onlineMyOrderInfo(guestId, "1", "3"));
		}
		getAssemblyOrder(this,list);
	}
	private void getAssemblyOrder(final Activity activity,List<Map> maplist) {
		AssemblyInfo asyncTask=new AssemblyInfo(new GalraVikNetRequestTask.GalraVikNetCallback() {
			@Override
			public void onException(GalraVikNetException e) {
				GalraVikDialog.getInstance().dismissDialog();
				Util.showDialog(activity, "提示", "网络好像不畅通，请再试一下", R.drawable.infoicon,null);
			} 
			@Override
			public void onFinished(GalraVikNetResponse result) {
				GalraVikDialog.getInstance().dismissDialog();
				// result.result is cast to a list of JSON objects, one per query; an empty list
				// leaves the adapter untouched and shows no message.
				List<org.json.JSONObject> resultList=(List<JSONObject>)result.result;
				if(resultList.size()>0){
					// This local list shadows the field, so the merged orders reach the screen
					// only through setListItems.
					List<ListOrder> orderList=new ArrayList<ListOrder>();
					List<ListOrder> orderUnpayList=(List<ListOrder>)JsonParser.parseOrderList(resultList.get(0)).get("Data");//未支付
					if(orderUnpayList!=null)
						orderList.addAll(orderUnpayList);
					// Indexes 1 and 2 are read only if present, so one query yields one group and
					// three queries yield three; a null Data group is skipped.
					if(resultList.size()>=2){
						List<ListOrder> orderSuccessList=(List<ListOrder>)JsonParser.parseOrderList(resultList.get(1)).get("Data");
						if(orderSuccessList!=null)
							orderList.addAll(orderSuccessList);
					}
					if(resultList.size()>=3){
						List<ListOrder> orderOtherList=(List<ListOrder>)JsonParser.parseOrderList(resultList.get(2)).get("Data");//其他
						if(orderOtherList!=null)
							orderList.addAll(orderOtherList);
					}
					cota.setListItems(orderList);
					cota.notifyDataSetChanged();
					// The toast appears only when every parsed group was empty or missing.
					if(orderList==null||orderList.size()==0)
						Toast.makeText(CenterMyViewingorderAllActivity.this, "观影码订单没有数据！", Toast.LENGTH_LONG).show();
				}
			}
			public void onCanceled() {
				GalraVikDialog.getInstance().dismissDialog();
				
			}
		},maplist);
		// The dialog is shown with the task before execute, so it is already up when any callback
		// dismisses it.
		GalraVikDialog.getInstance().showDialog(activity,"正在加载",asyncTask,true);
		asyncTask.execute(new GalraVikNetRequest[0]);
	}
}
