/*
 * Shows one cinema's name, address and a horizontal gallery of films, and loads that cinema's
 * showtimes into a CinemaTimesFragment. initCinemaData reads the cinema, film list and chosen film
 * from intent extras before the gallery is built. Picking a film, day tab or price category
 * reloads the fragment through InitView or changeContent, passing filmid, the cinema ID and a
 * price label. Worker threads fetch comments or refresh the shared city cinema list, then post to
 * a main-thread Handler. That Handler opens the detail screen for what 1, and for what 2 shows
 * message and redraws the favourite star from cl's sortflag.
 */
package com.android.galravik;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.adapter.CfImageAdapter;
import com.android.galravik.bean.CinemaCommentList;
import com.android.galravik.bean.CinemaList;
import com.android.galravik.bean.FilmDataDetail;
import com.android.galravik.common.GetCinemaCommentList;
import com.android.galravik.common.GetCinemaList;
import com.android.galravik.common.WPWException;
import com.android.galravik.def.network.AssemblyInfo;
import com.android.galravik.def.network.DeleteOftenCinema;
import com.android.galravik.def.network.JsonParser;
import com.android.galravik.def.network.Parameters;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.Cinema;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.seat.SeatActivity;
import com.android.galravik.tabfragment.CinemaTimesFragment;
import com.android.galravik.utils.CinemaDataUtil;
import com.android.galravik.utils.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 影院信息页面
 * 
 */
