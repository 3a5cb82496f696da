/*
 * Runs the "Mine" tab. On create, and again on every resume, it rebuilds the page and reads the
 * stored Guest from Preference. It then shows either a login/register prompt or the user's
 * account, balance and avatar. The loginPeople field holds that Guest and gates the order,
 * account, card and followed-film actions, each of which toasts a login prompt when no user is
 * logged in. Followed films and bound cards are fetched by network tasks whose callbacks close the
 * shared GalraVikDialog before opening the next screen. The back key asks for confirmation, then
 * finishes every activity in Constant.activityList and ends the process.
 */
package com.android.galravik;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.activity.BaseActivity;
import com.android.galravik.def.network.AssemblyInfo;
import com.android.galravik.def.network.GetAttentionFilmList;
import com.android.galravik.def.network.JsonParser;
import com.android.galravik.def.network.Parameters;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.FilmData;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.pojo.ListOrder;
import com.android.galravik.def.utils.ActivityCenter;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.imagescrollview.CircleImageView;
import com.android.galravik.utils.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * getViewId and getPageTitle override BaseActivity hooks that supply this page's layout resource
 * and title.
 */
public class CenterActivity extends BaseActivity {

	/**
	 * ll1 is the logged-out login/register prompt and ll2 is the user-info panel; changeView
	 * leaves only one of them visible.
	 */
	private LinearLayout ll1,ll2;			//内部LinearLayout
	private ScrollView centerscroll;
	private LinearLayout wait_layout_ly;
	private List<ListOrder> orderList;
	
	//用户信息 
	private Guest loginPeople = null;//登录用户
	Bitmap bitmap = null;
	
	protected int getViewId() {
		return R.layout.activity_center;
	}
	
	protected String getPageTitle() {
		return "我的中心";
	}

	/**
	 * Android calls onResume right after onCreate, and onResume calls initView too, so the first
	 * display builds the views twice.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		MobclickAgent.onEvent(CenterActivity.this, "2015");
	}
	
	/**
	 * The content view must be set before createNavMenu and init look up views by id.
	 */
	private void initView(){
		setContentView();
		createNavMenu(); // 加载菜单栏所有的控件
		init();
	}
	
