/*
 * Application object holding process-wide state: a static self-reference for getInstance, the map
 * SDK manager, and plain get/set slots for cards, films, followed films, collected actions, server
 * time, location and a Handler made on first request. onCreate stores the instance before starting
 * the map manager, because the map listener reaches the app through that static field. onTerminate
 * destroys the manager and stops Proxy when Constant.OPENMATOSDK is set.
 */
package com.android.galravik.activity;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.widget.Toast;

import com.android.galravik.def.network.LoadBitmap;
import com.android.galravik.def.pojo.ActionData;
import com.android.galravik.def.pojo.Card;
import com.android.galravik.def.pojo.FilmData;
import com.android.galravik.utils.Constant;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.albetor.sdk.proxy.Proxy;

import java.util.List;
import java.util.Map;

public class GalravikApp extends Application {

	public static boolean isFirstLaunch = true;

	private Map<String, List<Card>> bundleCards;
	private List<FilmData> films;
	List<FilmData> mAttentionFilms;// 我的关注电影
	List<ActionData> mActions;// 我收藏的活动

	private Handler handler;

	public static GalravikApp mDemoApp;

	/**
	 * Reports map SDK callbacks as long toasts through mDemoApp, so onCreate must have assigned
	 * that field first. onGetNetworkState toasts whatever error code arrives.
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			Toast.makeText(GalravikApp.mDemoApp.getApplicationContext(),
					"您的网络出错啦！", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onGetPermissionState(int iError) {
			// 300: 授权Key错误
			if (iError == 300) {
				Toast.makeText(
						GalravikApp.mDemoApp.getApplicationContext(),
						"请在BMapApiDemoApp.java文件输入正确的授权Key！",
						Toast.LENGTH_LONG).show();
				GalravikApp.mDemoApp.m_bKeyRight = false;
			}
		}
	}

	public BMapManager mBMapMan = null;

	public static String mStrKey = "YOUR_BAIDU_MAP_KEY";
	/**
	 * Starts true and is cleared only by the permission callback on code 300; this class never
	 * reads it.
	 */
	boolean m_bKeyRight = true;
	
    static int ORDER_TYPE_ONLINE = 0; //在线支付 
    static int ORDER_TYPE_OFFLINE = 1; //线下支付 
    static int ORDER_TYPE_VIP = 2; //会员支付 
    /**
     * Starts at ORDER_TYPE_ONLINE (0); the three codes are static but not final.
     */
    int orderType = ORDER_TYPE_ONLINE;
 
	String serverTime;//服务器当前时间
	
	Location myLocation;

	@Override
	public void onCreate() {
		isFirstLaunch = true;
		// Assigned before the map manager is created, so listener callbacks fired during init find
		// a non-null instance.
		mDemoApp = this;

		setmBMapMan(new BMapManager(this));
		getmBMapMan().init(getmStrKey(), new MyGeneralListener());

		System.out.println("onCreate");
		LoadBitmap.init(this);

		super.onCreate();

		initEngineManager(this);
	}

	/**
	 * Keeps an existing mBMapMan or creates one from the given context, then calls init with the
	 * current static mStrKey.
	 */
	public void initEngineManager(Context context) {
		if (mBMapMan == null) {
			mBMapMan = new BMapManager(context);
		}

		mBMapMan.init(mStrKey, new MyGeneralListener());
	}

	public static GalravikApp getInstance() {
		return mDemoApp;
	}

	@Override
	public void onTerminate() {
		// Destroys the manager and clears the field, so getmBMapMan returns null afterwards.
		if (getmBMapMan() != null) {
			getmBMapMan().destroy();
			setmBMapMan(null);
		}
		if (Constant.OPENMATOSDK) {// 打开加速
			Proxy.stop();// 结束加速
		}
		System.out.println("onTerminate");
		super.onTerminate();
	}

	public void setmBMapMan(BMapManager mBMapMan) {
		this.mBMapMan = mBMapMan;
	}

	public BMapManager getmBMapMan() {
		return mBMapMan;
	}

	/**
	 * Writes the static key shared by the whole process; only init calls made after the change use
	 * the new value.
	 */
	public void setmStrKey(String mStrKey) {
		GalravikApp.mStrKey = mStrKey;
	}

	public String getmStrKey() {
		return mStrKey;
	}

	public Map<String, List<Card>> getBundleCards() {
		return bundleCards;
	}

	public void setBundleCards(Map<String, List<Card>> bundleCards) {
		this.bundleCards = bundleCards;
	}

	public List<FilmData> getFilms() {
		return films;
	}

	public void setFilms(List<FilmData> films) {
		this.films = films;
	}

	public List<FilmData> getmAttentionFilms() {
		return mAttentionFilms;
	}

	public void setmAttentionFilms(List<FilmData> mAttentionFilms) {
		this.mAttentionFilms = mAttentionFilms;
	}

	public List<ActionData> getmActions() {
		return mActions;
	}

	public void setmActions(List<ActionData> mActions) {
		this.mActions = mActions;
	}


	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public Location getMyLocation() {
		return myLocation;
	}

	public void setMyLocation(Location myLocation) {
		this.myLocation = myLocation;
	}

	public Handler getHandler() {
        // Created on the first call; Handler() binds to the Looper of the calling thread, so
        // messages go to whichever thread asked first.
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }
	
}