@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CinemaMessage extends Activity {
	private ImageButton btnfh;// 返回键
	private ImageView btnxx;// 影院信息按钮
	private ImageView imgcq;// 常去影院标记
	private ImageView imgdt;// 导航按钮
	private TextView txtfdel;// 影片详情点击事件
	private TextView txtcname;// 影院名称
	private TextView caddress;// 影院地址
	private TextView txtfname;// 影片名称
	private TextView txtpf;// 影片评分
	private ArrayAdapter<String> adapter; // 价格选项适配器
	private Spinner spinner; // 价格分类选择框
	/**
	 * The view the spinner last reported as selected; null until the spinner's first selection
	 * callback, and its text supplies the price label for the day tabs.
	 */
	private TextView tv;
	/**
	 * Index in fdlist of the film whose ID matches the "filmid" extra; stays 0 when nothing
	 * matches and selects the gallery's starting item.
	 */
	private int wz = 0;
	/**
	 * ID of the film shown now, replaced on each gallery selection and read by the fragment calls
	 * and the film-detail click.
	 */
	private String filmid = "";
	/**
	 * Set by the favourite-cinema network callbacks and read by handler case 2, so it must be
	 * written before message 2 is sent.
	 */
	private String message = "";
	private String firprice = "网票价";
	private Button btnxz;
	private CinemaList cl;
	private RadioGroup radioGroup; // 今天、明天、以后
	private RadioButton radiotoday, radiotomorrow, radioafter;
	private List<FilmDataDetail> fdlist = null;// 传递的影片list
	protected ImageLoader imageLoader = ImageLoader.getInstance();// 图片加载
	private CinemaTimesFragment fragment;
	private List<CinemaCommentList> cplist = null;
	/**
	 * One Intent shared by every handler case 1, so its extras are overwritten on each comment
	 * lookup instead of starting empty.
	 */
	private Intent intent = new Intent();
	private Gallery gallery;
	private Handler handler;// 用于异步操作刷新UI
	/**
	 * Spinner positions index this array directly, so its order is the order of the dropdown
	 * entries.
	 */
	private String[] m = { "网票价", "VIP价", "兑换卡", "通票金卡", "通票银卡", "网票卡" }; // 价格分类
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constant.activityList.add(this);
		MobclickAgent.onEvent(this, "2007");
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		setContentView(R.layout.activity_cinemamessage);
		// 更新界面
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what 1 follows the comment lookup thread; what 2 follows a favourite add or
				// delete, either directly or after the cinema list refresh.
				switch (msg.what) {
				// 影院评论查询完毕后调用
				case 1:
					intent.putExtra("cinemadx", cl);
					intent.putExtra("cinemapllist", (Serializable) cplist);
					intent.setClass(CinemaMessage.this, CinemaDetail.class);
					CinemaMessage.this.startActivityForResult(intent, 0);
					break;
				// 显示提示信息,在设置常去影院时
				case 2:
					if (message != null && !message.equals(""))
						Toast.makeText(CinemaMessage.this, message,
								Toast.LENGTH_SHORT).show();
					if (cl != null) {
						// A sortflag of "a" marks the cinema as a favourite and picks the first
						// star drawable; any other value picks the second.
						if (cl.getSortflag().equals("a"))
							imgcq.setImageResource(R.drawable.wp_2425_xingjuse);
						else
							imgcq.setImageResource(R.drawable.wp_2425_xinghuise);
					}
					break;
				}
			}
		};
		// 标题
		((TextView) findViewById(R.id.title_TextView)).setText("影院信息");
		btnxx = (ImageView) findViewById(R.id.imageButton1);// 影院信息
		imgcq = (ImageView) findViewById(R.id.imageditu);// 常去影院标记
		imgdt = (ImageView) findViewById(R.id.imageView3);// 地图导航图标
		txtfdel = (TextView) findViewById(R.id.textView5);
		btnfh = (ImageButton) findViewById(R.id.titleBack);
		txtcname = (TextView) findViewById(R.id.textView1);
		caddress = (TextView) findViewById(R.id.textView2);
		txtfname = (TextView) findViewById(R.id.textView3);
		// 设置影片名称显示宽度为屏幕的1/4
		txtfname.setMaxWidth(Constant.getScreenWidth(this) / 4);
		txtpf = (TextView) findViewById(R.id.textView4);
		radiotoday = (RadioButton) findViewById(R.id.radio_today);
		radiotomorrow = (RadioButton) findViewById(R.id.radio_tomorrow);
		radioafter = (RadioButton) findViewById(R.id.radio_after);
		btnxz = (Button) findViewById(R.id.btnxz);
		// Must run before the gallery adapter is created, because it fills fdlist and wz, which
		// the adapter and setSelection use.
		initCinemaData();
		// 影片选择框
		gallery = (Gallery) findViewById(R.id.gallery2);
		CfImageAdapter imageadp = new CfImageAdapter(this, this, fdlist,
				imageLoader);
		gallery.setAdapter(imageadp);
		gallery.setSelection(Integer.valueOf(wz));
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
		// Shifts the double-width gallery left so items line up with the screen; with a 1080x1920
		// screen, left = -540 + 135 - 24 = -429 and width = 2160.
		int left = 0 - Constant.screenwidth / 2 + Constant.screenwidth / 8
				- Constant.screenheight / 80;
		mlp.setMargins(left, mlp.topMargin, 0, mlp.bottomMargin);
		mlp.width = Constant.screenwidth * 2;
		gallery.setLayoutParams(mlp);
		ImageView imageView = (ImageView) findViewById(R.id.imageView2);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
				.getLayoutParams();
		// Left margin derives from screen size too, e.g. 1080/8 - 1920/40 = 135 - 48 = 87 px for a
		// 1080x1920 screen.
		params.setMargins(Constant.screenwidth / 8
				- Constant.screenheight / 40, params.topMargin,
				params.rightMargin, params.bottomMargin);
		fragment = (CinemaTimesFragment) getFragmentManager().findFragmentById(
				R.id.times_fragment);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		// First load shows day 0 at the default price, and only runs when a cinema came in the
		// extras.
		if (cl != null)
			fragment.InitView(0, filmid, cl.getCinemaID(), firprice);
		setSpinner();
		setOnClick();
	}
	/**
	 * 设置事件
	 */
	private void setOnClick() {
		// 返回
		btnfh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the same shared flag as the hardware back key before closing.
				Constant.showwait = true;
				CinemaMessage.this.finish();
			}
		});

		// 设置常去影院
		imgcq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Guest loginPeople = Constant.getGuest(CinemaMessage.this,
						CinemaMessage.this, "影片评论");
				// Toggles the favourite only when a guest is returned and its type is non-empty.
				if (loginPeople != null && !"".equals(loginPeople.getType()))
					setCqCinema();
			}
		});

		// 导航
		imgdt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cl != null) {
					Intent intent = new Intent();
					List<CinemaList> clist = new ArrayList<CinemaList>();
					clist.add(cl);
					// The map screen receives a list holding just this cinema.
					intent.putExtra("cinemalist", (Serializable) clist);
					intent.setClass(CinemaMessage.this, CinemaMapActivity.class);
					CinemaMessage.this.startActivityForResult(intent, 0);
				} else
					Toast.makeText(CinemaMessage.this, "请选择影院！",
							Toast.LENGTH_SHORT).show();
			}
		});

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes fdlist, the same list handed to the gallery adapter.
				txtfname.setText(fdlist.get(position).getFilmName());
				txtpf.setText(" " + fdlist.get(position).getScores() + " 分");
				filmid = fdlist.get(position).getFilmID();
				if (tv != null)
					tv.setText(firprice);
				// If another day tab was checked, this fires checkedChangeListener, which calls
				// changeContent before the InitView call below reloads today at the default price.
				radiotoday.setChecked(true);
				fragment.InitView(0, filmid, cl.getCinemaID(), firprice);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		btnxz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// 传递影院ID
				if(cl != null)intent.putExtra("cinemaid", cl.getCinemaID());
				else{ intent.putExtra("cinemaid", "false");intent.putExtra("screeningplanno","false");}
				intent.setClass(CinemaMessage.this, SeatActivity.class);
				CinemaMessage.this.startActivityForResult(intent, 0);
			}
		});
		
		btnxx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A one-thread pool per click runs the comment task; shutdown lets its thread end
				// once the task completes.
				ExecutorService pool = Executors.newFixedThreadPool(1);
				Thread t = new getCinemaPlThread();
				pool.execute(t);
				pool.shutdown();

			}
		});
		
		txtfdel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 调用详细信息
				Intent intent = new Intent();
				if (filmid != null && !filmid.equals("")) {
					intent.putExtra("fmid", filmid);
					intent.setClass(CinemaMessage.this, MovieDetailActivity.class);
					CinemaMessage.this.startActivityForResult(intent, 0);
				} else
					Toast.makeText(CinemaMessage.this, "请选择影片！",
							Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 价格选择列表
	 */
	private void setSpinner() {
		spinner = (Spinner) findViewById(R.id.spinner);
		spinner.setVisibility(View.VISIBLE);
		spinner.setSelection(0);
		// 绑定价格分类到选择列表
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, m);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
					long id) {
				// pos maps straight into m, so the label passed on is the one shown in the
				// dropdown.
				String jg = m[pos];
				tv = (TextView) view;
				if (tv != null) {
					tv.setTextColor(getResources().getColor(R.color.blue));
					tv.setTextSize(14);
				}

				// Reloads whichever day tab is checked with the new price; with no tab checked,
				// nothing reloads.
				if (radiotoday.isChecked())
					fragment.InitView(0, filmid, cl.getCinemaID(), jg);
				else if (radiotomorrow.isChecked())
					fragment.InitView(1, filmid, cl.getCinemaID(), jg);
				else if (radioafter.isChecked())
					fragment.InitView(2, filmid, cl.getCinemaID(), jg);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}
	/**
	 * 初始加载数据
	 */
	private void initCinemaData() {
		// Expects the starting intent to carry extras; "filmid" may still be absent, leaving
		// filmid null.
		filmid = getIntent().getExtras().getString("filmid");
		CinemaList clcon = (CinemaList) getIntent().getSerializableExtra(
				"cinemacon");
		fdlist = (List<FilmDataDetail>) getIntent().getSerializableExtra(
				"fdlist");
		cl = (CinemaList) getIntent().getSerializableExtra("cinemalb");
		// A cinema sent as "cinemacon" takes precedence over one sent as "cinemalb".
		if (clcon != null)
			cl = clcon;
		if (cl != null && cl.getCinemaName() != null) {
			txtcname.setText(cl.getCinemaName());
			caddress.setText(cl.getAddress());
			// Only the favourite case changes the star here; otherwise the layout's image stays.
			if (cl.getSortflag().equals("a"))
				imgcq.setImageResource(R.drawable.wp_2425_xingjuse);
		}

		if (fdlist != null && filmid != null) {
			// The loop has no break, so the last match wins: IDs [A, B, A] with filmid A give wz =
			// 2.
			for (int i = 0; i < fdlist.size(); i++) {
				if (filmid.equals(fdlist.get(i).getFilmID())) {
					wz = i;
				}
			}
		}
	}

	/**
	 * 设置/取消常去影院
	 */
	private void setCqCinema() {
		if (cl != null) {
			// Acts as a toggle: a favourite ("a") is removed, anything else is added.
			if (cl.getSortflag().equals("a"))
				// 取消常去
				cancelOftenCinema();
			else
				// 添加常去
				addOftenCinema();
		}
	}

	/**
	 * 影院评论查询
	 */

	public List<CinemaCommentList> getComment() {
		// Runs on a worker thread; if the lookup throws WPWException, the empty list assigned here
		// is what case 1 passes on.
		cplist = new ArrayList<CinemaCommentList>();
		try {
			cplist = GetCinemaCommentList.getCinemaCommentList(cl.getCinemaID(),"0", "5",
					"4");
		} catch (WPWException e) {
			Toast.makeText(CinemaMessage.this, "查询影院评论失败!", Toast.LENGTH_SHORT)
					.show();
			e.printStackTrace();
		}

		return cplist;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	/**
	 * 添加常去影院
	 */
	private void addOftenCinema() {
		// One batched request adds this cinema and, when Preference holds an earlier favourite ID,
		// also deletes that one.
		List<Map> list = new ArrayList<Map>();
		String oftenCinemaId = Preference.getOftenCinemaId(this);
		Cinema cinema = new Cinema();
		cinema.setCinemaID(cl.getCinemaID());
		list.add(Parameters.AddOftenCinema(Preference.getGuestId(this), cinema));
		if (!TextUtils.isEmpty(oftenCinemaId))
			list.add(Parameters.DeleteOftenCinema(Preference.getGuestId(this),
					oftenCinemaId));

		AssemblyInfo asyncTask = new AssemblyInfo(
				new GalraVikNetRequestTask.GalraVikNetCallback() {
					@Override
					public void onCanceled() {
					}

					@Override
					public void onException(GalraVikNetException e) {
					}

					@Override
					public void onFinished(GalraVikNetResponse result) {
						// The first element of the response list is parsed and its "Data" field
						// becomes message.
						Map<String, Object> resultMap = JsonParser
								.parseMessageResult((JSONObject) ((List) result.result)
										.get(0));
						message = (String) resultMap
								.get("Data");
						if (message != null && !message.equals("")) {
							// On success the flag flips and the refresh thread later sends message
							// 2 to show the toast; on failure message 2 is sent at once; any other
							// text shows nothing.
							if (message.trim().equals("添加成功")) {
								cl.setSortflag("a");
								message = "添加常去影院成功";
								ExecutorService pool = Executors
										.newFixedThreadPool(1);
								Thread t = new CinemaInitAgainThread();
								pool.execute(t);
								pool.shutdown();
							}
							if (message.trim().equals("添加失败")) {
								message = "添加常去影院失败";
								handler.sendEmptyMessage(2);
							}
						}
					}
				}, list);
		asyncTask.execute();
	}

	/**
	 * 取消常去影院
	 */
	private void cancelOftenCinema() {
		List<Map> list = new ArrayList<Map>();
		if (cl != null) {
			String oftenCinemaId = cl.getCinemaID();
			if (!TextUtils.isEmpty(oftenCinemaId))
				list.add(Parameters.DeleteOftenCinema(
						Preference.getGuestId(this), oftenCinemaId));
		}
		DeleteOftenCinema asyncTask = new DeleteOftenCinema(
				new GalraVikNetRequestTask.GalraVikNetCallback() {
					@Override
					public void onCanceled() {

					}

					@Override
					public void onException(GalraVikNetException e) {

					}

					@Override
					public void onFinished(GalraVikNetResponse result) {
						Map<String, Object> resultParmas = new HashMap<String, Object>();
						// The delete task's result is used directly as a map holding the "Data"
						// text.
						resultParmas = (Map<String, Object>) result.result;
						message = (String) resultParmas
								.get("Data");
						// Same flow as adding: success clears the flag and refreshes the list
						// before the toast, failure posts message 2 right away.
						if (message.trim().equals("删除成功")) {
							cl.setSortflag("");
							message = "删除常去影院成功";
							ExecutorService pool = Executors
									.newFixedThreadPool(1);
							Thread t = new CinemaInitAgainThread();
							pool.execute(t);
							pool.shutdown();
						}
						if (message.trim().equals("删除失败")) {
							message = "删除常去影院失败";
							handler.sendEmptyMessage(2);
						}
					}
				}, Preference.getGuestId(this), cl.getCinemaID());
		asyncTask.execute();
	}

	// 点击物理返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press, not auto-repeats, sets the shared flag; the key is still passed on
		// so the activity closes as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Constant.showwait = true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 异步查询刷新影院数据
	 */
	class CinemaInitAgainThread extends Thread {
		public CinemaInitAgainThread() {
		}

		@Override
		public void run() {
			// Prepares a Looper so code on this worker thread that needs one, such as Toast
			// creation, can run.
			Looper.prepare();
			// 查询影院信息
			Constant.TradeCore_Msg.cmlist = getCinemaList(Constant.citycode,
					"", "", "","0","500");
			CinemaDataUtil.init(Constant.TradeCore_Msg.cmlist, CinemaMessage.this);
			CinemaDataUtil.sortList(Constant.TradeCore_Msg.cmlist,CinemaMessage.this);
			handler.sendEmptyMessage(2);
		}
	}
	// 异步调用影院评论
	class getCinemaPlThread extends Thread {
		public getCinemaPlThread() {
		}

		@Override
		public void run() {
			// Comments are fetched first, so cplist is filled before handler case 1 reads it.
			Looper.prepare();
			getComment();
			handler.sendEmptyMessage(1);
		}
	}

	// 地点查询 访问服务获取影院List
	private List<CinemaList> getCinemaList(String CityID, String FilmID,
			String CinemaID, String Isonline,String CurrentPage,String PageNum) {
		List<CinemaList> clist = new ArrayList<CinemaList>();
		try {
			// On WPWException the empty list made above is returned and the error is only printed.
			clist = GetCinemaList.getCinemaList(CityID, FilmID, CinemaID,
					Isonline,CurrentPage,PageNum);

		} catch (WPWException e) {
			e.printStackTrace();
		}
		return clist;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause to report this screen's active time to the analytics library.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The day tabs pass the price the spinner shows.
			String jg = tv != null ? tv.getText().toString() : firprice;
			// Each tab maps to day index 0, 1 or 2 and uses changeContent, while the gallery and
			// spinner use InitView.
			switch (checkedId) {
			case R.id.radio_today: {

				fragment.changeContent(0, filmid, cl.getCinemaID(), jg);
				break;

			}
			case R.id.radio_tomorrow: {

				fragment.changeContent(1, filmid, cl.getCinemaID(), jg);
				break;
			}
			case R.id.radio_after: {

				fragment.changeContent(2, filmid, cl.getCinemaID(), jg);
				break;
			}
			}
		}
	};
}
