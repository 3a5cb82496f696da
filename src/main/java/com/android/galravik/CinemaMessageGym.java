/*
 * Shows the details of one cinema and lets the user pick a viewing-code product, set a count from
 * 0 to 10 and go to order submission. The cinema and its product list come from the launching
 * Intent. setCinemaData sorts the products by price, highest first, and changeVsView fills up to
 * four product rows and wires their listeners. Those listeners write buycount, limitDatys, STPrice
 * and the shared Constant.ticket, and the purchase button reads all four back. The star icon adds
 * or removes the cinema as a favourite through network tasks. Worker threads reload data and post
 * to handler, which updates the UI on the main thread.
 */
package com.android.galravik;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.bean.CinemaCommentList;
import com.android.galravik.bean.CinemaList;
import com.android.galravik.bean.CinemaSupportVsCodeType;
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
import com.android.galravik.def.pojo.VSCodeOrder;
import com.android.galravik.bean.CinemaSupportVsCodeType;
import com.android.galravik.def.utils.ActivityCenter;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.utils.CinemaDataUtil;
import com.android.galravik.utils.Constant;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Suppresses lint warnings for the anonymous Handler subclass in onCreate and for the
 * SimpleDateFormat in getYouxiaoDate, which is built without an explicit Locale.
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class CinemaMessageGym extends Activity{
	// Star icon. It is drawn filled when cl's sort flag equals "a" and grey otherwise, and tapping
	// it toggles that state through setCqCinema.
	private ImageView imgcq;
	// Panel whose visibility flips between GONE and VISIBLE each time txtmasm is tapped.
	private LinearLayout gymsm;
	// Assigned at the end of onCreate, on the main thread. Message 1 opens the detail screen with
	// cplist. Message 2 shows the text in message and redraws the star.
	private Handler handler;
	private ImageView imagexj;
	// Replaced by getComment on a worker thread, then read by handler case 1 when it builds the
	// detail Intent.
	private List<CinemaCommentList> cplist = null;
	// Kept as a field, so each time handler case 1 runs it puts the same two extras onto this one
	// Intent and overwrites the earlier values.
	private Intent intent = new Intent();
	private TextView txtcname; 
	private TextView caddress;

	// Cinema shown on this screen. It comes from the "cinemalb" extra, or from "cinemacon" when
	// that extra is present. It stays null when both are missing.
	private CinemaList cl;
    // Products from the "cvslist" extra, sorted by descending price in setCinemaData. Only the
    // first four entries can get a row.
    private List<CinemaSupportVsCodeType> vslist;
    //记录用户点击了那种门票
    private VSCodeOrder ticket =new VSCodeOrder();
    // Day count, kept as a string, of the most recently opened product row. getYouxiaoDate turns
    // it into an expiry date, and it is also handed to the order screen. It stays "0" until a row
    // is opened.
    private String limitDatys="0";
    //购买的票数
    private int buycount = 0;
    // Taken from whichever product row was opened last and copied unchanged into the order data.
    private String STPrice = "";
    
	// Order matters here: the views that setCinemaData writes to are looked up first, and
	// setCinemaData must run before changeVsView because it fills vslist.
	@Override
     public void onCreate(Bundle savedInstanceState) {  
         super.onCreate(savedInstanceState);
         Constant.activityList.add(this);
         MobclickAgent.onEvent(this,"2006");
         setContentView(R.layout.activity_cinemamessagegyml);
         //修改头布局
 		TextView texttitle = (TextView) findViewById(R.id.title_TextView);
		ImageButton button = (ImageButton) findViewById(R.id.skiphome);
		ImageView imgxq = (ImageView) findViewById(R.id.imageView9);
		imgcq = (ImageView) findViewById(R.id.imageView10);
		ImageView imgdt=(ImageView) findViewById(R.id.imageView2);
		texttitle.setText("影院详情");
		ImageButton btnqd = (ImageButton) findViewById(R.id.titleBack);
		btnqd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Sets the same flag the back key sets in onKeyDown, so both ways of leaving this
			    // screen leave Constant.showwait set to true.
			    Constant.showwait = true;
                finish();
            }
        });
		txtcname=(TextView) findViewById(R.id.textView1);
		imagexj=(ImageView) findViewById(R.id.imageView1);
		caddress=(TextView) findViewById(R.id.textView11);
		
		gymsm=(LinearLayout) findViewById(R.id.linearLayout3);
		final TextView txtmasm=(TextView) findViewById(R.id.textView10);
		
		// If the "cvslist" extra is missing, vslist is null and the sort loop inside setCinemaData
		// fails on size(), so this screen needs that extra.
		setCinemaData();
		changeVsView();
		
		Button btnxz = (Button) findViewById(R.id.btnxz);
		btnxz.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   // Constant.ticket is rebuilt on every plus or minus press. buycount is reset to
				   // 0 whenever a row is opened, so an older ticket from another row cannot be
				   // submitted until plus is pressed again.
				   ticket =Constant.ticket;
                   if(ticket != null && buycount > 0)
                   {
                       ticket.setCinemaID(cl.getCinemaID());
                       ticket.setCinemaName(cl.getCinemaName());
                       ticket.setCityID(cl.getCityID());
                       ticket.setCityName(cl.getCityID());
                       // When no guest is returned, or its type is an empty string, the handler
                       // returns without a toast and the order screen is not opened.
                       Guest g = Constant.getGuest(CinemaMessageGym.this, CinemaMessageGym.this, "获取用户信息");
                       if(g == null || "".equals(g.getType()))
                       {
                           return ;
                       }
                       ticket.setMobile(g.getMobile());
                       // Price here holds the order total (count times unit price), not the unit
                       // price. For example, 3 codes at "25" give "75.0".
                       CinemaSupportVsCodeType mVsCodeTypeData = new CinemaSupportVsCodeType();
                       mVsCodeTypeData.setLimitDays(limitDatys);
                       mVsCodeTypeData.setPrice(ticket.getOrderPrice());
                       mVsCodeTypeData.setProductID(ticket.getProductID());
                       mVsCodeTypeData.setProductName(ticket.getProductName());
                       mVsCodeTypeData.setSTPrice(STPrice);
                       //进入支付界面
                       ActivityCenter.gotoSubmitCodeOrderActivity(CinemaMessageGym.this, "提交观影码",
                               false,cl ,mVsCodeTypeData,
                               Double.parseDouble(ticket.getOrderPrice()),buycount,limitDatys);
                   }
                   else
                   {
                      toastInfo("请选择您要购买的观影码类型！");
                   }
			}
		});
		
		//点击imgcq出发的事件  跟设置常去影院相关的事件
		imgcq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setCqCinema();
			}
		});
		
		// The map screen is given a list holding just this cinema, under the "cinemalist" extra.
		imgdt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cl!=null)
				{
					Intent intent = new Intent();
					List<CinemaList> clist = new ArrayList<CinemaList>();
					clist.add(cl);
					intent.putExtra("cinemalist", (Serializable) clist);
					intent.setClass(CinemaMessageGym.this, CinemaMapActivity.class);
					startActivityForResult(intent, 0);
				}
				else
				{
					 // Shown only when neither cinema extra was supplied, because that is the only
					 // case in which cl is null here.
					 Toast.makeText(CinemaMessageGym.this, "请选择影院！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		txtmasm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only GONE counts as hidden here: an INVISIBLE panel is treated as shown and is
				// set to GONE on the next tap.
				if(gymsm.getVisibility()==View.GONE)
				{
					gymsm.setVisibility(gymsm.VISIBLE);
				}
				else
				{
					gymsm.setVisibility(gymsm.GONE);
		     	}
			}
		});
		
		
		
		
		
		//点击imgxq出发的事件  跟影院详情相关的事件
		imgxq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh one-thread pool runs a single PlThread. Calling shutdown right away
				// still lets the queued task finish; it only stops the pool from taking new tasks.
				ExecutorService pool = Executors.newFixedThreadPool(1);
				Thread t1 = new PlThread();
				pool.execute(t1);
				pool.shutdown();
			}
		});
		
		
		// Created without a Looper argument on the main thread, so handleMessage runs on the UI
		// thread. That lets PlThread and CinemaInitAgainThread post results here from their
		// workers.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// setClass is called twice with the same target, so the second call has no
					// further effect.
					intent.putExtra("cinemadx", cl);
					intent.setClass(CinemaMessageGym.this, CinemaDetail.class);
					intent.putExtra("cinemapllist", (Serializable)cplist);
					intent.setClass(CinemaMessageGym.this, CinemaDetail.class);
					startActivityForResult(intent, 0);
					break;
					
				case 2:
					// message was last written by a favourite-toggle callback, which replaces the
					// server text with the text to display.
					if(message!=null && !message.equals(""))
					{
					  Toast.makeText(CinemaMessageGym.this, message, Toast.LENGTH_SHORT).show();
					}
			
					if(cl!=null)
					{
						// getSortflag must not return null here, or equals throws.
						if(cl.getSortflag().equals("a"))
						{
							imgcq.setImageResource(R.drawable.wp_2425_xingjuse);
						}
						else
						{
							imgcq.setImageResource(R.drawable.wp_2425_xinghuise);
						}
					}
					break;
				}
			}
		};

 }
	
   // Runs on PlThread. cplist is first set to an empty list, so if the fetch throws WPWException
   // the detail screen still gets an empty list rather than null. The failure Toast is made on
   // that worker thread, which PlThread has already given a Looper.
   public List<CinemaCommentList> getComment()
    {
    	cplist=new ArrayList<CinemaCommentList>();
        try {
    		cplist=GetCinemaCommentList.getCinemaCommentList(cl.getCinemaID(), "0","10","4");
		} catch (WPWException e) {
			Toast.makeText(this, "查询影院评论失败!", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		return cplist;
    }
	

	/**
	 * 设置界面需要的影院数据
	 */
	private void setCinemaData()
	{
		// The returned Bundle is not used.
		getIntent().getExtras();
	  CinemaList clcon=(CinemaList) getIntent().getSerializableExtra("cinemacon");
      cl=new CinemaList();
	  // This replaces the CinemaList created on the line above. cl becomes null when the
	  // "cinemalb" extra is absent.
	  cl=(CinemaList) getIntent().getSerializableExtra("cinemalb");
	  vslist=(List<CinemaSupportVsCodeType>) getIntent().getSerializableExtra("cvslist");
	  CinemaSupportVsCodeType csv = new CinemaSupportVsCodeType();
      // Exchange sort: each element is compared with every later one and swapped when the later
      // one is dearer, which leaves the list in descending price order. For prices "20","35","30":
      // i=0 swaps with 35 to give 35,20,30; then i=1 swaps with 30 to give 35,30,20. Each price
      // must parse as a double.
      for(int i =0;i<vslist.size();i++)
      {
          for(int j =i+1;j<vslist.size();j++)
          {
              if( Double.parseDouble(vslist.get(i).getPrice())< Double.parseDouble(vslist.get(j).getPrice()))
              {
                  csv = vslist.get(i);
                  vslist.set(i, vslist.get(j));
                  vslist.set(j, csv);
              }
          }
      }
      // A "cinemacon" extra takes priority over "cinemalb" for every use of cl below.
      if(clcon!=null)
      {
		cl = clcon;
      }

		// The star is set only for flag "a"; any other flag leaves the drawable from the layout.
		if(cl!=null && cl.getCinemaName()!=null)
		{
			txtcname.setText(cl.getCinemaName());
			caddress.setText(cl.getAddress());
			
			if(cl.getSortflag().equals("a"))
			{
				imgcq.setImageResource(R.drawable.wp_2425_xingjuse);
			}
			
		}
		
		
		
	}
	
	

	/**
	 * 添加常去影院
	 */
	private void setCqCinema() {
		// Chooses between removing and adding based on cl's current sort flag. Nothing happens
		// while cl is null.
		if(cl!=null)
		{
			if(cl.getSortflag().equals("a"))
			{
				cancelOftenCinema();
			}
			else
			{
				addOftenCinema();
			}
		}
	}

	
	// Written by the network callbacks and read by handler case 2. It holds either the raw server
	// text or a replacement display text.
	private String message="";
	/**
	 * 添加常去影院事件
	 */
	private void addOftenCinema() {
		// The request list always holds an add entry for this cinema. When a favourite id is
		// stored in preferences, the list also carries a delete entry for that id.
		final List<Map> list = new ArrayList<Map>();
        final String oftenCinemaId = Preference.getOftenCinemaId(this);
		Cinema cinema1 = new Cinema();
		cinema1.setCinemaID(cl.getCinemaID());
		list.add(Parameters.AddOftenCinema(Preference.getGuestId(this), cinema1));
        if(!TextUtils.isEmpty(oftenCinemaId))
        {
            list.add(Parameters.DeleteOftenCinema(Preference.getGuestId(this), oftenCinemaId));
        }
		
		AssemblyInfo asyncTask = new AssemblyInfo(new GalraVikNetRequestTask.GalraVikNetCallback()
        {
            @Override
            public void onCanceled()
            {
            }

            @Override
            public void onException(GalraVikNetException e)
            {

            }

            @Override
            public void onFinished(GalraVikNetResponse result)
            {
				// Treats result.result as a list and parses its first element as a JSON message
				// result. The server text is taken from its "Data" entry.
				Map<String,Object> resultMap = JsonParser.parseMessageResult((JSONObject)((List)result.result).get(0));
				message=(String)resultMap.get("Data");
				if(message!=null && !message.equals(""))
				{
					// Only the exact texts "添加成功" and "添加失败" (after trimming) lead to anything.
					// Any other text is kept in message, but nothing is posted, so no toast
					// appears.
					if(message.trim().equals("添加成功"))
					{
						// The flag is changed locally before the refresh, so when
						// CinemaInitAgainThread posts message 2, the handler draws the filled
						// star.
						cl.setSortflag("a");
						message = "添加常去影院成功";
						//重新初始化影院列表 更新界面显示
						ExecutorService pool = Executors.newFixedThreadPool(1);
						Thread t = new CinemaInitAgainThread();
						pool.execute(t);
						pool.shutdown();
					}
					if (message.trim().equals("添加失败")) 
					{
						message = "添加常去影院失败";
						handler.sendEmptyMessage(2);
					}
					
				}
            }
        }, list);
        asyncTask.execute();
	}
	// Worker that reloads the city's cinema list through getCinemaList, with CurrentPage "0" and
	// PageNum "500". It stores the list in Constant.TradeCore_Msg.cmlist, runs CinemaDataUtil init
	// and sort on it, then posts message 2. Looper.prepare gives the pool thread a Looper.
	class CinemaInitAgainThread extends Thread{
		   public void run() {
	           Looper.prepare();
	           Constant.TradeCore_Msg.cmlist=getCinemaList(Constant.citycode, "", "", "", "0", "500");
	           CinemaDataUtil.init(Constant.TradeCore_Msg.cmlist, CinemaMessageGym.this);
	           CinemaDataUtil.sortList(Constant.TradeCore_Msg.cmlist, CinemaMessageGym.this);
	           handler.sendEmptyMessage(2);
		   }
	}
	
	// Sends the guest id and this cinema's id to DeleteOftenCinema. In this callback result.result
	// is read as a map of strings, not as a list.
	private void cancelOftenCinema() {
        final List<Map> list = new ArrayList<Map>();
        if(cl!=null)
        {
            final String oftenCinemaId = cl.getCinemaID();
            if(!TextUtils.isEmpty(oftenCinemaId))
            {
                list.add(Parameters.DeleteOftenCinema(Preference.getGuestId(this), oftenCinemaId));
            }
        }
        DeleteOftenCinema asyncTask = new DeleteOftenCinema(new GalraVikNetRequestTask.GalraVikNetCallback()
        {
            @Override
            public void onCanceled()
            {
            }

            @Override
            public void onException(GalraVikNetException e)
            {

            }

            @Override
            public void onFinished(GalraVikNetResponse result)
            {
            	Map<String, String> resultParmas = new HashMap<String, String>();
				resultParmas =(Map<String, String>) result.result;
				message=(String)resultParmas.get("Data");
				if(message!=null && message.trim().equals("删除成功"))
				{
					// Clearing the flag to an empty string makes handler case 2 draw the grey star
					// once the reload finishes.
					cl.setSortflag("");
					message = "删除常去影院成功";
					ExecutorService pool = Executors.newFixedThreadPool(1);
					Thread t = new CinemaInitAgainThread();
					pool.execute(t);
					pool.shutdown();
				}
				// message is checked for null again because the server text may be missing. In
				// that case nothing is posted and no toast appears.
				if (message!=null && message.trim().equals("删除失败")) 
				{
					message = "删除常去影院失败";
					handler.sendEmptyMessage(2);
				}
            	
            }
        }, Preference.getGuestId(this),cl.getCinemaID());
        asyncTask.execute();
    }

	// Worker that loads the comments through getComment and then posts message 1, so the detail
	// screen opens on the main thread after the list is ready.
	class PlThread extends Thread{
		
		   public void run() {
	           Looper.prepare();
	           getComment();
	           handler.sendEmptyMessage(1);
		   }
	}
	
 /*影院观影码类型方法*/
	private void checkInit(CinemaSupportVsCodeType csv,String productName,final LinearLayout linpiaoshu,final TextView baiban,final TextView txtyxq,final TextView jianhao,final TextView jiahao)
	{
		// Final copy of the product so the anonymous listeners below can capture it.
		final CinemaSupportVsCodeType csv_=csv;
		if(productName!=null && !"".equals(productName))
		{
		if(productName.equals("双人3D"))
		{
			baiban.setText("0");
			buycount=0;
			linpiaoshu.setVisibility(linpiaoshu.VISIBLE);
			limitDatys=csv_.getLimitDays();
			STPrice = csv.getSTPrice();
			txtyxq.setText(getYouxiaoDate(limitDatys));

			// Reads the count back from the counter text and lowers it, stopping at 0. It then
			// rebuilds the shared ticket with total = count times unit price; for example, going
			// from 2 to 1 at "30" gives "30.0".
			jianhao.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
                    String str=baiban.getText().toString();
                    int x=Integer.valueOf(str);
                    if(x==0)
                    {
                    	x=0;
                    }
                    else{
                    	--x;
                    }
                    baiban.setText(String.valueOf(x));
                    buycount=x;
                    Constant.ticket=null;
                    VSCodeOrder ticket=new VSCodeOrder();
                    ticket.setVSCodeType(csv_.getProductName());
                    ticket.setProductID(csv_.getProductID());
                    double zj=x*Double.parseDouble(csv_.getPrice());
                    ticket.setOrderPrice(String.valueOf(zj));
                    ticket.setProductName(csv_.getProductName());
                    ticket.setBuyCount(String.valueOf(x));
                    Constant.ticket=ticket;
				}
			});

			// Raises the count, capped at 10; pressing at 10 keeps 10 and still rebuilds the
			// ticket. For example, going from 2 to 3 at "30" gives total "90.0".
			jiahao.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
                    String str=baiban.getText().toString();
                    int x=Integer.valueOf(str);
                    if(x==10)
                    {
                    	x=10;
                    }
                    else{
                    	++x;
                    }
                    baiban.setText(String.valueOf(x));
                    buycount=x;
                    // Constant.ticket is shared static state. The purchase button reads it
                    // together with buycount, so the two are updated together on every press.
                    Constant.ticket=null;
                    VSCodeOrder ticket=new VSCodeOrder();
                    ticket.setVSCodeType(csv_.getProductName());
                    ticket.setProductID(csv_.getProductID());
                    double zj=x*Double.parseDouble(csv_.getPrice());
                    ticket.setOrderPrice(String.valueOf(zj));
                    ticket.setProductName(csv_.getProductName());
                    ticket.setBuyCount(String.valueOf(x));
                    Constant.ticket=ticket;
				}
			});
			}
	}
	}
	
	
	/*设置影院观影码类型*/
	private void changeVsView() {
		//按钮的可见性
		RelativeLayout rel1 = (RelativeLayout) findViewById(R.id.rel1);
		// Each rel row is one product slot. The matching linpiaoshu is its expandable count area,
		// with jianhao as minus, baiban as the count text and jiahao as plus.
		RelativeLayout rel2 = (RelativeLayout) findViewById(R.id.rel2);
		RelativeLayout rel3 = (RelativeLayout) findViewById(R.id.rel3);
		RelativeLayout rel4 = (RelativeLayout) findViewById(R.id.rel4);
		//有效期的时间段
		TextView txtyxq=(TextView) findViewById(R.id.textView23);
		//观影码明细
		LinearLayout linpiaoshu1=(LinearLayout) findViewById(R.id.linpiaoshu1);
		// Slot 1 shows the dearest product, because vslist is sorted by descending price.
		TextView txttype1=(TextView) findViewById(R.id.txttype1);
		TextView txtprice1=(TextView) findViewById(R.id.txtprice1);
		TextView jianhao1=(TextView) findViewById(R.id.jianhao1);
		// The counter views are final because the listeners created below capture them.
		final TextView baiban1=(TextView) findViewById(R.id.baiban1);
		TextView jiahao1=(TextView) findViewById(R.id.jiahao1);

		LinearLayout linpiaoshu2=(LinearLayout) findViewById(R.id.linpiaoshu2);
		TextView txttype2=(TextView) findViewById(R.id.txttype2);
		TextView txtprice2=(TextView) findViewById(R.id.txtprice2);
		TextView jianhao2=(TextView) findViewById(R.id.jianhao2);
		final TextView baiban2=(TextView) findViewById(R.id.baiban2);
		TextView jiahao2=(TextView) findViewById(R.id.jiahao2);

        LinearLayout linpiaoshu3=(LinearLayout) findViewById(R.id.linpiaoshu3);
        TextView txttype3=(TextView) findViewById(R.id.txttype3);
        TextView txtprice3=(TextView) findViewById(R.id.txtprice3);
        TextView jianhao3=(TextView) findViewById(R.id.jianhao3);
        final TextView baiban3=(TextView) findViewById(R.id.baiban3);
        TextView jiahao3=(TextView) findViewById(R.id.jiahao3);

        LinearLayout linpiaoshu4=(LinearLayout) findViewById(R.id.linpiaoshu4);
        TextView txttype4=(TextView) findViewById(R.id.txttype4);
        TextView txtprice4=(TextView) findViewById(R.id.txtprice4);
        TextView jianhao4=(TextView) findViewById(R.id.jianhao4);
        final TextView baiban4=(TextView) findViewById(R.id.baiban4);
        TextView jiahao4=(TextView) findViewById(R.id.jiahao4);
		

		// The switch picks the layout by product count. With more than four products no case
		// matches, so all rows keep their layout state and get no listeners.
		if(vslist!=null)
		{
			switch (vslist.size()) {
			// With no products, all four rows are hidden and the purchase button can only show its
			// prompt toast.
			case 0:
				rel1.setVisibility(rel1.GONE);
				rel2.setVisibility(rel2.GONE);
				rel3.setVisibility(rel3.GONE);
				rel4.setVisibility(rel4.GONE);
				break;

			case 1:
				CinemaSupportVsCodeType csv= vslist.get(0);
				txttype1.setText(csv.getProductName());
				txtprice1.setText("¥ "+csv.getPrice());

				// The count area starts hidden. checkInit reopens it at once when the product is
				// "双人3D".
				linpiaoshu1.setVisibility(linpiaoshu1.GONE);
				rel2.setVisibility(rel2.GONE);
				rel3.setVisibility(rel3.GONE);
				rel4.setVisibility(rel4.GONE);
                checkInit(csv, csv.getProductName(),linpiaoshu1,baiban1,txtyxq,jianhao1,jiahao1);
				// Every tap resets the count to 0, sets the validity date and rebinds the plus and
				// minus buttons. Rebinding replaces any earlier listeners on those buttons,
				// including ones checkInit set.
				rel1.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					baiban1.setText("0");
					buycount=0;
					linpiaoshu1.setVisibility(linpiaoshu1.VISIBLE);
				    limitDatys=csv.getLimitDays();
					STPrice = csv.getSTPrice();
					txtyxq.setText(getYouxiaoDate(limitDatys));

					jianhao1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
                            // In this one listener Constant.ticket is cleared before the count is
                            // read; the other listeners clear it after updating buycount.
                            Constant.ticket=null;
                            String str=baiban1.getText().toString();
                            int x=Integer.valueOf(str);
                            if(x==0)
                            {
                            	x=0;
                            }
                            else{
                            	--x;
                            }
                            baiban1.setText(String.valueOf(x));
                            buycount=x;
                            VSCodeOrder ticket=new VSCodeOrder();
                            ticket.setVSCodeType(csv.getProductName());
                            ticket.setProductID(csv.getProductID());
                            // Total price is the count times the unit price parsed as a double; at
                            // count 0 the ticket holds "0.0".
                            double zj=x*Double.parseDouble(csv.getPrice());
                            ticket.setOrderPrice(String.valueOf(zj));
                            ticket.setProductName(csv.getProductName());
                            ticket.setBuyCount(String.valueOf(x));
                            Constant.ticket=ticket;
						}
					});

					jiahao1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
                            String str=baiban1.getText().toString();
                            int x=Integer.valueOf(str);
                            // The upper limit of 10 codes per order is enforced only by these plus
                            // listeners.
                            if(x==10)
                            {
                            	x=10;
                            }
                            else{
                            	++x;
                            }
                            baiban1.setText(String.valueOf(x));
                            buycount=x;
                            VSCodeOrder ticket=new VSCodeOrder();
                            ticket.setVSCodeType(csv.getProductName());
                            ticket.setProductID(csv.getProductID());
                            double zj=x*Double.parseDouble(csv.getPrice());
                            ticket.setOrderPrice(String.valueOf(zj));
                            ticket.setProductName(csv.getProductName());
                            ticket.setBuyCount(String.valueOf(x));
                            Constant.ticket=ticket;
						}
					});
					}
				});
				
				break;

			// Two products: tapping one row opens its count area and closes the other, so at most
			// one row is being edited after a tap.
			case 2:
				CinemaSupportVsCodeType csv1= vslist.get(0);
				txttype1.setText(csv1.getProductName());
				txtprice1.setText("¥ "+csv1.getPrice());
				CinemaSupportVsCodeType csv2= vslist.get(1);
				txttype2.setText(csv2.getProductName());
				txtprice2.setText("¥ "+csv2.getPrice());
				
				linpiaoshu1.setVisibility(linpiaoshu1.GONE);
				linpiaoshu2.setVisibility(linpiaoshu2.GONE);
				rel3.setVisibility(rel3.GONE);
				rel4.setVisibility(rel4.GONE);

				checkInit(csv1, csv1.getProductName()
                        , linpiaoshu1, baiban1, txtyxq, jianhao1, jiahao1);
                checkInit(csv2, csv2.getProductName()
                        , linpiaoshu2, baiban2, txtyxq, jianhao2, jiahao2);
				
				rel1.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v) {
						baiban1.setText("0");
						buycount=0;
						linpiaoshu1.setVisibility(linpiaoshu1.VISIBLE);
						// GONE and VISIBLE are View's static constants, so reaching them through
						// linpiaoshu1 still acts on linpiaoshu2 as the call is written.
						linpiaoshu2.setVisibility(linpiaoshu1.GONE);
						// limitDatys and STPrice are shared across rows, so the row tapped last
						// decides what the purchase button sends.
						limitDatys=csv1.getLimitDays();
						STPrice = csv1.getSTPrice();
						txtyxq.setText(getYouxiaoDate(limitDatys));
						
					
						jianhao1.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								String str=baiban1.getText().toString();
								int x=Integer.valueOf(str);
								if(x==0)
								{
									x=0;
								}
								else{
									--x;
								}
								baiban1.setText(String.valueOf(x));
								buycount=x;
	                            Constant.ticket=null;
								VSCodeOrder ticket=new VSCodeOrder();
								ticket.setVSCodeType(csv1.getProductName());
								ticket.setProductID(csv1.getProductID());
								double zj=x*Double.parseDouble(csv1.getPrice());
								ticket.setOrderPrice(String.valueOf(zj));
								ticket.setProductName(csv1.getProductName());
								ticket.setBuyCount(String.valueOf(x));
								Constant.ticket=ticket;
							}
						});
						
						jiahao1.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String str=baiban1.getText().toString();
								int x=Integer.valueOf(str);
								if(x==10)
								{
									x=10;
								}
								else{
									++x;
								}
								baiban1.setText(String.valueOf(x));
								buycount=x;
	                            Constant.ticket=null;
								VSCodeOrder ticket=new VSCodeOrder();
								ticket.setVSCodeType(csv1.getProductName());
								ticket.setProductID(csv1.getProductID());
								double zj=x*Double.parseDouble(csv1.getPrice());
								ticket.setOrderPrice(String.valueOf(zj));
								ticket.setProductName(csv1.getProductName());
								ticket.setBuyCount(String.valueOf(x));
								Constant.ticket=ticket;
							}
						});
						
					}
				});
				
				// Mirror of the first row's handler, bound to the second product and the second
				// set of counter views.
				rel2.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v) {
						baiban2.setText("0");
						buycount=0;
						limitDatys=csv2.getLimitDays();
						STPrice = csv2.getSTPrice();
						txtyxq.setText(getYouxiaoDate(limitDatys));
						linpiaoshu1.setVisibility(linpiaoshu1.GONE);
						linpiaoshu2.setVisibility(linpiaoshu1.VISIBLE);
						
						jianhao2.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String str=baiban2.getText().toString();
								int x=Integer.valueOf(str);
								if(x==0)
								{
									x=0;
								}
								else{
									--x;
								}
								baiban2.setText(String.valueOf(x));
								buycount=x;
	                            Constant.ticket=null;
								VSCodeOrder ticket=new VSCodeOrder();
								ticket.setVSCodeType(csv2.getProductName());
								ticket.setProductID(csv2.getProductID());
								double zj=x*Double.parseDouble(csv2.getPrice());
								ticket.setOrderPrice(String.valueOf(zj));
								ticket.setProductName(csv2.getProductName());
								ticket.setBuyCount(String.valueOf(x));
								Constant.ticket=ticket;
							}
						});
						
						jiahao2.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String str=baiban2.getText().toString();
								int x=Integer.valueOf(str);
								if(x==10)
								{
									x=10;
								}
								else{
									++x;
								}
								baiban2.setText(String.valueOf(x));
								buycount=x;
	                            Constant.ticket=null;
								VSCodeOrder ticket=new VSCodeOrder();
								ticket.setVSCodeType(csv2.getProductName());
								ticket.setProductID(csv2.getProductID());
								double zj=x*Double.parseDouble(csv2.getPrice());
								ticket.setOrderPrice(String.valueOf(zj));
								ticket.setProductName(csv2.getProductName());
								ticket.setBuyCount(String.valueOf(x));
								Constant.ticket=ticket;
							}
						});
					}
				});
				
				break;
				
			// Three products, following the same pattern. Each row tap closes the other two count
			// areas and resets the shared count.
			case 3:
				CinemaSupportVsCodeType csv3= vslist.get(0);
				txttype1.setText(csv3.getProductName());
				txtprice1.setText("¥ "+csv3.getPrice());
				CinemaSupportVsCodeType csv4= vslist.get(1);
				txttype2.setText(csv4.getProductName());
				txtprice2.setText("¥ "+csv4.getPrice());
				CinemaSupportVsCodeType csv5= vslist.get(2);
				txttype3.setText(csv5.getProductName());
				txtprice3.setText("¥ "+csv5.getPrice());
				
				linpiaoshu1.setVisibility(linpiaoshu1.GONE);
				linpiaoshu2.setVisibility(linpiaoshu2.GONE);
				linpiaoshu3.setVisibility(linpiaoshu3.GONE);
				rel4.setVisibility(rel4.GONE);

				checkInit(csv3, csv3.getProductName()
                        , linpiaoshu1, baiban1, txtyxq, jianhao1, jiahao1);
                checkInit(csv4, csv4.getProductName()
                        , linpiaoshu2, baiban2, txtyxq, jianhao2, jiahao2);
                checkInit(csv5, csv5.getProductName()
                        , linpiaoshu3, baiban3, txtyxq, jianhao3, jiahao3);
				
				// Tapping row 1 resets its counter text and buycount to 0 but does not clear
				// Constant.ticket; the buycount check on purchase keeps an older ticket unused.
				rel1.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v) {
						baiban1.setText("0");
						buycount=0;
						limitDatys=csv3.getLimitDays();
						STPrice = csv3.getSTPrice();
						txtyxq.setText(getYouxiaoDate(limitDatys));
						linpiaoshu1.setVisibility(linpiaoshu1.VISIBLE);
						linpiaoshu2.setVisibility(linpiaoshu1.GONE);
						linpiaoshu3.setVisibility(linpiaoshu1.GONE);
						jianhao1.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String str=baiban1.getText().toString();
								int x=Integer.valueOf(str);
								if(x==0)
								{
									x=0;
								}
								else{
									--x;
								}
								baiban1.setText(String.valueOf(x));
								buycount=x;
	                            Constant.ticket=null;
								VSCodeOrder ticket=new VSCodeOrder();
								ticket.setVSCodeType(csv3.getProductName());
								ticket.setProductID(csv3.getProductID());
								double zj=x*Double.parseDouble(csv3.getPrice());
								ticket.setOrderPrice(String.valueOf(zj));
								ticket.setProductName(csv3.getProductName());
								ticket.setBuyCount(String.valueOf(x));
								Constant.ticket=ticket;
							}
						});
						
						jiahao1.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String str=baiban1.getText().toString();
								int x=Integer.valueOf(str);
								if(x==10)
								{
									x=10;
								}
								else{
									++x;
								}
								baiban1.setText(String.valueOf(x));
								buycount=x;
                                Constant.ticket=null;
								VSCodeOrder ticket=new VSCodeOrder();
								ticket.setVSCodeType(csv3.getProductName());
								ticket.setProductID(csv3.getProductID());
								double zj=x*Double.parseDouble(csv3.getPrice());
								ticket.setOrderPrice(String.valueOf(zj));
								ticket.setProductName(csv3.getProductName());
								ticket.setBuyCount(String.valueOf(x));
								Constant.ticket=ticket;
							}
						});
						
					}
				});
				// Row 2 handler for the second-dearest product, closing rows 1 and 3.
				rel2.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v) {
						baiban2.setText("0");
						buycount=0;
						limitDatys=csv4.getLimitDays();
						STPrice = csv4.getSTPrice();
						txtyxq.setText(getYouxiaoDate(limitDatys));
						linpiaoshu1.setVisibility(linpiaoshu1.GONE);
						linpiaoshu2.setVisibility(linpiaoshu1.VISIBLE);
						linpiaoshu3.setVisibility(linpiaoshu1.GONE);
						jianhao2.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String str=baiban2.getText().toString();
								int x=Integer.valueOf(str);
								if(x==0)
								{
									x=0;
								}
								else{
									--x;
								}
								baiban2.setText(String.valueOf(x));
								buycount=x;
	                            Constant.ticket=null;
								VSCodeOrder ticket=new VSCodeOrder();
								ticket.setVSCodeType(csv4.getProductName());
								ticket.setProductID(csv4.getProductID());
								double zj=x*Double.parseDouble(csv4.getPrice());
								ticket.setOrderPrice(String.valueOf(zj));
								ticket.setProductName(csv4.getProductName());
								ticket.setBuyCount(String.valueOf(x));
								Constant.ticket=ticket;
							}
						});
						
						jiahao2.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String str=baiban2.getText().toString();
								int x=Integer.valueOf(str);
								if(x==10)
								{
									x=10;
								}
								else{
									++x;
								}
								baiban2.setText(String.valueOf(x));
								buycount=x;
	                            Constant.ticket=null;
								VSCodeOrder ticket=new VSCodeOrder();
								ticket.setVSCodeType(csv4.getProductName());
								ticket.setProductID(csv4.getProductID());
								double zj=x*Double.parseDouble(csv4.getPrice());
								ticket.setOrderPrice(String.valueOf(zj));
								ticket.setProductName(csv4.getProductName());
								ticket.setBuyCount(String.valueOf(x));
								Constant.ticket=ticket;
							}
						});
					}
				});
				// Row 3 handler for the third product. It only ever shows linpiaoshu3 and hides
				// the other two.
				rel3.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v) {
						baiban3.setText("0");
						buycount=0;
						limitDatys=csv5.getLimitDays();
						STPrice = csv5.getSTPrice();
						txtyxq.setText(getYouxiaoDate(limitDatys));
						linpiaoshu1.setVisibility(linpiaoshu1.GONE);
						linpiaoshu2.setVisibility(linpiaoshu1.GONE);
						linpiaoshu3.setVisibility(linpiaoshu1.VISIBLE);
						jianhao3.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String str=baiban3.getText().toString();
								int x=Integer.valueOf(str);
								if(x==0)
								{
									x=0;
								}
								else{
									--x;
								}
								baiban3.setText(String.valueOf(x));
								buycount=x;
	                            Constant.ticket=null;
								VSCodeOrder ticket=new VSCodeOrder();
								ticket.setVSCodeType(csv5.getProductName());
								ticket.setProductID(csv5.getProductID());
								double zj=x*Double.parseDouble(csv5.getPrice());
								ticket.setOrderPrice(String.valueOf(zj));
								ticket.setProductName(csv5.getProductName());
								ticket.setBuyCount(String.valueOf(x));
								Constant.ticket=ticket;
							}
						});
						
						jiahao3.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String str=baiban3.getText().toString();
								int x=Integer.valueOf(str);
								if(x==10)
								{
									x=10;
								}
								else{
									++x;
								}
								baiban3.setText(String.valueOf(x));
								buycount=x;
	                            Constant.ticket=null;
								VSCodeOrder ticket=new VSCodeOrder();
								ticket.setVSCodeType(csv5.getProductName());
								ticket.setProductID(csv5.getProductID());
								double zj=x*Double.parseDouble(csv5.getPrice());
								ticket.setOrderPrice(String.valueOf(zj));
								ticket.setProductName(csv5.getProductName());
								ticket.setBuyCount(String.valueOf(x));
								Constant.ticket=ticket;
							}
						});
					}
				});
				
				break;
				
			// Four products, the largest count this screen lays out; any further products in
			// vslist are never shown.
			case 4:
				CinemaSupportVsCodeType csv6= vslist.get(0);
				txttype1.setText(csv6.getProductName());
				txtprice1.setText("¥ "+csv6.getPrice());
				CinemaSupportVsCodeType csv7= vslist.get(1);
				txttype2.setText(csv7.getProductName());
				txtprice2.setText("¥ "+csv7.getPrice());
				CinemaSupportVsCodeType csv8= vslist.get(2);
				txttype3.setText(csv8.getProductName());
				txtprice3.setText("¥ "+csv8.getPrice());
				CinemaSupportVsCodeType csv9= vslist.get(3);
				txttype4.setText(csv9.getProductName());
				txtprice4.setText("¥ "+csv9.getPrice());
				
				linpiaoshu1.setVisibility(linpiaoshu1.GONE);
				linpiaoshu2.setVisibility(linpiaoshu2.GONE);
				linpiaoshu3.setVisibility(linpiaoshu3.GONE);
				linpiaoshu4.setVisibility(linpiaoshu4.GONE);

                // checkInit binds a row's buttons only for a "双人3D" type, and in that case the row
                // is opened at once.
                checkInit(csv6, csv6.getProductName()
                        , linpiaoshu1, baiban1, txtyxq, jianhao1, jiahao1);
                checkInit(csv7, csv7.getProductName()
                        , linpiaoshu2, baiban2, txtyxq, jianhao2, jiahao2);
                checkInit(csv8, csv8.getProductName()
                        , linpiaoshu3, baiban3, txtyxq, jianhao3, jiahao3);
                checkInit(csv9, csv9.getProductName()
                        , linpiaoshu4, baiban4, txtyxq, jianhao4, jiahao4);

                // Unlike cases 1 to 3, tapping a row that is already open does nothing here, so
                // its count and the ticket survive a repeat tap.
                rel1.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v) {
					    if(linpiaoshu1.getVisibility()!=linpiaoshu1.VISIBLE)
					    {
						baiban1.setText("0");
						buycount=0;
						limitDatys=csv6.getLimitDays();
						STPrice = csv6.getSTPrice();
						txtyxq.setText(getYouxiaoDate(limitDatys));
						linpiaoshu1.setVisibility(linpiaoshu1.VISIBLE);
						linpiaoshu2.setVisibility(linpiaoshu1.GONE);
						linpiaoshu3.setVisibility(linpiaoshu1.GONE);
						linpiaoshu4.setVisibility(linpiaoshu1.GONE);
						jianhao1.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								String str=baiban1.getText().toString();
								int x=Integer.valueOf(str);
								if(x==0)
								{
									x=0;
								}
								else{
									--x;
								}
								baiban1.setText(String.valueOf(x));
								buycount=x;
	                            Constant.ticket=null;
								VSCodeOrder ticket=new VSCodeOrder();
								ticket.setVSCodeType(csv6.getProductName());
								ticket.setProductID(csv6.getProductID());
								double zj=x*Double.parseDouble(csv6.getPrice());
								ticket.setOrderPrice(String.valueOf(zj));
								ticket.setProductName(csv6.getProductName());
								ticket.setBuyCount(String.valueOf(x));
								Constant.ticket=ticket;
							}
						});
						
						jiahao1.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String str=baiban1.getText().toString();
								int x=Integer.valueOf(str);
								if(x==10)
								{
									x=10;
								}
								else{
									++x;
								}
								baiban1.setText(String.valueOf(x));
								buycount=x;
	                            Constant.ticket=null;
								VSCodeOrder ticket=new VSCodeOrder();
								ticket.setVSCodeType(csv6.getProductName());
								ticket.setProductID(csv6.getProductID());
								double zj=x*Double.parseDouble(csv6.getPrice());
								ticket.setOrderPrice(String.valueOf(zj));
								ticket.setProductName(csv6.getProductName());
								ticket.setBuyCount(String.valueOf(x));
								Constant.ticket=ticket;
							}
						});
						
					}}
				});
				// Same guard as row 1: the reset and rebind happen only when this row's count area
				// is not already visible.
				rel2.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v) {
						if(linpiaoshu2.getVisibility()!=linpiaoshu2.VISIBLE)
						{
							baiban2.setText("0");
							buycount=0;
							limitDatys=csv7.getLimitDays();
							STPrice = csv7.getSTPrice();
							txtyxq.setText(getYouxiaoDate(limitDatys));
							linpiaoshu1.setVisibility(linpiaoshu1.GONE);
							linpiaoshu2.setVisibility(linpiaoshu1.VISIBLE);
							linpiaoshu3.setVisibility(linpiaoshu1.GONE);
							linpiaoshu4.setVisibility(linpiaoshu1.GONE);

							jianhao2.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									String str=baiban2.getText().toString();
									int x=Integer.valueOf(str);
									if(x==0)
									{
										x=0;
									}
									else{
										--x;
									}
									baiban2.setText(String.valueOf(x));
									buycount=x;
	                                Constant.ticket=null;
									VSCodeOrder ticket=new VSCodeOrder();
									ticket.setVSCodeType(csv7.getProductName());
									ticket.setProductID(csv7.getProductID());
									double zj=x*Double.parseDouble(csv7.getPrice());
									ticket.setOrderPrice(String.valueOf(zj));
									ticket.setProductName(csv7.getProductName());
									ticket.setBuyCount(String.valueOf(x));
									Constant.ticket=ticket;
								}
							});
							
							jiahao2.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									String str=baiban2.getText().toString();
									int x=Integer.valueOf(str);
									if(x==10)
									{
										x=10;
									}
									else{
										++x;
									}
									baiban2.setText(String.valueOf(x));
									buycount=x;
	                                Constant.ticket=null;
									VSCodeOrder ticket=new VSCodeOrder();
									ticket.setVSCodeType(csv7.getProductName());
									ticket.setProductID(csv7.getProductID());
									double zj=x*Double.parseDouble(csv7.getPrice());
									ticket.setOrderPrice(String.valueOf(zj));
									ticket.setProductName(csv7.getProductName());
									ticket.setBuyCount(String.valueOf(x));
									Constant.ticket=ticket;
								}
							});
						}
					}
				});
				// Row 3 of four; opening it closes rows 1, 2 and 4 and takes its validity date
				// from csv8.
				rel3.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v) {
						if(linpiaoshu3.getVisibility()!=linpiaoshu3.VISIBLE)
						{
							baiban3.setText("0");
							buycount=0;
							limitDatys=csv8.getLimitDays();
							STPrice = csv8.getSTPrice();
							txtyxq.setText(getYouxiaoDate(limitDatys));
							linpiaoshu1.setVisibility(linpiaoshu1.GONE);
							linpiaoshu2.setVisibility(linpiaoshu1.GONE);
							linpiaoshu3.setVisibility(linpiaoshu1.VISIBLE);
							linpiaoshu4.setVisibility(linpiaoshu1.GONE);
							jianhao3.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									String str=baiban3.getText().toString();
									int x=Integer.valueOf(str);
									if(x==0)
									{
										x=0;
									}
									else{
										--x;
									}
									baiban3.setText(String.valueOf(x));
									buycount=x;
	                                Constant.ticket=null;
									VSCodeOrder ticket=new VSCodeOrder();
									ticket.setVSCodeType(csv8.getProductName());
									ticket.setProductID(csv8.getProductID());
									double zj=x*Double.parseDouble(csv8.getPrice());
									ticket.setOrderPrice(String.valueOf(zj));
									ticket.setProductName(csv8.getProductName());
									ticket.setBuyCount(String.valueOf(x));
									Constant.ticket=ticket;
								}
							});
							
							jiahao3.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									String str=baiban3.getText().toString();
									int x=Integer.valueOf(str);
									if(x==10)
									{
										x=10;
									}
									else{
										++x;
									}
									baiban3.setText(String.valueOf(x));
									buycount=x;
	                                Constant.ticket=null;
									VSCodeOrder ticket=new VSCodeOrder();
									ticket.setVSCodeType(csv8.getProductName());
									ticket.setProductID(csv8.getProductID());
									double zj=x*Double.parseDouble(csv8.getPrice());
									ticket.setOrderPrice(String.valueOf(zj));
									ticket.setProductName(csv8.getProductName());
									ticket.setBuyCount(String.valueOf(x));
									Constant.ticket=ticket;
								}
							});
						}
					}
				});
				// Row 4 holds the cheapest of the four products shown, given the descending sort.
				rel4.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v) {
						if(linpiaoshu4.getVisibility()!=linpiaoshu4.VISIBLE)
						{
							baiban4.setText("0");
							buycount=0;
							limitDatys=csv9.getLimitDays();
							STPrice = csv9.getSTPrice();
							txtyxq.setText(getYouxiaoDate(limitDatys));
							linpiaoshu1.setVisibility(linpiaoshu1.GONE);
							linpiaoshu2.setVisibility(linpiaoshu1.GONE);
							linpiaoshu3.setVisibility(linpiaoshu1.GONE);
							linpiaoshu4.setVisibility(linpiaoshu1.VISIBLE);
							jianhao4.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									String str=baiban4.getText().toString();
									int x=Integer.valueOf(str);
									if(x==0)
									{
										x=0;
									}
									else{
										--x;
									}
									baiban4.setText(String.valueOf(x));
									buycount=x;
	                                Constant.ticket=null;
									VSCodeOrder ticket=new VSCodeOrder();
									ticket.setVSCodeType(csv9.getProductName());
									ticket.setProductID(csv9.getProductID());
									double zj=x*Double.parseDouble(csv9.getPrice());
									ticket.setOrderPrice(String.valueOf(zj));
									ticket.setProductName(csv9.getProductName());
									ticket.setBuyCount(String.valueOf(x));
									Constant.ticket=ticket;
								}
							});
							
							jiahao4.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									String str=baiban4.getText().toString();
									int x=Integer.valueOf(str);
									if(x==10)
									{
										x=10;
									}
									else{
										++x;
									}
									baiban4.setText(String.valueOf(x));
									buycount=x;
	                                Constant.ticket=null;
									VSCodeOrder ticket=new VSCodeOrder();
									ticket.setVSCodeType(csv9.getProductName());
									ticket.setProductID(csv9.getProductID());
									double zj=x*Double.parseDouble(csv9.getPrice());
									ticket.setOrderPrice(String.valueOf(zj));
									ticket.setProductName(csv9.getProductName());
									ticket.setBuyCount(String.valueOf(x));
									Constant.ticket=ticket;
								}
							});
						}
					}
				});
				
				break;
			}
		}
	}
	
	//获取多少天有效的日期
	public String getYouxiaoDate(String i)
	{
		 // Adds the given number of days to the current date and formats the result with year,
		 // month and day markers; "0" gives today. A null or non-numeric argument makes
		 // Integer.valueOf throw NumberFormatException.
		 Calendar c = Calendar.getInstance();
		 int j=Integer.valueOf(i);
		 c.add(Calendar.DATE, j);
		 SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		 String after = dateFormat.format(c.getTime());
		return after;
		
	}
	
	
