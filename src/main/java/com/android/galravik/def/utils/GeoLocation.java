/*
 * Gets the device's position once and, optionally, the city it lies in, then reports both to a
 * LocateFinishListener. geoCurCity makes sure the application's shared BMapManager exists. It
 * prepares an MKSearch whose address callback fills myCity, then registers a one-shot Android
 * LocationListener. When the fix arrives it is stored here and on the application. The city lookup
 * then runs asynchronously and reports from onGetAddrResult, or the fix is reported at once when
 * getCityName is false. setMyLocateFin must be called before geoCurCity, because every outcome
 * calls that listener and a null one would throw.
 */
package com.android.galravik.def.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.android.galravik.activity.GalravikApp;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class GeoLocation
{

	Activity myActivity;
	Location myLocation;
	String myCity = "";
	LocationListener mLocationListener;

	private LocateFinishListener myLocateFin;

	/**
	 * When true (the default), each fix is reverse-geocoded before it is reported; when false, the
	 * fix is reported with whatever myCity holds, which starts as the empty string.
	 */
	boolean getCityName = true;



	public LocateFinishListener getMyLocateFin()
	{
		return myLocateFin;
	}

	public void setMyLocateFin(LocateFinishListener myLocateFin)
	{
		this.myLocateFin = myLocateFin;
	}

	public Location getMyLocation()
	{
		return myLocation;
	}

	public void setMyLocation(Location myLocation)
	{
		this.myLocation = myLocation;
	}

	public String getMyCity()
	{
		return myCity;
	}

	public void setMyCity(String myCity)
	{
		this.myCity = myCity;
	}

	public Activity getMyActivity()
	{
		return myActivity;
	}

	public void setMyActivity(Activity myActivity)
	{
		this.myActivity = myActivity;
	}

	private String TAG = "GEOLOCATION";

	public GeoLocation(Activity activity)
	{
		myActivity = activity;
	}

	public GeoLocation(Activity activity, boolean getCityName)
	{
		myActivity = activity;
		this.getCityName = getCityName;
	}

	public void geoCurCity()
	{

		// The map manager lives on the application object, so all GeoLocation instances share it;
		// it is created and initialised with the app key only on first use.
		final GalravikApp app = (GalravikApp) myActivity.getApplication();
		// 如果BMapManager没有初始化则初始化BMapManager
        if (app.getmBMapMan() == null) {
            app.setmBMapMan(new BMapManager(myActivity.getApplication()));
            app.getmBMapMan().init(app.getmStrKey(), new GalravikApp.MyGeneralListener());
        }

		// A non-null listener means geoCurCity already ran on this object, so the manager is
		// stopped before start() is called again below.
		if (mLocationListener != null)
		{
			app.getmBMapMan().stop();
		}

		// 逆地址解析
		final MKSearch mSearch = new MKSearch();
		try
		{

			mSearch.init(app.getmBMapMan(), new MKSearchListener()
			{
				@Override
				public void onGetAddrResult(MKAddrInfo res, int error)
				{
					System.out.println("get onGetAddrResult");
					// Any nonzero error code ends the request through onException, and myCity
					// keeps its old value.
					if (error != 0)
					{
						String str = String.format("错误号：%d", error);
						myLocateFin.onException();
					}
					else
					{
						// 获取地理编码结果
						String strInfo = res.strAddr;
						MKGeocoderAddressComponent addressDetail = res.addressComponents;
						// The city is kept both here and in Preference.curGpsCity, so other code
						// can read the last GPS city without holding this instance.
						setMyCity(addressDetail.city);
						Preference.curGpsCity = myCity;
						myLocateFin.onLocateFinish(myLocation, myCity);
					}
				}



                @Override
                public void onGetPoiResult(MKPoiResult mkPoiResult, int i, int i1) {

                }

                @Override
                public void onGetDrivingRouteResult(MKDrivingRouteResult mkDrivingRouteResult, int i) {

                }

                @Override
                public void onGetTransitRouteResult(MKTransitRouteResult mkTransitRouteResult, int i) {

                }

                @Override
                public void onGetWalkingRouteResult(MKWalkingRouteResult mkWalkingRouteResult, int i) {

                }

                @Override
                public void onGetBusDetailResult(MKBusLineResult mkBusLineResult, int i) {

                }

                @Override
                public void onGetSuggestionResult(MKSuggestionResult mkSuggestionResult, int i) {

                }


                @Override
                public void onGetPoiDetailSearchResult(int i, int i1) {

                }

                public void onGetRGCShareUrlResult(String s, int i) {

                }

                @Override
                public void onGetShareUrlResult(MKShareUrlResult mkShareUrlResult, int i, int i1) {

                }
            });

		}
		catch (Exception ex)
		{
			Log.w("", "GeoLocation Exception=" + ex.toString());
		}
		mLocationListener = new LocationListener()
		{
			public void onLocationChanged(Location location)
			{
				if (location != null)
				{
					System.out.println("get geo");
					setMyLocation(location);
					double geoLat = location.getLatitude();
					double geoLng = location.getLongitude();
					// GeoPoint takes integer microdegrees: a latitude of 30.5 becomes 30500000,
					// and the cast drops anything past six decimals.
					GeoPoint ptCenter = new GeoPoint((int) (geoLat * 1e6), (int) (geoLng * 1e6));
					if (getCityName)
					{
						// Nothing is reported here; the lookup result comes back later in
						// onGetAddrResult, which calls the listener.
						mSearch.reverseGeocode(ptCenter);
					}
					else
					{
						myLocateFin.onLocateFinish(myLocation, myCity);
					}
					app.setMyLocation(location);
				}
				else
				{
					// A null location is reported as a failure.
					myLocateFin.onException();
				}

			}

			public void onProviderDisabled(String provider)
			{

			}

			public void onProviderEnabled(String provider)
			{

			}

			public void onStatusChanged(String provider, int status, Bundle extras)
			{

			}
		};

		app.getmBMapMan().start();

		LocationManager locationManager = (LocationManager) myActivity.getSystemService(Context.LOCATION_SERVICE);
		// requestSingleUpdate delivers one fix, with the callback run on the activity's main
		// looper; an empty Criteria lets the system pick the provider.
		locationManager.requestSingleUpdate(new Criteria(), mLocationListener, myActivity.getMainLooper());
	}

	/**
	 * Receives the outcome: onLocateFinish with the fix and city name, or onException for a null
	 * fix or a failed city lookup.
	 */
	public interface LocateFinishListener
	{
		public void onLocateFinish(Location location, String cityName);

		public void onException();
	}

}
