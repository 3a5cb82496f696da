/*
 * Shows one cinema passed in through the launching intent, with a list of its comments. From here
 * the user can open the cinema's introduction or bus route, call it, write a comment or load more
 * comments. onCreate reads the intent data through setCdetailData before wiring the views, then
 * creates the main-thread handler that later redraws the list. Comment reloads run on a one-off
 * worker thread (getNPlThread), which overwrites the shared cplist field and then posts message 1
 * to handler. The handler, on the main thread, rebuilds the adapter and resizes the list.
 */
package com.android.galravik;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.adapter.CinemaPlAdapter;
import com.android.galravik.bean.CinemaCommentList;
import com.android.galravik.bean.CinemaList;
import com.android.galravik.common.GetCinemaCommentList;
import com.android.galravik.common.WPWException;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.utils.Constant;
import com.android.galravik.utils.MyListView;
import com.android.galravik.utils.MyScrollView;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * 影院详情
 */
@SuppressLint("HandlerLeak")
public class CinemaDetail extends Activity implements OnClickListener,OnGestureListener,OnTouchListener{
	private TextView txtcname,txtjyjt,txtlxyjt,txtms;
	private LinearLayout linms;
	private CinemaList cl=null;
	private String CinemabusLine,Description;
	private ImageView img3d,imggw,imgcy,txtdh,imgxpl,imageView5;
	private ImageButton titleBack;
	private MyListView pllist;
	private Handler handler;
	private LinearLayout linear5;
	private TextView textView3;
	/**
	 * Shared between the worker thread that refetches it in getComment and the main-thread handler
	 * that displays it; it starts as the list passed in the intent.
	 */
	private List<CinemaCommentList> cplist=null;
	private String cinemaid;
	/**
	 * How many comments to request; it starts at 5 and grows by 5 on each click handled by
	 * onClick, so the first such click asks for 10.
	 */
	private int plnumber =5;
	MyScrollView scrollView;
	 GestureDetector mGestureDetector;
	@Override
	public void onCreate(Bundle savedInstanceState)
	   {
	      super.onCreate(savedInstanceState);
	      // Registers this activity in the shared activity list kept by Constant.
	      Constant.activityList.add(this);
	      setContentView(R.layout.activity_cinemadetail); 
	      TextView texttitle=(TextView) findViewById(R.id.title_TextView);
	      titleBack=(ImageButton) findViewById(R.id.titleBack);
	      texttitle.setText("影院详情");
	      MobclickAgent.onEvent(this, "2002");
	      imgxpl=(ImageView) findViewById(R.id.textView10);
	      txtcname=(TextView) findViewById(R.id.textView1);
	      imgcy=(ImageView) findViewById(R.id.imageView10);
	      img3d=(ImageView) findViewById(R.id.imageView12);
	      imggw=(ImageView) findViewById(R.id.imageView9);
	      txtdh=(ImageView) findViewById(R.id.imageView2);
	      linms=(LinearLayout) findViewById(R.id.linearLayout3);
	      txtjyjt=(TextView) findViewById(R.id.textView5);
	      txtlxyjt=(TextView) findViewById(R.id.textView8);
	      txtms=(TextView) findViewById(R.id.textView17);
	      linear5=(LinearLayout) findViewById(R.id.linear5);
	      textView3=(TextView) findViewById(R.id.textView3);
	      imageView5=(ImageView) findViewById(R.id.imageView5);
	      // Must run before the adapter is created, since it fills cplist and cl from the intent
	      // extras that the adapter and the click listeners read.
	      setCdetailData(); 
	      pllist=(MyListView) findViewById(R.id.listView1);
	      pllist.setAdapter(new CinemaPlAdapter(this, cplist));
	      scrollView = (MyScrollView)findViewById(R.id.scrollView1);
	      setListViewHeightBasedOnChildren(pllist);
	      this.setOnClick();
	      // Created on the main thread without an explicit looper, so its messages run on the main
	      // thread; worker threads send message 1 here because only this thread may touch the list
	      // view.
	      handler =new Handler(){
	    	    public void handleMessage(Message msg){
	    		    switch(msg.what){
	    		       case 1:
	    		    	   // A failed or empty fetch leaves cplist empty, so the old adapter and
	    		    	   // its rows stay on screen instead of being cleared.
	    		    	   if(cplist!=null&&cplist.size()>0){
   	    		    		pllist.setAdapter(new CinemaPlAdapter(CinemaDetail.this, cplist));
   	    		    		setListViewHeightBasedOnChildren(pllist);
	    		    		}
	    		    	break;
	    		    }
	    	    	
	    	    }
	         };
	         // Touches on the scroll view reach this detector with the activity as its listener;
	         // every gesture callback returns false, so the touches are reported as unhandled and
	         // the scroll view keeps its normal scrolling.
	         mGestureDetector  =new GestureDetector(this); 
	         scrollView.setOnTouchListener(onTouchListener);
	         scrollView.setGestureDetector(mGestureDetector);
	   }
	//动态设置listview的高度
	private void setListViewHeightBasedOnChildren(ListView listView) {
	         // The list sits inside a scroll view, so it gets a fixed height covering all rows:
	         // each row view is built and measured with an unspecified spec, the heights are
	         // summed, and one divider height per row is added; 3 rows of 100 px with a 2 px
	         // divider give 300 + 3 × 2 = 306 px.
	         ListAdapter listAdapter = listView.getAdapter();   
	         if (listAdapter == null) {
	             return;
	         }
	         int totalHeight = 0;
	         int len = listAdapter.getCount();
	         for (int i = 0; i < len; i++) {
	             View listItem = listAdapter.getView(i, null, listView);
	             listItem.measure(0, 0);
	             totalHeight += listItem.getMeasuredHeight();
	         }
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount()));
			listView.setLayoutParams(params); 
			scrollView.smoothScrollBy(0, 0);
		}
	//设置监听
	public void setOnClick(){
		// These three views route to the activity's own onClick, which loads five more comments.
		linear5.setOnClickListener(this);
		textView3.setOnClickListener(this);
		imageView5.setOnClickListener(this);
		titleBack.setOnClickListener(new ImageButton.OnClickListener(){
			 public void onClick(View paramView){
				 CinemaDetail.this.finish();
			 }
		});
		txtjyjt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Null and empty count as missing; tzflag "0" makes CinemaIntroduction title the
				// page as the cinema introduction.
				if(Description==null||"".equals(Description))
				{
					Toast.makeText(CinemaDetail.this, "此影院没有影院简介！", Toast.LENGTH_LONG).show();
				}else{
				Intent intent=new Intent();
				intent.putExtra("tzflag", "0");
				intent.putExtra("detail", Description);
				intent.setClass(CinemaDetail.this, com.android.galravik.CinemaIntroduction.class);
				CinemaDetail.this.startActivityForResult(intent,0);
				}
			}
		});
		txtlxyjt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CinemabusLine==null||"".equals(CinemabusLine))
				{
					Toast.makeText(CinemaDetail.this, "此影院没有乘车路线！", Toast.LENGTH_LONG).show();
				}else{
				Intent intent=new Intent();
				// tzflag "1" makes CinemaIntroduction show the bus route title.
				intent.putExtra("tzflag", "1");
				intent.putExtra("detail", CinemabusLine);
				intent.setClass(CinemaDetail.this, com.android.galravik.CinemaIntroduction.class);
				CinemaDetail.this.startActivityForResult(intent,0);
				}
			}
		});
		txtdh.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A missing cinema and a missing number show the same message.
				if(cl!=null){
					if ((cl.getMobile()!=null)&&(!cl.getMobile().equals("")))
					{
					// ACTION_CALL places the call straight away rather than opening the dialer.
					Intent phoneIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+cl.getMobile())); 
					CinemaDetail.this.startActivity(phoneIntent);
					}else
                    {
						Toast.makeText(CinemaDetail.this, "该影院无预留电话", Toast.LENGTH_SHORT).show();
                    }
				   }else
	                  {
						Toast.makeText(CinemaDetail.this, "该影院无预留电话", Toast.LENGTH_SHORT).show();
	                  }
			}
		});
		imgxpl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 //检验用户是否登陆  
				  Guest loginpeople=Constant.getGuest(CinemaDetail.this, CinemaDetail.this, "影院评论"); 
				  // When Constant.getGuest yields null or a guest with an empty type, nothing
				  // opens.
				  if(loginpeople==null||"".equals(loginpeople.getType())){  
					  return;
				  }
				Intent intent=new Intent();
				intent.putExtra("loginpeople", loginpeople);
				// The comment screen is started for a result, so if it returns RESULT_OK,
				// onActivityResult reloads the comments.
				intent.putExtra("cinemaid", cinemaid);
				intent.setClass(CinemaDetail.this, com.android.galravik.CinemaPlActivity.class);
				CinemaDetail.this.startActivityForResult(intent,0);
			}
		});
		imgcy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three icons share one panel, so clicking any icon while it is open closes it
				// rather than switching text.
				if(linms.getVisibility()==View.GONE){
					// Only the exact string "1" counts as having the facility; any other value
					// shows the not-available text.
					if(cl.getIsRepast().equals("1")){
						txtms.setText("这里有好吃的，可以尽情用餐哦！");
					}else{
						txtms.setText("没有这个项目！");
					}
					linms.setVisibility(View.VISIBLE);
				}else{
					linms.setVisibility(View.GONE);
				}

			}
		});
		img3d.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(linms.getVisibility()==View.GONE){
					if(cl.getIsOcular().equals("1")){
						txtms.setText("这里有免费3D眼镜，可以使劲看！");
					}else{
						txtms.setText("没有这个项目！");
					}
					linms.setVisibility(View.VISIBLE);
				}else{
					linms.setVisibility(View.GONE);
					}
			}
		});
		imggw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(linms.getVisibility()==View.GONE){
					if(cl.getIsMall().equals("1")){
					 txtms.setText("这里是购物者的天堂");
					 }else{
						txtms.setText("没有这个项目！");
					 }
					linms.setVisibility(View.VISIBLE);
				}else{
					linms.setVisibility(View.GONE);
				}		
			}
		});
	}
	//设置页面数据
	@SuppressLint("ResourceAsColor")
	private void setCdetailData() {
		// The new instance is replaced at once by the intent extra; if "cinemadx" is absent, cl
		// becomes null and the text fields, cinemaid and the call icon's visibility stay as the
		// layout set them.
		cl=new CinemaList();
		cl=(CinemaList) getIntent().getSerializableExtra("cinemadx");
		cplist=(List<CinemaCommentList>) getIntent().getSerializableExtra("cinemapllist");
			if(cl!=null){
				CinemabusLine=cl.getCinemabusLine();
				Description=cl.getDescription();
				cinemaid=cl.getCinemaID();
				txtcname.setText(cl.getCinemaName());
				String moblie = cl.getMobile();
				// The call icon is hidden when the number is null or empty.
				if(moblie!=null && !moblie.equals("")){
					txtdh.setVisibility(View.VISIBLE);
				}else{
					txtdh.setVisibility(View.GONE);
				}
		}		
	}
	//重新从页面刷新数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child started from here that finishes with RESULT_OK causes a reload of the current
		// plnumber comments; other result codes do nothing.
		switch (resultCode) {
		case RESULT_OK:
				// A single-thread pool runs the task once, and shutdown lets the queued task
				// finish before the thread ends; the Thread subclass serves only as a Runnable
				// here and is never started itself.
				ExecutorService pool = Executors.newFixedThreadPool(1);
				Thread t = new getNPlThread();
				pool.execute(t);
				pool.shutdown();	
			break;
		default:
		}
	}
	
	class getNPlThread extends Thread{
		   public getNPlThread(){
			   super();
		   }  
		   public void run(){
			   // Gives the worker thread a looper, which creating the Toast in getComment's
			   // failure path requires.
			   Looper.prepare();
			   getComment();
		 	   // Sent after getComment returns, so the handler reads the freshly assigned cplist.
		 	   handler.sendEmptyMessage(1);
		   }
	    }
	public List<CinemaCommentList> getComment() {
		// Resetting to an empty list first means a WPWException leaves cplist empty, which the
		// handler treats as nothing new to show.
		cplist=new ArrayList<CinemaCommentList>();
		try {
			//评论
			cplist=GetCinemaCommentList.getCinemaCommentList(cl.getCinemaID(),"0",String.valueOf(plnumber),"4");
			} catch (WPWException e) {
			Toast.makeText(CinemaDetail.this, "查询影院评论失败!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	    return cplist;
	}
	@Override
	public void onClick(View v) {
		// Each click widens the request by five, and the whole list is fetched again and replaced
		// rather than appended to.
		plnumber+=5;
		ExecutorService pool = Executors.newFixedThreadPool(1);
		Thread t = new getNPlThread();
		pool.execute(t);
		pool.shutdown();
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	private OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Forwards each scroll view touch to the gesture detector; its false result leaves the
            // event to the scroll view.
            return mGestureDetector.onTouchEvent(event);
        }
    };
    @Override  
    protected void onResume() {  
        super.onResume();  
        // The analytics session is paired with the onPause call below.
        MobclickAgent.onResume(this);  
    }  
    @Override  
    protected void onPause() {  
        super.onPause();  
        MobclickAgent.onPause(this);  
    } 
	   
}
