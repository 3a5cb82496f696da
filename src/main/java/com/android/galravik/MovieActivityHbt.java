/*
 * Shows films in a swipeable gallery: ad banners first, then the films listed in ryfdlist, with a
 * tab that hands off to MovieActivity for the upcoming ("jjsy") list. Film lists, the ad list and
 * the attention list all live in shared static state on Constant.TradeCore_Msg. When a list is
 * missing, a single-task pool runs a worker thread that fills it and posts a message to handthing,
 * which rebuilds the gallery adapter on the UI thread. Selecting a gallery item stores curpositon,
 * which the buy button, item clicks and the attention workers read later. The "want to see" toggle
 * runs AddOftenThread, which calls SetAttentionFilm, updates the local attention list and posts
 * message 4 or 5 so the handler can flip the button label.
 */
package com.android.galravik;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.activity.BaseActivity;
import com.android.galravik.adapter.ImageAdapter;
import com.android.galravik.bean.AttentionFilmList;
import com.android.galravik.bean.FilmDataDetail;
import com.android.galravik.common.GetAttentionFilmList;
import com.android.galravik.common.GetFilmList;
import com.android.galravik.common.SetAttentionFilm;
import com.android.galravik.common.WPWException;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.utils.Constant;
import com.android.galravik.utils.MoveBg;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In "zzry" mode, gallery positions below hbSize are ads from hbAdManageList and the rest map to
 * ryfdlist at position minus hbSize; in any other mode, positions index syfdlist directly.
 */
@SuppressLint("HandlerLeak")
public class MovieActivityHbt extends BaseActivity implements View.OnClickListener {

	public static final String MYTAG = "msg";
 
	/**
	 * Sliding highlight behind the two tab buttons; startLeft holds its current x offset, 0 under
	 * btnry and bgImage's width under btnsy, and is passed as the start point of the next slide.
	 */
	private TextView bgImage;
	private int startLeft = 0;
	private Button btnry;
	private Button btnsy;
 
	private Gallery gallery;
 
	/**
	 * Screen size in pixels, used to size the title bar (h/10), the tab buttons (w/4 by h/16) and
	 * each gallery image (full width w).
	 */
	private int w, h ;
	/**
	 * "zzry" or "jjsy"; decides which list the selection handler reads and what the buy button
	 * does.
	 */
	public String filmflag = "zzry";
 
	private TextView textfname;
	private TextView textggc;
 

	private Button buyimmedite;
	private Handler handthing;
 	/**
 	 * Static, so the value survives into later instances; the worker threads and handler case 3
 	 * read it to find the selected film in syfdlist.
 	 */
 	private static int curpositon = 0;
 	/**
 	 * Number of ad entries at the front of the gallery, 0 when the ad list is null; with 2 ads,
 	 * position 5 maps to ryfdlist index 3.
 	 */
 	private int hbSize = 0 ;
 	/**
 	 * True when the selected film is in the attention list; the buy button reads it to choose
 	 * between removing ("1") and adding ("2").
 	 */
 	private static boolean curfilmAttention =false;
 	
