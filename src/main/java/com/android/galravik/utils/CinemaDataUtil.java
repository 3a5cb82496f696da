/*
 * Computes each cinema's distance from the position held in Constant.TradeCore_Msg and splits the
 * city's cinema list into shared static groups: a nearby list, e-ticket and non-e-ticket lists,
 * and per-district and per-business-circle lists ordered by distance. init refills every group
 * from a fresh list and must run first, because sortList, sortListForFilmSel and sortListDis read
 * the lists and district order it leaves behind. The two sort methods then move the logged-in
 * user's often-visited cinemas to the front, both in the combined list kept in sortAllCinemaList
 * and in the e-ticket groups. Getters hand out the live static collections, so a later init
 * empties the final collections that callers already hold.
 */
package com.android.galravik.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.android.galravik.bean.CinemaList;
import com.android.galravik.bean.OftenCinemaList;
import com.android.galravik.common.GetOftenCinemaList;
import com.android.galravik.common.WPWException;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.utils.Preference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 根据获取到的电影院列表数据做，过滤，排序操作
 */
@SuppressLint("DefaultLocale") 
public class CinemaDataUtil {
	/**
	 * In metres, so gps2m returns metres.
	 */
	private static final double EARTH_RADIUS = 6378137.0;
	/**
	 * Letters handed to districts by first-appearance index, so the first district seen gets 'c',
	 * the second 'd', and so on.
	 */
	private static char[] alphatable=new char[]{'c','d','e','f','g','h','i','j','k',
		'l','m','n','o','p','q','r','s','t','u','v','w','x','y','z',
		'A','B','C','D','E','F'};
	private static final List<String> hasDistrictList = new ArrayList<String>();//存放有电影场地区列表
	private static final List<String> hasCircleList = new ArrayList<String>();//存放有商圈列表
	private static final Map<String, String> districtMap = new HashMap<String, String>();//存放地区及地区字母对应关系
	private static final List<CinemaList> nearcinemaList = new ArrayList<CinemaList>();//存放附近影院列表
	private static List<CinemaList> onlinecinemalist = new ArrayList<CinemaList>();//存放支持电子票影院列表
	private static List<CinemaList> offlinecinemalist = new ArrayList<CinemaList>();//存放不支持电子票影院列表
	/**
	 * Each value list is sorted by ascending distance when init builds it.
	 */
	private static final Map<String,List<CinemaList>> cinemaMapForDis = new HashMap<String, List<CinemaList>>();//按照地区排序影院列表
	private static final Map<String,List<CinemaList>> cinemaMapForCir = new HashMap<String, List<CinemaList>>();//按照商圈排序影院列表
	/**
	 * Often-visited cinemas first, then the rest by distance; replaced wholesale by each sortList
	 * or sortListForFilmSel call.
	 */
	private static List<CinemaList> sortAllCinemaList = new ArrayList<CinemaList>();//当前城市
	