// Short toast helper, used by the purchase button when no count has been chosen.
private void toastInfo(String string){
		
		Toast.makeText(CinemaMessageGym.this, string, Toast.LENGTH_SHORT).show();
		
	}

	// Only the first key-down of a back press sets the flag, not auto-repeats. Returning the super
	// result keeps the default back behaviour, which finishes this activity.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        Constant.showwait = true;
	    }
		return super.onKeyDown(keyCode, event);
	}
	
	
// Called from CinemaInitAgainThread. On WPWException the trace is printed and an empty list is
// returned, so the shared cinema list is replaced with an empty list, never null.
private List<CinemaList> getCinemaList(String CityID,String FilmID,String CinemaID,String Isonline,String CurrentPage,String PageNum)
{
	List<CinemaList> clist=new ArrayList<CinemaList>();

	try {
		clist = GetCinemaList.getCinemaList(CityID,FilmID,CinemaID,Isonline,CurrentPage,PageNum);
	} catch (WPWException e) {
			e.printStackTrace();
	}
	return clist;
}

// Resumes the analytics session for this screen; it is paired with the pause call in onPause.
@Override
protected void onResume() {
   super.onResume();
   MobclickAgent.onResume(this);
}

// Ends the analytics session segment when this screen leaves the foreground.
@Override
protected void onPause() {
   super.onPause();
   MobclickAgent.onPause(this);
}
}
