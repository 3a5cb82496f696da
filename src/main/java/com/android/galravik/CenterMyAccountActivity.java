/*
 * Shows the signed-in guest's account screen: it reads the stored guest from Preference, fills the
 * account number, nickname and balance views, and loads the avatar through the image loader. Which
 * values appear depends on Constant.CHANNETYPE: channel "1" shows the first non-empty of real
 * name, email, mobile or Alipay user id and a zero balance for user type "1", while other channels
 * show the stored user name and also fetch the avatar on a background thread. The first row opens
 * VIP recharge for a result, and a RESULT_OK return recreates the screen so the new balance is
 * read again. The second row fetches recharge and consumption lists in one batched AssemblyInfo
 * request and opens the pay details screen. The back key and the title back button both start
 * CenterActivity.
 */
package com.android.galravik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.def.network.AssemblyInfo;
import com.android.galravik.def.network.JsonParser;
import com.android.galravik.def.network.LoadBitmap;
import com.android.galravik.def.network.Parameters;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.ConsumeHistory;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.pojo.VIPOrder;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.def.utils.Util;
import com.android.galravik.utils.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CenterMyAccountActivity extends Activity {
	/**
	 * Written by the loader thread in loadUserImage and read by the handler on the main thread;
	 * the handler is only signalled after a non-null bitmap is stored.
	 */
	Bitmap bitmap = null;
	ImageView picView;
	/**
	 * Loaded once in onCreate; getConsumeOrder and loadUserImage read it later, so onCreate must
	 * run before either.
	 */
	Guest guest;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press (repeat count 0) is redirected to exit(); super.onKeyDown is not
		// called for it, so exit() alone decides the navigation, while held-key repeats and other
		// keys take the default path.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Starts CenterActivity with a plain intent; this activity does not call finish here, so it
	 * stays in the back stack.
	 */
	private void exit() {
		Intent intent = new Intent();
		intent.setClass(this, CenterActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_myaccount);
		Constant.activityList.add(this);
		TextView tv = (TextView) this.findViewById(R.id.center_title_TextView);
		tv.setText("我的账户");
		MobclickAgent.onEvent(this, "2017");
		
		ImageButton backButton = (ImageButton) findViewById(R.id.titleBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});

		TextView accNo = (TextView) this.findViewById(R.id.myaccount_no);
		TextView nickName = (TextView) this.findViewById(R.id.myaccount_nickName);
		TextView money = (TextView) this.findViewById(R.id.myaccount_money);
		picView = (ImageView) findViewById(R.id.myaccount_pic);

		// Every value shown on the screen comes from this stored guest; the texts set just below
		// are defaults that the branch further down overwrites.
		guest = Preference.getGuest(this);
		String nickname = guest.getNickname();
		String accountNo = guest.getMobile();
		String vipBalance = guest.getVIPBalance();
		String userPictureUrl = guest.getUserPicture();
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Initialises the shared loader with a default configuration each time this screen is
		// created.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		DisplayImageOptions options = null;
		// The same placeholder picture is used while loading, for an empty URI and on failure, and
		// results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.def_peoplepic)
				.showImageForEmptyUri(R.drawable.def_peoplepic)
				.showImageOnFail(R.drawable.def_peoplepic).cacheInMemory(true)
				.cacheOnDisc(true).build();
		ImageView imageView = (ImageView) findViewById(R.id.myaccount_pic);
		imageLoader.displayImage(userPictureUrl,
				imageView, options, new AnimateFirstDisplayListener());
				
		accNo.setText(accountNo);
		nickName.setText(nickname);
		money.setText(vipBalance);
		
		if (guest != null){
			if (Constant.CHANNETYPE.equals("1")){
				if (!TextUtils.isEmpty(guest.getRealName())){
					accNo.setText(guest.getRealName());
					nickName.setText(guest.getRealName());
				}else if (!TextUtils.isEmpty(guest.getEmail())){
					accNo.setText(guest.getEmail());
					nickName.setText(guest.getEmail());
				}else if (!TextUtils.isEmpty(guest.getMobile())){
					accNo.setText(guest.getMobile());
					nickName.setText(guest.getMobile());
				}else{
					accNo.setText(guest.getAlipayUserId());
					nickName.setText(guest.getAlipayUserId());
				}
				
				// Users of type "1" always see a balance of "0", whatever the stored VIP balance
				// is.
				if (guest.getUserType().equals("1")){
					money.setText("0");
				}else{
					money.setText(guest.getVIPBalance());
				}
			}else{
				// Other channels show the stored login user name as the account number, and
				// loadUserImage downloads the picture a second time and replaces whatever the
				// image loader put into picView.
				accNo.setText(Preference.getUserName(CenterMyAccountActivity.this));
				nickName.setText(guest.getNickname());
				money.setText(guest.getVIPBalance());
				loadUserImage();
			}
		}

		LinearLayout ll1 = (LinearLayout) this
				.findViewById(R.id.myaccount_layout1);
		LinearLayout ll2 = (LinearLayout) this
				.findViewById(R.id.myaccount_layout2);
		ll1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CenterMyAccountActivity.this,
						CenterVIPRechargeActivity.class);
				// Request code 0; onActivityResult ignores the request code and reacts only to
				// RESULT_OK.
				startActivityForResult(intent, 0);
			}
		});
		ll2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				getConsumeOrder();
			}
		});
	}

	/**
	 * Shows a message with a single confirm button whose only action is to close the dialog.
	 */
	private void showAlertDialog(String msg) {
		new AlertDialog.Builder(CenterMyAccountActivity.this)
				.setMessage(msg)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create().show();
	}

	// 获取银行卡列表
	private void getBundleCards() {
		// Sends one GetCardInfo request built from the stored user name and password, so the
		// response list holds a single result at index 0.
		List<Map> list = new ArrayList<Map>();
		list.add(Parameters.GetCardInfo(
				Preference.getUserName(CenterMyAccountActivity.this),
				Preference.getPassword(CenterMyAccountActivity.this)));

		AssemblyInfo asyncTask = new AssemblyInfo(new GalraVikNetRequestTask.GalraVikNetCallback() {
			@Override
			public void onCanceled() {
				GalraVikDialog.getInstance().dismissDialog();
			}

			@Override
			public void onException(GalraVikNetException e) {
				GalraVikDialog.getInstance().dismissDialog();
				showAlertDialog("操作异常，请稍后重试");
			}

			@Override
			public void onFinished(GalraVikNetResponse response) {
				GalraVikDialog.getInstance().dismissDialog();
				Map<String, Object> result = JsonParser
						.GetCardInfo((JSONObject) ((List) response.result).get(0));
				String ErrorInfo = (String) result.get("ErrorInfo");

				Intent intent = new Intent(CenterMyAccountActivity.this,
						CenterBindCardActivity.class);
				// CenterBindCardActivity is opened in both cases; the BINDCARDS extra is added
				// only when the parsed ErrorInfo is empty, so the target must handle its absence.
				if (TextUtils.isEmpty(ErrorInfo)) {
					Bundle bundle = new Bundle();
					Map<String, String> cards = (Map<String, String>) result
							.get("Data");
					bundle.putSerializable("BINDCARDS", (Serializable) cards);
					intent.putExtras(bundle);
				}
				startActivity(intent);
			}
		}, list);

		// The progress dialog is shown before execute so it covers the request; every callback
		// dismisses it.
		GalraVikDialog.getInstance().showDialog(
				CenterMyAccountActivity.this,
				"正在提交数据，请稍后",
				null, true);

		asyncTask.execute();
	}

	// 获取VIP购买和购票记录
	private void getConsumeOrder() {
		List<Map> list = new ArrayList<Map>();
		String guestId = guest.getUserID();

		// Request order matters: result 0 is the recharge list and result 1 the consumption list,
		// and onFinished reads them by those indexes.
		list.add(Parameters.GetVipRechargeList(guestId));
		list.add(Parameters.GetVipConsumpList(guestId));

		AssemblyInfo asyncTask = new AssemblyInfo(new GalraVikNetRequestTask.GalraVikNetCallback() {
			@Override
			public void onCanceled() {
				GalraVikDialog.getInstance().dismissDialog();
			}

			@Override
			public void onException(GalraVikNetException e) {
				GalraVikDialog.getInstance().dismissDialog();
				Util.showDialog(CenterMyAccountActivity.this, "网络好像不畅通，请再试一下", null);
			}

			@Override
			public void onFinished(GalraVikNetResponse response) {
				GalraVikDialog.getInstance().dismissDialog();
				// The result list holds one JSONObject per request, in the order the parameters
				// were added above.
				List<JSONObject> array = (List<JSONObject>) response.result;
				Map<String, Object> vipOrder1 = JsonParser
						.GetVipRechargeList((JSONObject) (array.get(0)));
				List<VIPOrder> vipOrders = (List<VIPOrder>) vipOrder1.get("Data");

				Map<String, Object> vipOrder2 = JsonParser
						.GetVipConsumpList((JSONObject) (array.get(1)));
				List<ConsumeHistory> consumeHistorys = (List<ConsumeHistory>) vipOrder2
						.get("Data");
				gotoVipComsumeActivity(consumeHistorys, vipOrders);
			}
		}, list);

		// Unlike getBundleCards, this passes the task itself to the progress dialog.
		GalraVikDialog.getInstance().showDialog(CenterMyAccountActivity.this,
				"正在加载。。。", asyncTask, true);

		asyncTask.execute();
	}

	// 跳到VIP消费记录页面
	private void gotoVipComsumeActivity(List<ConsumeHistory> consumes,
			List<VIPOrder> vipOrders) {
		// Only the recharge list decides: with 0 recharges and 3 consumptions a toast is shown and
		// nothing opens, while with 1 recharge and no consumptions the details screen opens.
		if (vipOrders == null || vipOrders.size() == 0) {
			Toast.makeText(CenterMyAccountActivity.this, "消费没有数据！",
					Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(CenterMyAccountActivity.this,
					CenterVIPPayDetailsActivity.class);
			Bundle bundle = new Bundle();
			// The FROM extra tells the details screen which page launched it.
			bundle.putString("FROM", "账户管理");
			bundle.putSerializable("CONSUMELIST", (Serializable) consumes);
			bundle.putSerializable("VIPORDERLIST", (Serializable) vipOrders);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	// 加载用户头像
	public void loadUserImage() {
		// The no-argument Handler binds to the current thread's Looper; since this is called from
		// onCreate on the main thread, handleMessage runs there and can touch picView.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				picView.setImageBitmap(bitmap);
			}
		};

		new Thread(new Runnable() {
			public void run() {
				String icon_url = guest.getUserPicture();
				// A null or empty URL, or a download that returns null, sends no message, so
				// picView keeps the image it already has.
				if (null != icon_url && icon_url.length() != 0) {
					bitmap = LoadBitmap.getImage(icon_url, false);
					if (null != bitmap) {
						handler.sendEmptyMessage(0);
					}
				}
			}
		}).start();
	}
	
	/**
	 * Fades an image in only the first time its URI is displayed.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every listener instance, and wrapped in a synchronized list
		 * so concurrent callbacks do not corrupt it; entries are never removed.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: the first completed load of URI X fades in over 500 ms and records X;
				// later loads of X, even from a new screen instance, appear without the fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent can track the time this screen is visible.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/* 充值后刷新当前界面内容 */
		if (resultCode == RESULT_OK) {
			// Recreating reruns onCreate, which reads the guest from Preference again and so shows
			// the balance after recharge.
			recreate();
		}
	}

}