	/**
	 * Rebuilds every static group from clist, mutating the elements themselves by setting their
	 * distance and district sort flag.
	 */
	public static List<CinemaList> init(List<CinemaList> clist,Context c){
		hasDistrictList.clear();
		hasCircleList.clear();
		districtMap.clear();
		nearcinemaList.clear();
		onlinecinemalist.clear();
		offlinecinemalist.clear();
		cinemaMapForDis.clear();
		cinemaMapForCir.clear();
		// One timestamp shared by every nearby copy built in this call.
		Date indate = new Date();
		for (CinemaList cl : clist) {
			/*重新计算当前经纬度值和距离*/
			double  Longitudetemp = Double.parseDouble(cl.getLongitude());
			double  Latitudetemp = Double.parseDouble(cl.getLatitude());
			
			// The current position is passed as latitude then longitude, matching gps2m's
			// parameter order.
			double dob = CinemaDataUtil.gps2m(Constant.TradeCore_Msg.weidu, Constant.TradeCore_Msg.jingdu, Latitudetemp, Longitudetemp);
			// Distance in kilometres to one decimal, e.g. 1113 m gives "1.1"; Locale.US keeps '.'
			// as the separator so setDistanceSort can parse it back.
			String juli =   String.format(Locale.US, "%.1f", dob / 1000);
			
			/*附近影院支持范围进行过滤*/
			String fanwei ="";
			// The range is read again for each cinema; a WPWException or an empty value falls back
			// to "5.0".
			try {
				fanwei = SysParamManage.getPram_Distance(c);
			} catch (WPWException e) {
				e.printStackTrace();
			}
			if(fanwei == null || fanwei.equals("")){
	        	fanwei = "5.0";
			}
			double doufw = Double.parseDouble(fanwei);
			// The whole-metre distance is compared directly with the parsed range value, with no
			// unit conversion.
			if(dob <= doufw){
				CinemaList nearcl = new CinemaList();
				String CinemaID = cl.getCinemaID();//影院编号,
				String IsOnline = cl.getIsOnline();//是否支持电子票,
				String CityID = cl.getCityID();//城市ID,
				String District = cl.getDistrict();//所在地区,
				String CinemaName = cl.getCinemaName();//影院名称,
				String IsPhonePay = cl.getIsPhonePay();//是否支持手机支付,
				String Address = cl.getAddress();//影院地址,
				String CinemabusLine = cl.getCinemabusLine();//乘车路线,
				String Description = cl.getDescription();//影院详情,
				String Longitude = cl.getLongitude();//经度,
				String LTLongitude = cl.getLTLongitude();//乘车经度,
				String Latitude = cl.getLatitude();//纬度,
				String LTLatitude = cl.getLTLatitude();//乘车纬度,
				String BusinessCircle = cl.getBusinessCircle();//影院商圈,
				String IsPark = cl.getIsPark();//是否有停车场,
				String SupportProduct = cl.getSupportProduct();//支持产品,
				String Scores = cl.getScores();//影院评分,
				String IsRepast = cl.getIsRepast();//是否有餐饮,
				String IsMall = cl.getIsMall();//是否有商城,
				String IsIMax = cl.getIsIMax();//是否有IMax厅,
				String IsOcular = cl.getIsOcular();//是否有GS厅,
				String Mobile = cl.getMobile();//联系方式,
				String success = cl.getSuccess();//是否成功,
				String errorInfo = cl.getErrorInfo();//错误信息
				
				// A separate copy, so entries in nearcinemaList are distinct objects from those in
				// clist.
				nearcl = new CinemaList(CinemaID, IsOnline, CityID, District, CinemaName, IsPhonePay, Address, CinemabusLine, Description, Longitude, LTLongitude, Latitude, LTLatitude, BusinessCircle, IsPark, SupportProduct, Scores, IsRepast, IsMall, IsIMax, IsOcular, Mobile, success, errorInfo,indate);
				nearcl.setDistance(juli);
				nearcinemaList.add(nearcl);
			}
			/*为影院列表添加距离值*/
			cl.setDistance(juli);
			/*是否支持电子票进行分组*/
			if("1".equals(cl.getIsOnline())){
				onlinecinemalist.add(cl);
			}else if("2".equals(cl.getIsOnline())){
				offlinecinemalist.add(cl);
			}
			String district = cl.getDistrict();//所在地区
			String businessCircle = cl.getBusinessCircle();//商圈
			/*存放有商圈列表*/
			if(!hasCircleList.contains(businessCircle)){
				hasCircleList.add(businessCircle);
			}
			/*存放有电影场地区列表*/
			if(!hasDistrictList.contains(district)){
				hasDistrictList.add(district);
			}
		}
		/*地区列表转换成map*/
		for (int i = 0; i < hasDistrictList.size(); i++) {
			districtMap.put(hasDistrictList.get(i), alphatable[i]+"");
		}
		System.out.println("地区数目："+districtMap.size());
		/*按照区域进行所有影院分组*/
		for (String name : hasDistrictList) {
			List<CinemaList> disList = new ArrayList<CinemaList>();
			for (CinemaList cl : clist) {
				String district = cl.getDistrict();//所在地区
				if (district.equals(name)) {
					cl.setSortflag(districtMap.get(name));
					disList.add(cl);
				}	
			}
			disList = CinemaDataUtil.setDistanceSort(disList);
			cinemaMapForDis.put(name, disList);
		}
		/*按照商圈分组*/
		for (String circle : hasCircleList) {
			List<CinemaList> cirList = new ArrayList<CinemaList>();
			for (CinemaList cl : clist) {
				String bcircle = cl.getBusinessCircle();//所在商圈
				// Null-safe comparison, so cinemas with a null business circle form their own
				// group.
				if (bcircle == null ? circle == null : bcircle.equals(circle)) {
   					cirList.add(cl);
				}	
			}
			cirList = CinemaDataUtil.setDistanceSort(cirList);
			cinemaMapForCir.put(circle, cirList);
		}
		// The same list object passed in, now carrying distances and sort flags.
		return clist;
	}

