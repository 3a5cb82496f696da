package com.android.galravik;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.adapter.FilmPlAdapter;
import com.android.galravik.adapter.GalleryAdapter;
import com.android.galravik.bean.AttentionFilmList;
import com.android.galravik.bean.FilmCommentList;
import com.android.galravik.bean.FilmDataDetail;
import com.android.galravik.common.GetAttentionFilmList;
import com.android.galravik.common.GetFilmCommentGradeCount;
import com.android.galravik.common.GetFilmCommentList;
import com.android.galravik.common.GetFilmList;
import com.android.galravik.common.GetStagePictureList;
import com.android.galravik.common.SetAttentionFilm;
import com.android.galravik.common.WPWException;
import com.android.galravik.def.network.LoadBitmap;
import com.android.galravik.def.pojo.FilmPictureData;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.utils.Constant;
import com.android.galravik.utils.MyListView;
import com.android.galravik.utils.SysParamManage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 影片详情：影片信息、剧照、评论，可写评论、购票
 */
@SuppressLint("HandlerLeak")
public class MovieDetailActivity extends Activity {

	private String fmid;// 影片编号，"false"时按列表位置取影片
	private String filmflag;// "zzry"正在热映，"jjsy"即将上映
	private FilmDataDetail fd = null;
	private String filmid;
	private ImageView imgfilm;
	private TextView txtname, txtpf, txtdy, txtzy, txttype, txtpc, txttime, txtjuqing, txtpj;
	private Button btnbuy;
	private Gallery gallery;
	private GalleryAdapter galleryAdapter;
	private MyListView pllist;
	private List<FilmCommentList> fclist = null;
	private String[] gradecount = null;
	private Handler handler;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private boolean attention = false;// 即将上映的影片是否已想看

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constant.activityList.add(this);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		setContentView(R.layout.activity_moviedetail);
		((TextView) findViewById(R.id.title_TextView)).setText("影片详情");
		imgfilm = (ImageView) findViewById(R.id.image);
		txtname = (TextView) findViewById(R.id.textpianming);
		txtpf = (TextView) findViewById(R.id.textpingfen);
		txtdy = (TextView) findViewById(R.id.textdaoyan);
		txtzy = (TextView) findViewById(R.id.textzhuyan);
		txttype = (TextView) findViewById(R.id.film_type);
		txtpc = (TextView) findViewById(R.id.textpianchang);
		txttime = (TextView) findViewById(R.id.film_datetime);
		txtjuqing = (TextView) findViewById(R.id.juqing);
		txtpj = (TextView) findViewById(R.id.textView13);
		btnbuy = (Button) findViewById(R.id.buyimmediate);
		gallery = (Gallery) findViewById(R.id.film_gallery);
		pllist = (MyListView) findViewById(R.id.listpinglun);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.w_pic_100x100)
				.showImageForEmptyUri(R.drawable.w_pic_100x100)
				.showImageOnFail(R.drawable.w_pic_100x100)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		// 剧照
		galleryAdapter = new GalleryAdapter(this);
		gallery.setAdapter(galleryAdapter);
		gallery.setVisibility(View.GONE);
		// 在UI线程创建，后台线程查询完毕后通过消息更新界面
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 按编号查询影片完毕
				case 1:
					if (msg.obj != null) {
						fd = (FilmDataDetail) msg.obj;
						showFilm();
					} else {
						Toast.makeText(MovieDetailActivity.this, "查询影片信息失败!", Toast.LENGTH_SHORT).show();
					}
					break;
				// 评论查询完毕
				case 2:
					if (gradecount != null) {
						txtpj.setText("好评 " + gradecount[0] + "   中评 " + gradecount[1] + "   差评 " + gradecount[2]);
					}
					pllist.setAdapter(new FilmPlAdapter(MovieDetailActivity.this, fclist));
					break;
				// 剧照列表查询完毕
				case 3:
					List<FilmPictureData> fplist = (List<FilmPictureData>) msg.obj;
					galleryAdapter.setPicture(fplist);
					gallery.setVisibility(fplist.size() > 0 ? View.VISIBLE : View.GONE);
					break;
				// 一张剧照下载完毕，arg1为位置
				case 4:
					galleryAdapter.putBitmap(msg.arg1, (Bitmap) msg.obj);
					galleryAdapter.notifyDataSetChanged();
					break;
				// 查询评论失败
				case 5:
					Toast.makeText(MovieDetailActivity.this, "查询影片评论失败!", Toast.LENGTH_SHORT).show();
					break;
				// 想看列表查询完毕
				case 6:
					if (fd != null) {
						showFilm();
					}
					break;
				// 想看/取消想看完毕，arg1为1时已想看
				case 7:
					attention = msg.arg1 == 1;
					btnbuy.setText(attention ? "取消想看" : "想看");
					Toast.makeText(MovieDetailActivity.this, attention ? "想看成功!" : "取消想看成功!", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		setOnClick();
		initFilm();
		ExecutorService pool = Executors.newFixedThreadPool(1);
		pool.execute(new FilmDetailThread());
		pool.shutdown();
	}

	/**
	 * 取得影片：列表进入时按位置取，其他页面进入时按编号在热映、即将上映列表中查找，找不到时后台查询
	 */
	private void initFilm() {
		Bundle bun = getIntent().getExtras();
		fmid = bun.getString("fmid");
		filmflag = bun.getString("filmflag");
		if ("false".equals(fmid)) {
			List<FilmDataDetail> list = "zzry".equals(filmflag) ? Constant.TradeCore_Msg.ryfdlist
					: Constant.TradeCore_Msg.syfdlist;
			fd = list.get(Integer.valueOf(bun.getString("orderflag")));
		} else {
			filmid = fmid;
			fd = findFilm(Constant.TradeCore_Msg.ryfdlist, "zzry");
			if (fd == null) {
				fd = findFilm(Constant.TradeCore_Msg.syfdlist, "jjsy");
			}
		}
		if (fd != null) {
			filmid = fd.getFilmID();
			showFilm();
		}
	}

	private FilmDataDetail findFilm(List<FilmDataDetail> list, String flag) {
		if (list != null) {
			for (FilmDataDetail f : list) {
				if (fmid.equals(f.getFilmID())) {
					filmflag = flag;
					return f;
				}
			}
		}
		return null;
	}

	// 设置页面数据
	private void showFilm() {
		imageLoader.displayImage(fd.getPictureUrl(), imgfilm, options);
		txtname.setText(fd.getFilmName());
		txtpf.setText(fd.getScores() + "分");
		txtdy.setText("导演：" + text(fd.getDirector()));
		txtzy.setText("主演：" + text(fd.getMainperformer()));
		txttype.setText("类型：" + text(fd.getStoryType()) + "  " + text(fd.getArea()) + "  " + text(fd.getLanguage()));
		txtpc.setText("片长：" + text(fd.getDuration()));
		String time = text(fd.getScreeningTime());
		txttime.setText("上映：" + (time.length() >= 10 ? time.substring(0, 10) : time));
		txtjuqing.setText(fd.getDescription());
		// 即将上映的影片不能购票，按钮同海报页为想看/取消想看
		if ("jjsy".equals(filmflag)) {
			attention = false;
			if (Constant.TradeCore_Msg.attentionlist != null) {
				for (AttentionFilmList att : Constant.TradeCore_Msg.attentionlist) {
					attention |= att.getFilmID().equals(fd.getFilmID());
				}
			}
			btnbuy.setText(attention ? "取消想看" : "想看");
		}
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	// 设置监听
	private void setOnClick() {
		((ImageButton) findViewById(R.id.titleBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 标志返回页面
				Constant.showwait = true;
				finish();
			}
		});
		// 剧情简介全文
		findViewById(R.id.moretext).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fd == null || fd.getDescription() == null || "".equals(fd.getDescription())) {
					Toast.makeText(MovieDetailActivity.this, "此影片没有剧情简介！", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("description", fd.getDescription());
				intent.setClass(MovieDetailActivity.this, CinemaFilterAct1.class);
				startActivityForResult(intent, 0);
			}
		});
		// 写评论
		findViewById(R.id.btnpinglun).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 检验用户是否登录
				Guest loginpeople = Constant.getGuest(MovieDetailActivity.this, MovieDetailActivity.this, "影片评论");
				if (loginpeople == null || "".equals(loginpeople.getType())) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("filmid", filmid);
				intent.putExtra("loginpeople", loginpeople);
				intent.setClass(MovieDetailActivity.this, MovieFilmPlActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		// 购票：选择上映该影片的影院；即将上映：想看/取消想看
		btnbuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("jjsy".equals(filmflag)) {
					final Guest loginPeople = Constant.getGuest(MovieDetailActivity.this, MovieDetailActivity.this, "想看影片");
					if (!TextUtils.isEmpty(loginPeople.getType())) {
						ExecutorService pool = Executors.newFixedThreadPool(1);
						pool.execute(new AttentionThread(loginPeople, !attention));
						pool.shutdown();
					}
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("filmid", filmid);
				intent.setClass(MovieDetailActivity.this, CinemaActivity.class);
				startActivityForResult(intent, 0);
			}
		});
	}

	// 发表评论成功后重新查询评论
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			ExecutorService pool = Executors.newFixedThreadPool(1);
			pool.execute(new Runnable() {
				@Override
				public void run() {
					getComment();
				}
			});
			pool.shutdown();
		}
	}

	/**
	 * 后台查询影片(按编号进入且列表中没有时)、评论和剧照
	 */
	class FilmDetailThread extends Thread {
		@Override
		public void run() {
			if (fd == null) {
				FilmDataDetail film = null;
				try {
					List<FilmDataDetail> list = GetFilmList.getFilmList("", filmid,
							SysParamManage.getPram_City_ID(MovieDetailActivity.this), "");
					if (list != null && list.size() > 0) {
						film = list.get(0);
					}
				} catch (WPWException e) {
					e.printStackTrace();
				}
				handler.obtainMessage(1, film).sendToTarget();
			}
			Guest guest = Preference.getGuest(MovieDetailActivity.this);
			if ("jjsy".equals(filmflag) && !TextUtils.isEmpty(guest.getType())) {
				try {
					Constant.TradeCore_Msg.attentionlist = GetAttentionFilmList.getAttentionFilmList(guest.getUserID());
					handler.sendEmptyMessage(6);
				} catch (WPWException e) {
					e.printStackTrace();
				}
			}
			getComment();
			getPictures();
		}
	}

	/**
	 * 想看(add为true)或取消想看，并更新当前的想看列表
	 */
	class AttentionThread extends Thread {
		private Guest loginPeople;
		private boolean add;

		AttentionThread(Guest loginPeople, boolean add) {
			this.loginPeople = loginPeople;
			this.add = add;
		}

		@Override
		public void run() {
			try {
				SetAttentionFilm.setAttentionFilm(filmid, loginPeople.getUserID(),
						add ? Constant.attention : Constant.unattention);
			} catch (WPWException e) {
				e.printStackTrace();
				return;
			}
			List<AttentionFilmList> list = Constant.TradeCore_Msg.attentionlist;
			if (list != null) {
				for (int i = list.size() - 1; i >= 0; i--) {
					if (list.get(i).getFilmID().equals(filmid)) {
						list.remove(i);
					}
				}
				if (add) {
					AttentionFilmList af = new AttentionFilmList();
					af.setFilmID(filmid);
					list.add(af);
				}
			}
			handler.obtainMessage(7, add ? 1 : 0, 0).sendToTarget();
		}
	}

	// 查询评论和各等级评论数
	private void getComment() {
		try {
			fclist = GetFilmCommentList.getFilmCommentList(filmid, "0", "5", "4");
			gradecount = GetFilmCommentGradeCount.getFilmCommentGradeCount(filmid);
			handler.sendEmptyMessage(2);
		} catch (WPWException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(5);
		}
	}

	// 查询剧照并逐张下载
	private void getPictures() {
		List<FilmPictureData> fplist = new ArrayList<FilmPictureData>();
		try {
			fplist = GetStagePictureList.getStagePictureList(filmid);
		} catch (WPWException e) {
			e.printStackTrace();
		}
		handler.obtainMessage(3, fplist).sendToTarget();
		for (int i = 0; i < fplist.size(); i++) {
			FilmPictureData fp = fplist.get(i);
			Bitmap bm = LoadBitmap.getImage(fp.getPictureUrl(), false);
			if (bm != null) {
				fp.setImg(bm);
				handler.obtainMessage(4, i, 0, bm).sendToTarget();
			}
		}
	}

	// 点击物理返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Constant.showwait = true;
		}
		return super.onKeyDown(keyCode, event);
	}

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