 	Activity thisactivty= this;
 
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "2001");
		
		// The loader must be initialised before any ImageAdapter built below uses it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		h = Constant.getScreenHeight(this);
		w = Constant.getScreenWidth(this);
		
	 	setContentView();
		createNavMenu();
 
		ImageButton btnhbt = (ImageButton) findViewById(R.id.skiphome);
		ImageButton btnqd = (ImageButton) findViewById(R.id.titleBack);
		
		RelativeLayout title_RelativeLayout = (RelativeLayout) findViewById(R.id.title_RelativeLayout);
		// Title bar height is one tenth of screen height, e.g. 192 px on a 1920 px screen; passing
		// -1 as the anchor turns the CENTER_HORIZONTAL rule on.
		RelativeLayout.LayoutParams lptitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,h / 10);
		lptitle.addRule( RelativeLayout.ALIGN_PARENT_TOP);
		lptitle.addRule( RelativeLayout.CENTER_HORIZONTAL ,-1);
		title_RelativeLayout.setLayoutParams(lptitle);
		
		btnqd.setBackgroundResource(R.drawable.wp_titlebj);
		btnry = (Button) findViewById(R.id.button_1);
		btnsy = (Button) findViewById(R.id.button_2);
    
		textfname = (TextView) findViewById(R.id.textmoivename);

		textggc =  (TextView) findViewById(R.id.textggc);
		buyimmedite = (Button) findViewById(R.id.buyimmediate);
		buyimmedite.setText("立即购票");
		
		
		if(Constant.TradeCore_Msg.hbAdManageList!=null){
			hbSize = Constant.TradeCore_Msg.hbAdManageList.size();
		}
		
		bgImage = (TextView) findViewById(R.id.bg_img);
 

		btnry.setWidth(this.w / 4);
		btnry.setHeight(this.h / 16);
		btnsy.setWidth(this.w / 4);
		btnsy.setHeight(this.h / 16);
		btnry.setOnClickListener(this);
		btnsy.setOnClickListener(this);


		// imgmovie and home_bottom_home_tv are not declared here, so they come from the base
		// class; this highlights the movie tab in the bottom bar.
		imgmovie.setBackgroundResource(R.drawable.wp_22_yingpianhuangse);
		home_bottom_home_tv.setTextColor(getResources().getColor(R.color.juse));
		 
 
		buyimmedite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	 
 
				if (filmflag.equals("zzry")) {
					Intent intent = new Intent();
					// Gallery position minus ad count gives the film index: with hbSize 2 and
					// curpositon 3 this reads ryfdlist.get(1).
					intent.putExtra("filmid", Constant.TradeCore_Msg.ryfdlist.get(curpositon-hbSize).getFilmID());
					intent.setClass(MovieActivityHbt.this, CinemaActivity.class);
					startActivityForResult(intent, 0);
				} else {
					
					// A null guest, or one whose type is an empty string, means nobody is logged
					// in, and both cases stop here.
					Guest loginPeople = Constant.getGuest(MovieActivityHbt.this, MovieActivityHbt.this, "想看影片");
					if(loginPeople==null){
						return ;
					}
					
					if( "".equals(loginPeople.getType())){
						//未登录返回
						return ;
					}
					//已经登录后
					
					
					try {
					
					
						// One-thread pool runs the single worker, and shutdown lets it finish that
						// task and then end; "1" removes the film from the attention list, "2"
						// adds it.
						if(curfilmAttention){
							ExecutorService pool = Executors.newFixedThreadPool(1);
							Thread t = new AddOftenThread("1" ,loginPeople);
							pool.execute(t);
		 					pool.shutdown();
						}else{
							ExecutorService pool = Executors.newFixedThreadPool(1);
							Thread t = new AddOftenThread("2",loginPeople);
							pool.execute(t);
		 					pool.shutdown();
						}
		 
 					} catch (Exception e) {
						// Duration value 1 equals Toast.LENGTH_LONG.
						Toast.makeText(thisactivty.getApplicationContext(), "出错!", 1).show(); 
 					}

				}
			}
		});

		gallery = (Gallery) findViewById(R.id.gallery1);
		

		// With no cached films, YpThread("1") fetches them off the UI thread and posts message 1
		// so the adapter is set later; otherwise the adapter is set at once from the cached list.
		if (Constant.TradeCore_Msg.ryfdlist == null || Constant.TradeCore_Msg.ryfdlist.size()==0) {
			ExecutorService pool = Executors.newFixedThreadPool(1);
			Thread t1 = new YpThread("1");
			pool.execute(t1);
			pool.shutdown();
		} else {
			
		 
			ImageAdapter imageadp = new ImageAdapter(this,this,filmflag,imageLoader,gallery) ;
			gallery.setAdapter(imageadp );
		}
		
		

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int index, long id) {
				// Saved for the buy button, the item click check and the attention workers.
				curpositon = index ;
				ImageView imageView = (ImageView) view.findViewById(R.id.imagehbt);
				// Stretches the centred image to full screen width and the gallery's current
				// height.
				int j = gallery.getHeight();
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						w, j));

				view.setPadding(10, 10, 10, 0);
				
				if (filmflag.equals("zzry")) {
					// Ads hide the buy button and show only the ad name; films show name, comment
					// text and the button.
					if(index<hbSize){
						textfname.setText("");
						textggc.setText(Constant.TradeCore_Msg.hbAdManageList.get(index).getADName());
						buyimmedite.setVisibility(Button.GONE);
 					}else{
						textfname.setText(Constant.TradeCore_Msg.ryfdlist.get(index-hbSize).getFilmName());
						textggc.setText(Constant.TradeCore_Msg.ryfdlist.get(index-hbSize).getClientcinecism());
						buyimmedite.setVisibility(Button.VISIBLE);
					}

					
				} else {
					// When the attention list is still null, isAttention starts a fetch and
					// returns false; handler case 3 later corrects the label.
					if(isAttention(Constant.TradeCore_Msg.syfdlist.get(index).getFilmID())){
						curfilmAttention = true;
						buyimmedite.setText("取消想看");
					}else{
						curfilmAttention = false;
						buyimmedite.setText("想看");
					}
					
					textfname.setText(Constant.TradeCore_Msg.syfdlist.get(index).getFilmName());
					// Reads characters 0-3, 5-6 and 8-9 as year, month and day, so a non-null
					// value shorter than 10 characters throws StringIndexOutOfBoundsException;
					// null is passed to setText unchanged.
					String data = Constant.TradeCore_Msg.syfdlist.get(index).getScreeningTime();
					if(data!=null){
						String y = data.substring(0,4);
						String m = data.substring(5,7);
						String d = data.substring(8,10);
						 
						
						data = y + "年"+ m + "月" + d + "日上映";
						 
					}
					textggc.setText(data);
					
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				
				// A click on an item other than the current selection does nothing here; only the
				// already-selected item opens the ad page or film details.
				if(curpositon==position){
 				 
					if(position<hbSize){
						String url = Constant.TradeCore_Msg.hbAdManageList.get(position).getLinkURL();
 
						Intent intent = new Intent();
						intent.putExtra("tittle", "详情");
						intent.putExtra("urlz", url);
						intent.setClass(MovieActivityHbt.this, BrowserActivity.class);
						startActivityForResult(intent, 0);
					}
					else
					{
						Intent intent = new Intent();
						// The film index is passed as a string, with the ad offset already
						// removed.
						intent.putExtra("orderflag", String.valueOf( position -hbSize ) );
						intent.putExtra("filmflag", filmflag);
						intent.putExtra("fmid", "false");
						intent.setClass(MovieActivityHbt.this, MovieDetailActivity.class);
						startActivityForResult(intent, 0);
					}
				}
			}
		});
		
		btnhbt.setImageResource(R.drawable.wp_22_caidanlogo);
		 
		// Switches to the list layout; finish() does not stop this method, so the two Constant
		// mode fields below are still set.
		btnhbt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
 
				Intent intent = new Intent();
 
				intent.setClass(MovieActivityHbt.this,
						MovieActivity.class);
				startActivityForResult(intent, 0);
				finish();
				
				Constant.isHbtStyle =0 ;
				Constant.CURR_MODE = "LB";
			}
		});

		// Built on the UI thread with no Looper argument, so messages from workers run on the main
		// thread: 1 and 2 rebuild the adapter after a fetch, 3 follows an attention-list fetch, 4
		// and 5 follow a remove or add.
		handthing = new Handler() {

			@Override
			public void handleMessage(Message msg) {
			 
				
				switch (msg.what) {
				case 1:
 					ImageAdapter imageadp = new ImageAdapter(MovieActivityHbt.this,MovieActivityHbt.this,filmflag,imageLoader,gallery) ;
 					gallery.setAdapter(imageadp );
					break;
				case 2:
 					ImageAdapter imageadp1 = new ImageAdapter(MovieActivityHbt.this,MovieActivityHbt.this,filmflag,imageLoader,gallery) ;
 					gallery.setAdapter(imageadp1 );
					break;
				case 3:
 					// Each non-matching entry sets false and a match sets true and breaks, so the
 					// final state is true only if some entry matches the film at curpositon in
 					// syfdlist.
 					if(Constant.TradeCore_Msg.attentionlist!=null && Constant.TradeCore_Msg.attentionlist.size()>0){
						for (AttentionFilmList att: Constant.TradeCore_Msg.attentionlist) {
							if(att.getFilmID().equals(Constant.TradeCore_Msg.syfdlist.get(curpositon).getFilmID())){
								 curfilmAttention = true;
								 buyimmedite.setText("取消想看");
								 break;
							}else{
								curfilmAttention = false;
								buyimmedite.setText("想看");
							}
						}
					}else{
						curfilmAttention = false;
						buyimmedite.setText("想看");
					}
					break;
				case 4:
					curfilmAttention = false;
					buyimmedite.setText("想看");
					Toast.makeText(thisactivty.getApplicationContext(), "取消想看成功!", 0).show(); 
					break;
				case 5:
					curfilmAttention = true;
					buyimmedite.setText("取消想看");
					Toast.makeText(thisactivty.getApplicationContext(), "想看成功!", 0).show(); 
					break;
				default:
					break;
				}
			}
		};

	}
	
	/**
	 * 更新当前AttentionList，统一
	 * @param isatt true: add, false: remove
	 */ 
	private void updateAttention(String filmid,boolean isatt){
		
		// Does nothing when the list is null; breaking right after remove keeps the for-each loop
		// from advancing over a modified list, which would throw ConcurrentModificationException;
		// an add does not check for an existing entry.
		if(Constant.TradeCore_Msg.attentionlist!=null){
			if(!isatt){
				for(AttentionFilmList att:Constant.TradeCore_Msg.attentionlist){
					if(att.getFilmID().equals(filmid)){
						Constant.TradeCore_Msg.attentionlist.remove(att);
						break;
					}
					
				}
			}else{
				AttentionFilmList af= new AttentionFilmList();
				af.setFilmID(filmid);
				Constant.TradeCore_Msg.attentionlist.add(af);
				
			}
			
		}
		
	}
	
	
	/**
	 * Scans the cached attention list; if it is null, starts WantSeeThread to load it and returns
	 * false for now.
	 */
	private boolean isAttention(String filmid) {
		 
		if(Constant.TradeCore_Msg.attentionlist!=null){
			for(AttentionFilmList att: Constant.TradeCore_Msg.attentionlist){
				if(att.getFilmID().equals(filmid))
					return true;
			}
		}else{
			ExecutorService pool = Executors.newFixedThreadPool(1);
			Thread t = new WantSeeThread();
			pool.execute(t);
			pool.shutdown();
		}
		return false;
	}
	
	/**
	 * Looper.prepare lets Toast run on this background thread; message 3 is posted whether the
	 * fetch succeeded, threw or was skipped for no network.
	 */
	class WantSeeThread extends Thread {
 
		public WantSeeThread() {
		}

		@Override
		public void run() {
			Looper.prepare();
			try {
				Guest loginPeople = Preference.getGuest(MovieActivityHbt.this);
				if(Constant.isNetworkAvailable(MovieActivityHbt.this)){
					Constant.TradeCore_Msg.attentionlist = GetAttentionFilmList.getAttentionFilmList(loginPeople.getUserID());
				}else{
					Toast.makeText(MovieActivityHbt.this, "网络不通畅...", Toast.LENGTH_SHORT).show();
				}
			} catch (WPWException e) {
				e.printStackTrace();
			}
			handthing.sendEmptyMessage(3);
		}
	}
	

	/**
	 * "1" fills ryfdlist and posts 1, "2" fills syfdlist and posts 2; any other value does
	 * nothing.
	 */
	class YpThread extends Thread {
		 
		String citycode;
		String filmtype;

		public YpThread(String filmflag) {
			this.filmtype = filmflag;
		}

		@Override
		public void run() {
			Looper.prepare();
			if (filmtype.equals("1")) {
				Constant.TradeCore_Msg.ryfdlist = getFilmData(filmtype,"",Constant.citycode,"");
				
				handthing.sendEmptyMessage(1);
				
			} else if (filmtype.equals("2")) {
				Constant.TradeCore_Msg.syfdlist =getFilmData(filmtype,"",Constant.citycode,"");
				handthing.sendEmptyMessage(2);
			}
		}
	}

	@Override
	protected int getViewId() {

		return R.layout.activity_moviehbt;
	}

	@Override
	protected String getPageTitle() {
		return "";
	}

	/**
	 * btnry slides the highlight back to 0 and shows the "zzry" gallery, fetching first if needed;
	 * btnsy slides it by its own width, then opens MovieActivity with filmflag "jjsy" and finishes
	 * this activity.
	 */
	@Override
	public void onClick(View v) {
		if (v == btnry) {
			Constant.CURR_PAGE = "ZZRY";
			buyimmedite.setText("立即购票");
			MoveBg.moveFrontBg(bgImage, startLeft, 0, 0, 0);
			startLeft = 0;

			filmflag = "zzry";
		 
 
			if (Constant.TradeCore_Msg.ryfdlist == null || Constant.TradeCore_Msg.ryfdlist.size()==0) {
				ExecutorService pool = Executors.newFixedThreadPool(1);
				Thread t1 = new YpThread("1");
				pool.execute(t1);
				pool.shutdown();
			} else {
				ImageAdapter imageadp = new ImageAdapter(this,this,filmflag,imageLoader,gallery) ;
				gallery.setAdapter(imageadp );
			}

		} else if (v == btnsy) {
			Constant.CURR_PAGE = "JJSY";
			MoveBg.moveFrontBg(bgImage, startLeft, bgImage.getWidth(), 0, 0);
			startLeft = bgImage.getWidth();

			filmflag = "jjsy";
 
 		 
			Intent intent = new Intent();
			intent.putExtra("filmflag", "jjsy");
			intent.setClass(MovieActivityHbt.this, MovieActivity.class);
			startActivityForResult(intent, 0);
			finish();
		}
	}
	

	/**
	 * If GetFilmList throws WPWException, the empty list created first is returned, so callers get
	 * an empty list rather than the exception.
	 */
	private List<FilmDataDetail> getFilmData(String FilmType ,String FilmID ,String CityID ,String CinemaID){
		 
		List<FilmDataDetail> fdlist= new ArrayList<FilmDataDetail>();
			try {
				fdlist = GetFilmList.getFilmList(FilmType,FilmID,CityID,CinemaID );
			} catch (WPWException e) {
				e.printStackTrace();
			}

		return  fdlist ;

	}

	/**
	 * Only the first back-key event (repeat count 0) opens the exit dialog, and returning true
	 * stops the default back action.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您要退出网票网吗？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Confirming finishes every activity recorded in
							// Constant.activityList, then ends the process with System.exit(0).
							if(Constant.activityList!=null && Constant.activityList.size()>0){
								for (Activity activity : Constant.activityList) {
									activity.finish();
								}
							}
							System.exit(0);
						}
					});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog alertDialog = builder.create();
			// The dialog cannot be dismissed by back, and the key listener consumes the search
			// key, so only the two buttons close it.
			alertDialog.setCancelable(false);
			alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						return true;
					} else {
						return false;
					}
				}
			});
			alertDialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * type "1" sends Constant.unattention for the film at curpositon in syfdlist, and any other
	 * value sends Constant.attention; the local list update and message 4 or 5 follow whether or
	 * not the call threw.
	 */
	class AddOftenThread extends Thread {
		String type ; 
		Guest loginPeople ;
		public AddOftenThread(String type  , Guest loginPeople) {
			this.type = type ;
			this.loginPeople = loginPeople ;
		}

		@Override
		public void run() {
			Looper.prepare();
			if(type.equals("1")){
	 			try {
					SetAttentionFilm.setAttentionFilm(Constant.TradeCore_Msg.syfdlist.get(curpositon).getFilmID(), loginPeople.getUserID(), Constant.unattention);
				} catch (WPWException e) {
					e.printStackTrace();
				}
	 			updateAttention(Constant.TradeCore_Msg.syfdlist.get(curpositon).getFilmID(), false);
				handthing.sendEmptyMessage(4);
			}else{
 				try {
					SetAttentionFilm.setAttentionFilm(Constant.TradeCore_Msg.syfdlist.get(curpositon).getFilmID(), loginPeople.getUserID(), Constant.attention);
				} catch (WPWException e) {
					e.printStackTrace();
				}
				updateAttention(Constant.TradeCore_Msg.syfdlist.get(curpositon).getFilmID(), true);
				handthing.sendEmptyMessage(5);
 			}
		}
	}
	
	/**
	 * Analytics onResume and onPause calls are paired with the activity lifecycle so page time is
	 * recorded.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