	public static List<CinemaList> getOnlinecinemalist() {
		return onlinecinemalist;
	}

	public static List<CinemaList> getOfflinecinemalist() {
		return offlinecinemalist;
	}
	
	/**
	 * 得到有影院的数据地区列表
	 * @return
	 */
	public static List<String> getHasDistrictList(){
		return hasDistrictList;
	}
	
	
	/**
	 * 地区列表排序
	 * 
	 * @return
	 */
	public static List<CinemaList> sortListDis(List<CinemaList> clist){
		List<CinemaList> sortCList = new ArrayList<CinemaList>();
		/*按照区域进行所有影院分组*/
		for (String name : hasDistrictList) {
			for (CinemaList cl : clist) {
				String district = cl.getDistrict();//所在地区
				if (district.equals(name)) {
					sortCList.add(cl);
				}	
			}
		}
		return sortCList;
	}
	
	/**
	 * 列表排序
	 * 
	 * @return
	 */
	public static List<CinemaList> sortList(List<CinemaList> clist,Context c) {
		List<CinemaList> all = new ArrayList<CinemaList>();
		// An alias, not a copy: the removals and the in-place sort below change the caller's list.
		List<CinemaList> sortCList = clist;
		String cid = "";
		try {
			cid = SysParamManage.getPram_City_ID(c);
		} catch (WPWException e) {
			e.printStackTrace();
		}
		String CinemaName = "";// 常去影院名称
		Guest loginPeople = Preference.getGuest(c);
		List<OftenCinemaList> fdlist = null;
		// Without a logged-in guest there is no often list, and cltemp stays null.
		if(loginPeople!=null){
		    fdlist = getOcList(loginPeople.getUserID());
		}
		CinemaList cltemp = null;
		if (fdlist != null && fdlist.size() > 0) {
			for (OftenCinemaList ocl : fdlist) {
				cltemp = new CinemaList();
				cltemp.setCinemaID(ocl.getCinemaID());//影院编号
				cltemp.setIsOnline(ocl.getIsOnline());//是否支持电子票
				cltemp.setCinemaName(ocl.getCinemaName());//影院名称
				cltemp.setAddress(ocl.getAddress());//影院地址
				cltemp.setLatitude(ocl.getLatitude());//纬度
				cltemp.setLongitude(ocl.getLongitude());//经度
				cltemp.setCityID(ocl.getCityID());//城市id
				cltemp.setBusinessCircle(ocl.getBusinessCircle());//商圈id
				cltemp.setSuccess(ocl.getSuccess());//成功标志
				cltemp.setErrorInfo(ocl.getErrorInfo());//错误信息
				// Flag "a" marks often-visited entries.
				cltemp.setSortflag("a");
				/* 计算距离 */
				double Longitudetemp = Double.parseDouble(cltemp.getLongitude());// 经度
				double Latitudetemp = Double.parseDouble(cltemp.getLatitude());// 纬度
				double dob = CinemaDataUtil.gps2m(
						Constant.TradeCore_Msg.weidu,
						Constant.TradeCore_Msg.jingdu, Latitudetemp,
						Longitudetemp);
				String juli = String.format(Locale.US, "%.1f", dob / 1000);
				cltemp.setDistance(juli);
				String cqcid = cltemp.getCityID();
				// Only cinemas in the configured city count; every same-named entry is removed
				// from sortCList so the cinema appears only once in all.
				if (cid != null && cqcid != null && cid.equals(cqcid)) {
					CinemaName = cltemp.getCinemaName();
					for (int i = sortCList.size() - 1; i >= 0; i--) {
						if (sortCList.get(i).getCinemaName().equals(CinemaName)) {
							sortCList.remove(i);
						}
					}
					all.add(cltemp);
				}
			}
		}
		// Collections.sort works in place, so sortCList and clist remain the same object.
		sortCList = CinemaDataUtil.setDistanceSort(sortCList);
		all.addAll(sortCList);
		sortAllCinemaList = all;
		/*电子票分组列表按距离排序*/
		onlinecinemalist = CinemaDataUtil.setDistanceSort(onlinecinemalist);
		offlinecinemalist = CinemaDataUtil.setDistanceSort(offlinecinemalist);
		
		/* 添加常去电影院 */
		if(cltemp != null){
			if("1".equals(cltemp.getIsOnline())){
				for (int i = onlinecinemalist.size() - 1; i >= 0; i--) {
					if (onlinecinemalist.get(i).getCinemaName().equals(cltemp.getCinemaName())) {
						onlinecinemalist.remove(i);
						onlinecinemalist.add(0, cltemp);
					}
				}
			}else if("2".equals(cltemp.getIsOnline())){
				for (int i = offlinecinemalist.size() - 1; i >= 0; i--) {
					if (offlinecinemalist.get(i).getCinemaName().equals(cltemp.getCinemaName())) {
						offlinecinemalist.remove(i);
						offlinecinemalist.add(0, cltemp);
					}
				}
			}
		}
		return sortCList;
	}

