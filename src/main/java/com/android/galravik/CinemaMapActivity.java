/*
 * Shows the cinemas passed in by the launching intent as map markers around the user's position,
 * and fills a bottom panel with the name and address of the chosen cinema. onCreate reads the
 * position from Constant.TradeCore_Msg, centers the map there with its own marker, and calls
 * drawPoint, which builds the cinema overlay and preselects the first cinema. Tapping a cinema
 * marker replaces that choice. Tapping the panel runs a MapThread in the background, which loads
 * either the supported code types or the film list for the choice and posts a message to handler.
 * handler then opens CinemaMessageGym or CinemaMessage.
 */
package com.android.galravik;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.activity.GalravikApp;
import com.android.galravik.bean.CinemaList;
import com.android.galravik.bean.CinemaSupportVsCodeType;
import com.android.galravik.bean.FilmDataDetail;
import com.android.galravik.common.GetCinemaSupportVsCodeType;
import com.android.galravik.common.GetFilmList;
import com.android.galravik.common.WPWException;
import com.android.galravik.utils.Constant;
import com.android.galravik.utils.SysParamManage;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.map.TextItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CinemaMapActivity extends Activity{
	private MapView mMapView=null;
	private MapController mMapController=null;
	private MKMapViewListener mMapListener = null;
	/**
	 * Cinemas from the "cinemalist" extra, or null when the extra is absent; index i here matches
	 * overlay item i, which OverlayTest.onTap relies on.
	 */
	private List<CinemaList> clist=null;
	public TextView textcname,textaddr;
	private Handler handler;
	private ImageButton titleBack;
	private TextView texttitle;
	/**
	 * Currently selected cinema: set to the first list entry by drawPoint, replaced on marker tap,
	 * read by the panel click and by handler.
	 */
	public CinemaList cinema=null;
	/**
	 * One Intent is reused for every launch from handler, so extras put by an earlier message stay
	 * on it for later ones.
	 */
	private Intent intent=new Intent();
	private List<FilmDataDetail> fdlist=null;
	/**
	 * User position in degrees, filled by myself() and scaled by 1E6 wherever a GeoPoint is built.
	 */
	private double dLat,dLon;
	private RelativeLayout toumingrel;
	private GeoPoint p;
	private OverlayTest itemOverlay;
	/**
	 * Written on the MapThread worker and read by handler case 2; it is assigned before the
	 * message is sent, so the handler sees the new list.
	 */
	private List<CinemaSupportVsCodeType> vslist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constant.activityList.add(this);	
		MobclickAgent.onEvent(this, "2005");
		GalravikApp app = (GalravikApp)this.getApplication();
		// The map manager is created once and kept on the application object; this happens before
		// setContentView inflates the MapView.
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(getApplicationContext());
		   /**
	        * 如果BMapManager没有初始化则初始化BMapManager
	        */
			app.mBMapMan.init(GalravikApp.mStrKey,
					new GalravikApp.MyGeneralListener());
		}
		setContentView(R.layout.activity_cinemamap);
		
		mMapView = (MapView)findViewById(R.id.bmapsView);
		titleBack=(ImageButton)findViewById(R.id.titleBack);
		toumingrel=(RelativeLayout)findViewById(R.id.toumingrel);
		textcname=(TextView)findViewById(R.id.textcname);
		textaddr=(TextView)findViewById(R.id.textaddr);
		// 230 of 255 leaves the panel background about 90% opaque.
		toumingrel.getBackground().setAlpha(230);
		toumingrel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click builds a single-thread pool; shutdown after execute lets the queued
				// MapThread run to completion and the worker then exit.
				ExecutorService pool = Executors.newFixedThreadPool(1);
				if(cinema!=null){
					Thread th1=new MapThread(cinema);
					pool.execute(th1);
					pool.shutdown();
				}
			}
		});
		titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 标志返回页面
				Constant.showwait=true;
				CinemaMapActivity.this.finish();
			}
		});
		texttitle=(TextView)findViewById(R.id.title_TextView);
		texttitle.setText("影院地图");
		mMapController=mMapView.getController();
		mMapController.enableClick(true);
		mMapController.setZoom(12);
		mMapView.setBuiltInZoomControls(true);
		mMapView.displayZoomControls(true);
		mMapView.setBuiltInZoomControls(false);
    	myself();
		// Degrees become integer microdegrees, e.g. 39.9 gives 39900000; the cast truncates toward
		// zero.
		GeoPoint p1 = new GeoPoint((int)(dLat * 1E6), (int)(dLon * 1E6));
		
		//给地图添加自定义覆盖物
		addCustomElementsDemo();
		
		//初始化一个overlayitem
		//这里准备一个drawable作为标注点，
		Drawable mark=getResources().getDrawable(R.drawable.wp_27haopinghuangse);
    	// This marker for the user's own position lives in a separate overlay with no cinema list,
    	// so tapping it changes nothing; the local itemOverlay hides the field of the same name.
    	OverlayItem item1 = new OverlayItem(p1, "item1", "item1");
    	
    	//创建IteminizedOverlay,用自定义的构造函数，注意该处用的自定义的Overlay. 
    	OverlayTest itemOverlay = new OverlayTest(mark, mMapView);
	    
	    //将IteminizedOverlay添加到MapView中
	    mMapView.getOverlays().add(itemOverlay);
	    
	    //现在所有准备工作已准备好，使用以下方法管理overlay.
	    //添加item
	    itemOverlay.addItem(item1);
	    mMapView.refresh();
		mMapController.setCenter(p1);
		/**
		 * 创建地图事件监听
		 * 实现地图移动、缩放等事件的监听
		 */
		mMapListener = new MKMapViewListener() {

	        public void onMapMoveFinish() {
	            /**
	             * 在此处理地图移动完成回调
	             * 缩放，平移等操作完成后，此回调被触发
	             */
	        }

	        // A tapped base-map POI gets its label shown in a toast and the map pans to it; a null
	        // POI is ignored.
	        public void onClickMapPoi(MapPoi mapPoiInfo) {
	            String title = "";
	            if (mapPoiInfo != null){
	            	title = mapPoiInfo.strText;
	                Toast.makeText(CinemaMapActivity.this,title, Toast.LENGTH_SHORT).show();
	                mMapController.animateTo(mapPoiInfo.geoPt);
	            }
	        }

			@Override
			public void onGetCurrentMap(Bitmap b) {
				
			}

			@Override
			public void onMapAnimationFinish() {
				
			}

			@Override
			public void onMapLoadFinish() {
				
			}
	    };

		mMapView.regMapViewListener(GalravikApp.getInstance().mBMapMan, mMapListener);
		// Built on the main thread, so messages from MapThread are handled there. 1 opens
		// CinemaMessage with the film list, 2 opens CinemaMessageGym with the code-type list, and
		// 3 asks the user to pick a cinema. Both launches pass the selected cinema, or the first
		// list entry when none is selected.
		handler=new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 1:
					if(cinema!=null){
						intent.putExtra("cinemalb", cinema);
					}else{
						if(clist!=null&&clist.size()>0){
							intent.putExtra("cinemalb", clist.get(0));
						}
					}
					intent.putExtra("fdlist", (Serializable)fdlist);
					intent.setClass(CinemaMapActivity.this, CinemaMessage.class);
					startActivityForResult(intent,0);
					break;
				case 2:
					intent.putExtra("cvslist", (Serializable)vslist);
					if(cinema!=null){
						intent.putExtra("cinemalb", cinema);
					}else{
						if(clist!=null&&clist.size()>0){
							intent.putExtra("cinemalb", clist.get(0));
						}
					}
					intent.setClass(CinemaMapActivity.this, CinemaMessageGym.class);
					startActivityForResult(intent,0);
					break;
				case 3:
					Toast.makeText(CinemaMapActivity.this, "请选择影院!", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			
		};
	}
	/**
	 * Adds an empty graphics layer, then the cinema marker overlay via drawPoint, and redraws.
	 */
	public void addCustomElementsDemo(){
		//首先创建出容纳所有Graphic的GraphicsOverlay
	    GraphicsOverlay graphicsOverlay = new GraphicsOverlay(mMapView);
	    mMapView.getOverlays().add(graphicsOverlay);
	    //绘制影院标注点
	    drawPoint();
	    mMapView.refresh();
	}
	/**
	 * 绘制影院标注点
	 */
	public void drawPoint(){
		Intent ii=getIntent();
		// Unchecked cast of the serialized extra; when it is null no markers are made and cinema
		// stays null.
		clist=(List<CinemaList>)ii.getSerializableExtra("cinemalist");
		Drawable mark=getResources().getDrawable(R.drawable.wp_29_biao);
		getResources().getDrawable(R.drawable.wp_27haopinghuangse);
    	itemOverlay = new OverlayTest(mark, mMapView);
    	// The overlay keeps the same list so a tapped item index can be looked up in it.
    	itemOverlay.setClistn(clist);
 	    mMapView.getOverlays().add(itemOverlay);
 	    List<OverlayItem> itemlist=new ArrayList<OverlayItem>();
 	    if(clist!=null){
			for(int i=0;i<clist.size();i++){
					CinemaList cl=new CinemaList();
					cl=clist.get(i);
					// The first cinema is preselected and shown in the panel, so the panel click
					// works before any marker tap.
					if(i==0){
						cinema=clist.get(0);
						textcname.setText(clist.get(0).getCinemaName());
						textaddr.setText(clist.get(0).getAddress());
					}
					// Coordinates arrive as strings; a non-numeric value makes Double.valueOf
					// throw NumberFormatException out of onCreate.
					double mLat=Double.valueOf(cl.getLatitude());
					double mLon=Double.valueOf(cl.getLongitude());
					int lat=(int)(mLat * 1E6);
					int lon=(int)(mLon * 1E6);
					GeoPoint p=new GeoPoint(lat,lon);
					OverlayItem item = new OverlayItem(p, "item", "item");
					item.setMarker(mark);
					itemlist.add(item);
				}
			}
 	    // Items are added in list order, keeping item index equal to clist index.
 	    itemOverlay.addItem(itemlist);
	}
	/**
	 * 绘制圆形
	 */
	public Graphic drawCircle(){
		//圆心为当前位置
		double mLat=dLat;
		double mLon=dLon;
		// The circle is centered on the user's position from myself(), converted to microdegrees
		// the same way as the markers.
		int lat=(int)(mLat * 1E6);
		int lon=(int)(mLon * 1E6);
		GeoPoint pt1 = new GeoPoint(lat,lon);
		Geometry circleGeometry = new Geometry();
		//设置半径
		String distance=null;
		try {
			// The radius text comes from the system parameters through the parent activity and is
			// parsed as an integer just below.
			distance=SysParamManage.getPram_Distance(this.getParent());
		} catch (WPWException e) {
			e.printStackTrace();
		}
		circleGeometry.setCircle(pt1,Integer.valueOf(distance));
		
		//设置样式
		Symbol circleSymbol = new Symbol();
		Symbol.Color circleColor = circleSymbol.new Color();
		circleColor.red = 0;
		circleColor.green = 255;
		circleColor.blue = 0;
		// Green fill with alpha 126 of 255, about half transparent.
		circleColor.alpha = 126;
		// 红色描边
		Symbol.Stroke stroke = new Symbol.Stroke(3,circleSymbol.new Color(0xFFFF0000));
		circleSymbol.setSurface(circleColor, 1, 3, stroke);
		//生成Graphic对象
		Graphic circleGraphic = new Graphic(circleGeometry,circleSymbol);
		return circleGraphic;
	}
	
	
	
	/**
	 * 绘制文字 
	 */
	public TextItem drawText(){
		//位置信息
		double mLat2 = 39.86923;
		// Fixed position and text, unlike the other drawing methods, which use the user's or the
		// cinemas' coordinates.
		double mLon2 = 116.397428;
		int lat=(int)(mLat2 * 1E6);
		int lon=(int)(mLon2 * 1E6);
		TextItem item = new TextItem();
		item.pt = new GeoPoint(lat, lon);
		//文字内容
		item.text = "百度地图SDK";
		//字体大小
		item.fontSize = 40;
		Symbol symbol = new Symbol();
		//文字背景色
		Symbol.Color bg_color = symbol.new Color();
		bg_color.red = 0;
		bg_color.blue = 0;
		bg_color.green = 255;
		bg_color.alpha = 50;
		//字体颜色
		Symbol.Color font_color = symbol.new Color();
		font_color.alpha = 255;
		font_color.red = 0;
		font_color.green = 0;
		font_color.blue = 255;
		item.align = 0;
		item.fontColor =font_color;
		item.bgColor = bg_color;
		return item;
	}
	/**
	 * Copies the shared global position; onCreate calls it before building the center point, which
	 * would otherwise stay 0,0.
	 */
	public void myself(){
		dLat=Constant.TradeCore_Msg.weidu;
		dLon=Constant.TradeCore_Msg.jingdu;
	}
	
	@Override
	protected void onPause() {
		// The map view is paused before super.onPause and resumed before super.onResume, keeping
		// its lifecycle paired with the activity's.
		mMapView.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		
		/**
		 * 释放地图资源，当不再需要地图时，
		 * 请务必调用MapView.destory()
		 */
		mMapView.destroy();
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map view stores its own state in the same bundle the activity saves and restores
		// below.
		mMapView.onSaveInstanceState(outState);
	}
    
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
	/**
	 * 影院标注覆盖物，点击标注时显示对应影院的名称和地址
	 */
	class OverlayTest extends ItemizedOverlay<OverlayItem> {
		/**
		 * Same list instance as the activity's clist, set by drawPoint; stays null for the
		 * position-marker overlay.
		 */
		private List<CinemaList> clistn;
		public OverlayTest(Drawable mark, MapView mapView) {
			super(mark, mapView);
		}

		/**
		 * Index is the tapped item's position, which equals its clist index; returning true marks
		 * the tap as handled even when clistn is null.
		 */
		protected boolean onTap(int index) {
			if(clistn!=null){
				cinema=clistn.get(index);
				String addr=cinema.getAddress();
				textcname.setText(cinema.getCinemaName());
				textaddr.setText(addr);
			}
			return true;
		}
		
		@Override
		public boolean onTap(GeoPoint pt, MapView mapView) {
			// Returning false leaves taps on empty map areas to other listeners.
			super.onTap(pt, mapView);
			return false;
		}
		
		private String getLocationAddress(GeoPoint point) {
			String addr = "";
			Geocoder geoCoder = new Geocoder(getBaseContext(), Locale.getDefault());
			try {
			    List<Address>address = geoCoder.getFromLocation(point.getLatitudeE6()/(double)1000000, point.getLongitudeE6()/(double)1000000, 1);
			    if (address != null && address.size() > 0) {
			    	Address ads = address.get(0);
			    	if(ads.getMaxAddressLineIndex()>=2){
			    		addr=ads.getAddressLine(1)+ads.getAddressLine(2);
			    	}else{
			    		addr=ads.getAddressLine(1);
			    	}
			    }
			} catch (IOException e) {
			    addr = "";
			    e.printStackTrace();
			}
			return addr;
		}

		public List<CinemaList> getClistn() {
			return clistn;
		}

		public void setClistn(List<CinemaList> clistn) {
			this.clistn = clistn;
		}
		
	}
	/**
	 * Holds the cinema chosen at click time, so a marker tap during the request does not change
	 * what is fetched.
	 */
	class MapThread extends Thread{
		CinemaList cinema=null;
		public MapThread(CinemaList cinema) {
			this.cinema=cinema;
		}
		@Override
		public void run() {
			// This thread's Looper is prepared but never looped, so the catch blocks below show
			// their Toasts from the UI thread. Each click makes a new pool, so prepare runs only
			// once per thread.
			Looper.prepare();
			if(cinema!=null){
				// Only "2" and "1" are handled; any other value sends no message, so nothing
				// opens.
				if(cinema.getIsOnline().equals("2")){
					vslist=getSupportVsCodeType(cinema.getCityID(), cinema.getCinemaID());
					handler.sendEmptyMessage(2);
				}else if(cinema.getIsOnline().equals("1")){
					try {
			    		// The film query uses the global Constant.citycode, while the "2" branch
			    		// passes the cinema's own city ID.
			    		fdlist=GetFilmList.getFilmList("1", "", Constant.citycode, cinema.getCinemaID());
						handler.sendEmptyMessage(1);
					} catch (WPWException e) {
						// On failure no message is sent, so no screen opens; the toast is posted
						// to the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(CinemaMapActivity.this, "查询可上映影片失败!", Toast.LENGTH_SHORT).show();
							}
						});
						e.printStackTrace();
					}
				}
			}else {
				// With no selection, the first list entry is used; with no list, message 3 asks
				// the user to choose.
				if(clist!=null){
					if(clist.get(0).getIsOnline().equals("2")){
						vslist=getSupportVsCodeType(clist.get(0).getCityID(), clist.get(0).getCinemaID());
						handler.sendEmptyMessage(2);
					}else if(clist.get(0).getIsOnline().equals("1")){
						try {
				    		fdlist=GetFilmList.getFilmList("1", "", Constant.citycode, clist.get(0).getCinemaID());
							handler.sendEmptyMessage(1);
						} catch (WPWException e) {
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(CinemaMapActivity.this, "查询可上映影片失败!", Toast.LENGTH_SHORT).show();
								}
							});
							e.printStackTrace();
						}
					}
				}else{
					handler.sendEmptyMessage(3);
				}
			}
		
		}
	}
	/**
	 * 获取影院支持VSCODE类型
	 * @param CityID
	 * @param CinemaID
	 */
	private List<CinemaSupportVsCodeType> getSupportVsCodeType(String CityID,String CinemaID){
		// On WPWException the empty list made here is returned, so case 2 still opens its screen
		// with no code types.
		List<CinemaSupportVsCodeType> cvslist=new ArrayList<CinemaSupportVsCodeType>();
		try {
			cvslist=GetCinemaSupportVsCodeType.getCinemaSupportVsCodeType(CityID, CinemaID);
		} catch (WPWException e1) {
			e1.printStackTrace();
		}
		return cvslist;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) sets showwait, the same flag the title back
		// button sets; default handling still runs and closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Constant.showwait=true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