	private void init(){
		centerscroll = (ScrollView) findViewById(R.id.centerscroll);
		wait_layout_ly = (LinearLayout) findViewById(R.id.wait_layout_ly);
		TextView text = (TextView) findViewById(R.id.center_title_TextView);
		text.setText("我的");
		
		ImageView img = (ImageView) findViewById(R.id.bottom_center);
		img.setBackgroundResource(R.drawable.wp_22_wodehuangse);
		
		TextView home_bottom_show_tv = (TextView)findViewById(R.id.home_bottom_show_tv);
		home_bottom_show_tv.setTextColor(getResources().getColor(R.color.juse));
		
		ImageButton titleBack = (ImageButton) findViewById(R.id.titleBack);
		titleBack.setVisibility(View.GONE);
		
		TextView skiphomeText = (TextView) findViewById(R.id.center_skiphome);
		
		// The logged-out rule used throughout this class: no stored Guest, or a Guest whose type
		// is the empty string. A Guest with a null type counts as logged in, because
		// "".equals(null) is false.
		loginPeople = Preference.getGuest(CenterActivity.this);
		//用户登录以及修改用户密码后，对登录用户的信息进行判断
		if (null == loginPeople 
				|| "".equals(loginPeople.getType())) {
			skiphomeText.setVisibility(View.GONE);
		} else {
			skiphomeText.setVisibility(View.GONE);
			// On logout, the field is cleared, a blank Guest is stored in Preference, and toCenter
			// restarts this screen so it reads the stored Guest again.
			skiphomeText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					loginPeople = null;
					Preference.saveGuest(CenterActivity.this,new Guest());
					toCenter();
				}
			});
		}

		LinearLayout layout_MyOrder = (LinearLayout) findViewById(R.id.center_myOrder);
		LinearLayout layout_MyAccount = (LinearLayout) findViewById(R.id.center_myAccount);
		LinearLayout layout_MyFilmCard = (LinearLayout) findViewById(R.id.center_myfilmcard);
		LinearLayout layout_MyAttention = (LinearLayout) findViewById(R.id.center_myAttention);
		LinearLayout layout_Setting = (LinearLayout) findViewById(R.id.center_Setting);
		
		// Each row delegates to a to* method. Orders, account, cards and follows check the login
		// state themselves; settings does not.
		layout_MyOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toMyOrder();
			}
		});
		
		layout_MyAccount.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				toMyAccount();
			}
		});
		
		layout_MyAttention.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toMyAttention();
			}
		});
		layout_MyFilmCard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toMyFilmCard();
			}
		});
		layout_Setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toSetting();
			}
		});
		
		//进入该页面的时候需要将用户的信息在这个页面当中显示
		changeView();	
	}
	
	/**
	 * Both panels are hidden first, so exactly one is made visible by the branch below.
	 */
	private void changeView(){
		//定义控件显示的内容
		
		//获取linearLayout1
		ll1 = (LinearLayout) findViewById(R.id.center_loginandreg_id);
		//获取linearLayout2
		ll2 = (LinearLayout) findViewById(R.id.center_usermsg_id);
		
		
		ll1.setVisibility(View.GONE);
		ll2.setVisibility(View.GONE);
		
		//判断用户是否已经登录
		if (null == loginPeople 
				|| "".equals(loginPeople.getType())) {
			
			//设置linearlayout1的可见性，显示外面的用户说明。如果用户没有登录，则只显示外面的linearlayout。
			
			ll1.setVisibility(View.VISIBLE);
			// Tapping the prompt opens the combined login/register screen. When the user comes
			// back, onResume rebuilds the page and picks up the new Guest.
			ll1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toLoginAndReg();
				}
			});
		} else {
			//当正在请求存储数据的时候显示加载的界面
			wait_layout_ly.setVisibility(View.VISIBLE);		
			showPeopleMsg();
			
			wait_layout_ly.setVisibility(View.GONE);
			
		}
		
	}
		
	//显示用户的信息
	private void showPeopleMsg(){
		// The labels are first filled with mobile, nickname and VIP balance; the channel branches
		// below overwrite them.
		ll2.setVisibility(View.VISIBLE);
		ll1.setVisibility(View.GONE);
		TextView accNo = (TextView) findViewById(R.id.center_loginandreg_usermsg_name);
		TextView nickName = (TextView) findViewById(R.id.center_loginandreg_usermsg_nc);
		TextView money = (TextView) findViewById(R.id.center_loginandreg_usermsg_ye);
		CircleImageView picView = (CircleImageView) findViewById(R.id.center_loginandreg_paynoplay_pic);
		
		String nickname = loginPeople.getNickname();
		String mobile = loginPeople.getMobile();
		String balance = loginPeople.getVIPBalance();

    	String userPic = loginPeople.getUserPicture();
		accNo.setText(mobile);
		nickName.setText(nickname);
		money.setText(balance);
		
		if( null != loginPeople ){
			
			// For channel "1", both labels show the first non-empty value among real name, email
			// and mobile. If all are empty, they fall back to the Alipay user id.
			if (Constant.CHANNETYPE.equals("1")) {

	    		if(!TextUtils.isEmpty(loginPeople.getRealName())) {
	    			accNo.setText(loginPeople.getRealName());
	    			nickName.setText(loginPeople.getRealName());
	    		} else if(!TextUtils.isEmpty(loginPeople.getEmail())) {
	    			accNo.setText(loginPeople.getEmail());
	    			nickName.setText(loginPeople.getEmail());
	    		} else if(!TextUtils.isEmpty(loginPeople.getMobile())) {
	    			accNo.setText(loginPeople.getMobile());
	    			nickName.setText(loginPeople.getMobile());
	    		} else {
	    			accNo.setText(loginPeople.getAlipayUserId());
	    			nickName.setText(loginPeople.getAlipayUserId());
	    		}
	    		
	    		// A user of type "1" always sees a balance of "0", whatever VIP balance is stored.
	    		if (loginPeople.getUserType().equals("1")) {
	    			money.setText("0");
	    		} else {
	    			money.setText(loginPeople.getVIPBalance());
	    		}
	    		
	    	} else {
	    		// Other channels show the user name stored in Preference as the account and load
	    		// the avatar picture from its URL.
	    		accNo.setText(Preference.getUserName(CenterActivity.this));
				nickName.setText(loginPeople.getNickname());
				money.setText(loginPeople.getVIPBalance());

				ImageLoader imageLoader = ImageLoader.getInstance();
				//创建默认的ImageLoader配置参数
				ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(CenterActivity.this);
				//Initialize ImageLoader with configuration.
				imageLoader.init(configuration);
				//显示图片的配置
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.def_peoplepic)	//在ImageView加载过程中显示图片
				.showImageForEmptyUri(R.drawable.def_peoplepic)	//image连接地址为空时
				.showImageOnFail(R.drawable.def_peoplepic)			//image加载失败
				.cacheInMemory(true)				//加载图片时会在内存中加载缓存
				.cacheOnDisc(true)					//加载图片时会在磁盘中加载缓存
				.build();	
				
				// displayImage loads the picture asynchronously; AnimateFirstDisplayListener runs
				// once loading completes.
				ImageLoader.getInstance().displayImage(userPic, picView,options,new AnimateFirstDisplayListener());
	    	}
			
		}
		
		
	}
	
	/**
	 * Fades an avatar in only the first time its URI finishes loading in this process. The static
	 * synchronized list remembers every URI seen, so a repeat load, such as after onResume
	 * rebuilds the page, appears at once without the 500 ms fade.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap means nothing was loaded, so there is nothing to animate or record.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}	
	
	//跳转到全新的页面
	private void toCenter(){
		// Starts a fresh instance of this screen and finishes the current one, so the page is
		// rebuilt entirely from the stored Guest.
		Intent intent = new Intent();
		intent.setClass(this, CenterActivity.class);
		startActivityForResult(intent, 0);
		finish();
	}
	//跳转到订单界面
	private void toMyOrder(){
		// When logged in, navigation goes through ActivityCenter.getAssemblyOrder, which receives
		// the CenterMyOrderActivity class along with "1" and null.
		if (null != loginPeople 
				&& !"".equals(loginPeople.getType())) {
			Intent intent = new Intent();
			intent.setClass(this, CenterMyOrderActivity.class);
			
			ActivityCenter.getAssemblyOrder(CenterActivity.this, "1", CenterMyOrderActivity.class, null); // 获取订单界面需要显示的数据
			
		} else {
			Toast.makeText(CenterActivity.this, "您未登录，请先登录！", Toast.LENGTH_LONG).show();
		}
	}

	//跳转到账户界面
	private void toMyAccount(){
		if (null != loginPeople 
				&& !"".equals(loginPeople.getType())) {
			Intent intent = new Intent();
			intent.setClass(this, CenterMyAccountActivity.class);
			startActivityForResult(intent, 0);
		} else {
			Toast.makeText(CenterActivity.this, "您未登录，请先登录！", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 我的卡券 的操作
	 */
	private void toMyFilmCard() {
		// Logged-out users get a toast and return early; otherwise the bound cards are requested.
		if (null != loginPeople 
				&& !"".equals(loginPeople.getType())) {
		} else {
			Toast.makeText(CenterActivity.this, "您未登录，请先登录！", Toast.LENGTH_LONG).show();
			return;
		}
		
		getBundleCards();		
	}
	/**
	 * 我的关注
	 */
	private void toMyAttention() {
		if (null != loginPeople 
				&& !"".equals(loginPeople.getType())) {
			getAttentionFilmsList();
		} else {
			Toast.makeText(CenterActivity.this, "您未登录，请先登录！", Toast.LENGTH_LONG).show();
			return;
		}
	}
	
	/**
	 * 获取已经关注的影片信息集合
	 */
	public void getAttentionFilmsList() {
		// On success, result.result is cast to List<FilmData>. A non-empty list is sorted earliest
		// screening first and stored in the static CenterFilmActivity.mAttentionFilms before that
		// screen is started.
		GetAttentionFilmList asyncTask = new GetAttentionFilmList(
				new GalraVikNetRequestTask.GalraVikNetCallback() {
					public void onCanceled() {
						GalraVikDialog.getInstance().dismissDialog();
					}

					// Cancel and failure both close the progress dialog; a failure also shows an
					// alert asking to retry later.
					public void onException(GalraVikNetException e) {
						GalraVikDialog.getInstance().dismissDialog();
						showAlertDialog("查询异常，请稍后重试！");					
					}

					public void onFinished(GalraVikNetResponse result) {
						GalraVikDialog.getInstance().dismissDialog();
						List<FilmData> mAttentionFilms = (List<FilmData>) result.result;
						if (!mAttentionFilms.isEmpty()) {
							CenterFilmActivity.mAttentionFilms = sortFilms(mAttentionFilms,false);
							ActivityCenter.startActivity(CenterActivity.this, new CenterFilmActivity(), "我的中心", false);
							
						} else {
							Toast.makeText(CenterActivity.this, "您没有关注影片", Toast.LENGTH_LONG).show();
						}
					}
		}, loginPeople.getUserID());
		// The dialog is shown with the task before execute is called, so a callback's
		// dismissDialog always follows showDialog.
		GalraVikDialog.getInstance().showDialog(CenterActivity.this,"正在加载我的关注影片，请稍后！", asyncTask,true);
		asyncTask.execute();
	}
	

	
	
	/**
	 * 返回提示信息
	 */
	private void showAlertDialog(String info) {
		// A plain message box whose only button closes it.
		new AlertDialog.Builder(this)
			.setMessage(info)
			.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}).create().show();
	}
	
	/**
	 * 排序影片数据集合
	 */
	public static List<FilmData> sortFilms(List<FilmData> list, final boolean isReverse){
		
		// Parses both screening times with the pattern yyyy-MM-dd HH:mm:ss. If a time fails to
		// parse, its Calendar keeps the current moment from getInstance and an error line is
		// printed. With isReverse false the order is ascending: 09:00 and 10:00 on the same day
		// sort with 09:00 first. With isReverse true the order is swapped.
		Comparator<FilmData> comp = new Comparator<FilmData>() {
			
			public int compare(FilmData t1, FilmData t2) {
				
				 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				 Calendar c1 = Calendar.getInstance();
		         Calendar c2 = Calendar.getInstance();
		         try{
		            c1.setTime(sdf.parse(t1.getScreeningTime()));
		            c2.setTime(sdf.parse(t2.getScreeningTime()));
		         }catch (Exception e){
		            System.err.println("格式不正确");
		         }
		         
				 return isReverse ? (c2.compareTo(c1)) : (c1.compareTo(c2));				
			}
		};
		// Sorts in place, so the returned list is the same object that was passed in.
		Collections.sort(list, comp);
		return list;
	}
	//跳转到登录界面
	@SuppressWarnings("unused")
	private void toLogin(){

		// Logged-in users are told to log out first; otherwise the login screen opens with a FROM
		// extra of "CENTER".
		if (null != loginPeople 
				&& !"".equals(loginPeople.getType())) {
			Toast.makeText(CenterActivity.this, "您已经登录！如要切换用户，请注销后再登录新的用户！" , 1).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, CenterLoginActivity.class);
			intent.putExtra("FROM", "CENTER");
			startActivityForResult(intent, 0);
		}
	}
	
	//跳转到登录注册界面
	private void toLoginAndReg(){
		Intent intent = new Intent();
		intent.setClass(this, CenterLoginAndRegAllActivity.class);
		startActivityForResult(intent, 0);
	}
	
	//跳转到注册界面
	@SuppressWarnings("unused")
	private void toRegistration(){

		// Same guard as toLogin, but it opens the registration screen.
		if (null != loginPeople 
				&& !"".equals(loginPeople.getType())) {
			Toast.makeText(CenterActivity.this, "您已经登录！如要注册新的用户，请先注销后再注册新的用户！" , 1).show();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, CenterRegistrationActivity.class);
			startActivityForResult(intent, 0);
		}
	}
	
	
	//跳转到设置界面
	private void toSetting(){
		// Settings open without a login check.
		Intent intent = new Intent();
		intent.setClass(this, CenterSettingActivity.class);
		startActivityForResult(intent, 0);
	}
	
	//跳转到其他界面(布局中"其他"一行的onClick)
	public void toOther(View v){
		Intent intent = new Intent();
		intent.setClass(this, CenterOtherActivity.class);
		startActivityForResult(intent, 0);
	}
	
	private void getBundleCards() {
		// The request body is a single-element list holding one map, built from the user name and
		// password stored in Preference.
		List<Map> params = new ArrayList<Map>();
		Map<String,Object> BundleCard = Parameters.GetCardInfo(Preference.getUserName(this),Preference.getPassword(CenterActivity.this)); 
		params.add(BundleCard);
		AssemblyInfo asyncTask = new AssemblyInfo(new GalraVikNetRequestTask.GalraVikNetCallback() {
			public void onCanceled() {
				GalraVikDialog.getInstance().dismissDialog();
			}

			public void onException(GalraVikNetException e) {
				GalraVikDialog.getInstance().dismissDialog();
				showAlertDialog("操作异常，请稍后重试");
			}

			@SuppressWarnings("unchecked")
			public void onFinished(GalraVikNetResponse result) {
				GalraVikDialog.getInstance().dismissDialog();
				// Only the first JSONObject of the response is parsed. When ErrorInfo is empty,
				// the Data map is passed as the "BINDCARDS" extra; otherwise
				// CenterBindCardActivity still starts, but without that extra.
				Map<String,Object> allcardsInfo = (Map<String,Object>) JsonParser.GetCardInfo(((List<JSONObject>) result.result).get(0));
			    String cardErrorInfo =(String) allcardsInfo.get("ErrorInfo");
			    Intent intent = new Intent(CenterActivity.this,CenterBindCardActivity.class);
			    if (TextUtils.isEmpty(cardErrorInfo)) {
			    	Bundle bundle = new Bundle();
			    	bundle.putSerializable("BINDCARDS", (Serializable) (Map<String, Object>) allcardsInfo.get("Data"));
			    	intent.putExtras(bundle);
			    }
			    startActivity(intent);
			}
		}, params);

		// Unlike the followed-films request, this dialog is given null instead of the task.
		GalraVikDialog.getInstance().showDialog(CenterActivity.this,"正在提交数据，请稍后", null, true);
		asyncTask.execute();
	}
	
	protected void onResume(){
		super.onResume();
		//友盟流量统计
		 MobclickAgent.onResume(this);
		 // The page is rebuilt on each resume because init reads Preference again, so a login or
		 // logout done on another screen shows up here.
		 initView();
	}
	protected void onPause(){
		super.onPause();
		 // Paired with MobclickAgent.onResume so the page's session is closed when it leaves the
		 // foreground.
		 MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Requiring a repeat count of 0 means holding the back key opens only one dialog.
		// Returning true consumes the event.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					CenterActivity.this);
			builder.setMessage("您要退出网票网吗？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Every registered activity is finished before System.exit(0) ends the
							// process.
							if (Constant.activityList != null
									&& Constant.activityList.size() > 0) {
								for (Activity activity : Constant.activityList) {
									activity.finish();
								}
							}
							System.exit(0);
							ActivityManager mActivityMgr = (ActivityManager) CenterActivity.this
									.getSystemService(Context.ACTIVITY_SERVICE);
							mActivityMgr.restartPackage(getPackageName());
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			AlertDialog alertDialog = builder.create();
			// The dialog is not cancelable, so back and outside touches don't close it. The key
			// listener swallows the search key, and other keys get default handling.
			alertDialog.setCancelable(false);
			alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					}
					return false;
				}
			});

			alertDialog.show();
			return true;
		}
		// Other key events are passed on to default key handling.
		return super.onKeyDown(keyCode, event);
	}	
}