	/**
	 * Works like sortList, except that an often cinema is appended to all once per same-named
	 * entry removed, so an often cinema absent from clist is not added.
	 */
	public static List<CinemaList> sortListForFilmSel(List<CinemaList> clist,Context c) {
		List<CinemaList> all = new ArrayList<CinemaList>();
		List<CinemaList> sortCList = clist;
		String cid = "";
		try {
			cid = SysParamManage.getPram_City_ID(c);
		} catch (WPWException e) {
			e.printStackTrace();
		}
		String CinemaName = "";// 常去影院名称
		Guest loginPeople = Preference.getGuest(c);
		List<OftenCinemaList> fdlist = null;
		if(loginPeople!=null){
		    fdlist = getOcList(loginPeople.getUserID());
		}
		CinemaList cltemp = null;
		if (fdlist != null && fdlist.size() > 0) {
			for (OftenCinemaList ocl : fdlist) {
				cltemp = new CinemaList();
				cltemp.setCinemaID(ocl.getCinemaID());//影院编号
				cltemp.setIsOnline(ocl.getIsOnline());//是否支持电子票
				cltemp.setCinemaName(ocl.getCinemaName());//影院名称
				cltemp.setAddress(ocl.getAddress());//影院地址
				cltemp.setLatitude(ocl.getLatitude());//纬度
				cltemp.setLongitude(ocl.getLongitude());//经度
				cltemp.setCityID(ocl.getCityID());//城市id
				cltemp.setBusinessCircle(ocl.getBusinessCircle());//商圈id
				cltemp.setSuccess(ocl.getSuccess());//成功标志
				cltemp.setErrorInfo(ocl.getErrorInfo());//错误信息
				cltemp.setSortflag("a");
				/* 计算距离 */
				double Longitudetemp = Double.parseDouble(cltemp.getLongitude());// 经度
				double Latitudetemp = Double.parseDouble(cltemp.getLatitude());// 纬度
				double dob = CinemaDataUtil.gps2m(
						Constant.TradeCore_Msg.weidu,
						Constant.TradeCore_Msg.jingdu, Latitudetemp,
						Longitudetemp);
				String juli = String.format(Locale.US, "%.1f", dob / 1000);
				cltemp.setDistance(juli);
				String cqcid = cltemp.getCityID();
				if (cid != null && cqcid != null && cid.equals(cqcid)) {
					CinemaName = cltemp.getCinemaName();
					for (int i = sortCList.size() - 1; i >= 0; i--) {
						if (sortCList.get(i).getCinemaName().equals(CinemaName)) {
							sortCList.remove(i);
							all.add(cltemp);
						}
					}
				}
			}
		}
		sortCList = CinemaDataUtil.setDistanceSort(sortCList);
		all.addAll(sortCList);
		sortAllCinemaList = all;
		/*电子票分组列表按距离排序*/
		onlinecinemalist = CinemaDataUtil.setDistanceSort(onlinecinemalist);
		offlinecinemalist = CinemaDataUtil.setDistanceSort(offlinecinemalist);
		
		/* 添加常去电影院 */
		if(cltemp != null){
			if("1".equals(cltemp.getIsOnline())){
				for (int i = onlinecinemalist.size() - 1; i >= 0; i--) {
					if (onlinecinemalist.get(i).getCinemaName().equals(cltemp.getCinemaName())) {
						onlinecinemalist.remove(i);
						onlinecinemalist.add(0, cltemp);
					}
				}
			}else if("2".equals(cltemp.getIsOnline())){
				for (int i = offlinecinemalist.size() - 1; i >= 0; i--) {
					if (offlinecinemalist.get(i).getCinemaName().equals(cltemp.getCinemaName())) {
						offlinecinemalist.remove(i);
						offlinecinemalist.add(0, cltemp);
					}
				}
			}
		}
		return sortCList;
	}
	
	/**
	 * 根据地区名字获取地区首字符
	 * @param districtname
	 * 
	 * @return 
	 */
	public static String getDistrictChar(String districtname){
		// districtMap is an initialised final field, so this returns the district's letter, or
		// null for a name init did not record.
		return districtMap != null ? districtMap.get(districtname) : "0";
	}
	
	/**
	 * 获取常用影院列表
	 * 
	 * @param UserID
	 * @return List
	 */
	private static List<OftenCinemaList> getOcList(String UserID) {
		List<OftenCinemaList> fdlist = new ArrayList<OftenCinemaList>();
		try {
			fdlist = GetOftenCinemaList.getOftenCinemaList(UserID);
		} catch (WPWException e) {
			e.printStackTrace();
		}
		return fdlist;
	}
	
	/**
	 * 计算两点经纬度之间的距离（米）
	 * 
	 * @return
	 */
	private static double gps2m(double lat_a, double lng_a, double lat_b,
			double lng_b) {

		double radLat1 = (lat_a * Math.PI / 180.0);
		double radLat2 = (lat_b * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Math.round returns a long, so the division by 10000 is integer division and the result
		// is a whole number of metres.
		s = Math.round(s * 10000) / 10000;
		return s;
	}

	/**
	 * 影院距离排序
	 *
	 * @param list
	 * 
	 * @return
	 */
	public static List<CinemaList> setDistanceSort(List<CinemaList> list) {
		Collections.sort(list, new Comparator<CinemaList>() {

			@Override
			public int compare(CinemaList o1, CinemaList o2) {
				int i = 0;
				String d1 = o1.getDistance();
				String d2 = o2.getDistance();

				if (d1 == null && d2 == null) {
					i = 0;
				} else if (d1 == null) {
					i = -1;
				} else if (d2 == null) {
					i = 1;
				} else {
					// Distances are the strings written by init or sortList, e.g. "1.1".
					double dl1 = Double.valueOf(d1);
					double dl2 = Double.valueOf(d2);
					// The larger value decides the sign, so the order is ascending: "3.0" against
					// "1.1" returns 1.
					double res = Math.max(dl1, dl2);
					if (dl1 == dl2) {
						i = 0;
					} else if (res == dl1) {
						i = 1;
					} else if (res == dl2) {
						i = -1;
					} else {
						i = 0;
					}
				}
				return i;
			}
		});
		return list;
	}
	
	/**
	 * Getters return the live static collections, not copies.
	 */
	public static List<CinemaList> getNearcinemaList() {
		return nearcinemaList;
	}

	public static Map<String, List<CinemaList>> getCinemaMapForDis() {
		return cinemaMapForDis;
	}

	public static List<String> getHasCircleList() {
		return hasCircleList;
	}

	public static Map<String, List<CinemaList>> getCinemaMapForCir() {
		return cinemaMapForCir;
	}

	public static List<CinemaList> getSortAllCinemaList() {
		return sortAllCinemaList;
	}

	/**
	 * Replaces the shared reference; the next sortList or sortListForFilmSel call overwrites it
	 * again.
	 */
	public static void setSortAllCinemaList(List<CinemaList> sortAllCinemaList) {
		CinemaDataUtil.sortAllCinemaList = sortAllCinemaList;
	}
}
