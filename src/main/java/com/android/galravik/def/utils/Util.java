/*
 * Static helpers for a cinema ticketing app: geographic distance and sorting of cinemas, date and
 * weekday formatting, contact lookup and SMS sending, dialog display, digit-image composition,
 * payment-type labels and lenient number parsing. Three pieces of static state are shared across
 * calls: the payment codes, the cached list of digit bitmaps built by getTimeNumberBmp and read by
 * getTimeNumber, and the screen size cached by getScreenMetrics. No method here needs a fixed call
 * order; each cache fills itself on first use.
 */
package com.android.galravik.def.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Environment;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.android.galravik.CenterLoginActivity;
import com.android.galravik.def.pojo.CantactPerson;
import com.android.galravik.def.pojo.Cinema;
import com.android.galravik.def.pojo.ListOrder;
import com.android.galravik.def.widget.Rotate3dAnimation;
import com.android.galravik.seat.DisplayNextView;
import com.galravik.ui.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Collator;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
	/**
	 * Payment type codes, matched against the parsed payType string in payMethod.
	 */
	public static final int PAY_VIP = 1;
	public static final int PAY_EXCHANGE_CARD = 2;
	public static final int PAY_CUSTOM_CARD = 3;
	public static final int PAY_GALRAVIK_CARD = 4;
	public static final int PAY_ALI = 5;
	public static final int PAY_UNION = 6;
	public static final int PAY_ZHAOSHANG_BANK = 7;
	public static final int PAY_MINGSHENG_BANK = 8;
	/**
	 * Cache of the 11 digit and colon slices cut from R.drawable.w_number, filled on first use by
	 * getTimeNumberBmp and shared by every later call.
	 */
	static List<Bitmap> MTIMENUMBERBMPS = new ArrayList<Bitmap>();

	public Util() {

	}

	/**
	 * 计算两点之间距离（半正矢公式，地球半径 6378137 米）
	 * 
	 * @return 米
	 */
	public static double calculateDistance(double lat_a, double lng_a,
			double lat_b, double lng_b) {
		// Degrees are converted to radians; a is the latitude difference and b the longitude
		// difference, both in radians.
		double radLat1 = Math.PI * lat_a / 180.0;
		double radLat2 = Math.PI * lat_b / 180.0;
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;

		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * 6378137.0;
		// Math.round gives a long and 10000 is an int, so the returned value is a whole number of
		// meters.
		return Math.round(s * 10000) / 10000;
	}

	/**
	 * Computes each cinema's distance from mLocation, stores it in the cinema's distance field,
	 * then reorders the list in place, nearest first.
	 */
	public static void sortDistance(List<Cinema> list, Location mLocation) {
		// Without a location every distance is set to 0 and the list is returned in its existing
		// order.
		if (mLocation == null) {
			for (Cinema cinema : list) {
				cinema.distance = 0;
			}
			return;
		}
		int len = 0;
		for (Cinema cinema : list) {
			len++;
			cinema.distance = calculateDistance(cinema.getLatitude(),
					cinema.getLongitude(), mLocation.getLatitude(),
					mLocation.getLongitude());
		}
		// Exchange sort: each position i takes the smallest remaining distance by swapping with
		// any later smaller element. The list must support set(), and equal distances keep no
		// guaranteed order.
		for (int i = 0; i < list.size(); i++) {
			for (int j = i + 1; j < list.size(); j++) {
				if (list.get(i).distance > list.get(j).distance) {
					Cinema tem = list.get(i);
					list.set(i, list.get(j));
					list.set(j, tem);
				}
			}
		}
		return;
	}

	/**
	 * Same ascending exchange sort, but it uses the distance values already stored on each cinema
	 * and does not recompute them.
	 */
	public static void sortDistance(List<Cinema> list) {
		for (int i = 0; i < list.size(); i++) {
			for (int j = i + 1; j < list.size(); j++) {
				if (list.get(i).distance > list.get(j).distance) {
					Cinema tem = list.get(i);
					list.set(i, list.get(j));
					list.set(j, tem);
				}
			}
		}
		return;
	}

	public static File getExternalFile(String tmp) {
		// Only paths containing ".GalraVikFile" are resolved under the external storage root. Any
		// other path is used as given.
		if (tmp.contains(".GalraVikFile")) {
			File secfile = new File(Environment.getExternalStorageDirectory(),
					tmp);
			return secfile;

		} else {

			return new File(tmp);
		}
	}

	/**
	 * Create the directory if it doesn't exist.
	 * 
	 * @param outFile
	 */
	public static File ensureDir(final String outFile) {
		// Resolution follows getExternalFile, so only paths containing ".GalraVikFile" land under
		// external storage. The File is returned whether or not it already existed.
		File cacheDirectory = Util.getExternalFile(outFile);
		if (!cacheDirectory.exists()) {
			cacheDirectory.mkdirs();
		}
		return cacheDirectory;
	}

	public static void applyRotation(int position, float start, float end,
			ViewGroup mContainer, View mFronLayout_card_bg,
			View mBackLayout_card_bg) {
		// Find the center of the container
		final float centerX = mContainer.getWidth() / 2.0f;
		// The pivot is the container's centre, so the container must already be laid out; a zero
		// width or height puts the pivot at the top-left corner.
		final float centerY = mContainer.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 310.0f, true);
		// 500 ms run; setFillAfter keeps the final rotated frame after the animation ends, and the
		// DisplayNextView listener receives the position and both card views.
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position, mContainer,
				mFronLayout_card_bg, mBackLayout_card_bg));

		mContainer.startAnimation(rotation);
	}

	/**
	 * string日期进行格式化
	 */
	public static String stringPattern(String oldTime, String oldPattern,
			String newPattern) {
		// Any empty argument yields "" rather than an exception.
		if (TextUtils.isEmpty(oldTime) || TextUtils.isEmpty(oldPattern)
				|| TextUtils.isEmpty(newPattern)) {
			return "";
		}
		Date d;
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat(oldPattern);
			SimpleDateFormat sdf2 = new SimpleDateFormat(newPattern);
			// Example: "0930" with "HHmm" and "HH:mm" gives "09:30". If parsing fails, the
			// exception is caught and oldTime is returned unchanged.
			d = sdf1.parse(oldTime);
			oldTime = sdf2.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return oldTime;
	}

	/**
	 * 星期几 根据日历所需要的数字 得到星期几
	 */
	public static String getBigWeek(int day) {
		// Indexed by Calendar.DAY_OF_WEEK, where Sunday is 1, so index 0 is an unused placeholder;
		// 1 gives "星期日" and 7 gives "星期六". Values outside 0 to 7 throw
		// ArrayIndexOutOfBoundsException.
		String[] wee = { "", "日", "一", "二", "三", "四", "五", "六" };
		return "星期" + wee[day];
	}

	/**
	 * 根据日期算出星期几
	 * 
	 * @param data
	 * @return
	 */
	public static String dateToWeek(String data) {
		String type = "";
		// Expects "yyyy-MM-dd"; when parsing fails the method returns "".
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d = sd.parse(data);
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime(d);
			type = Util.getBigWeek(calendar.get(Calendar.DAY_OF_WEEK));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return type;
	}

	static int WIDTH = 0;
	static int HEIGHT = 0;

	public static int[] getScreenMetrics(Activity context) {
		// Size is read from the display once and cached in WIDTH and HEIGHT. Later calls reuse it
		// and ignore the activity passed in, unless either value is still 0.
		if (WIDTH == 0 || HEIGHT == 0) {
			Display mDisplay = context.getWindowManager().getDefaultDisplay();
			WIDTH = mDisplay.getWidth();
			HEIGHT = mDisplay.getHeight();
		}

		int[] xy = new int[] { WIDTH, HEIGHT };
		return xy;
	}

	/**
	 * 联系人按首字母排序
	 * 
	 * @param list
	 * @return
	 */
	public static List<CantactPerson> sort(final List<CantactPerson> list) {
		Comparator<CantactPerson> comp = new Comparator<CantactPerson>() {
			@Override
			public int compare(CantactPerson p1, CantactPerson p2) {
				// A Chinese-locale Collator orders Chinese names by their collation order rather
				// than by raw char values. A new Collator is created for every comparison.
				Collator collator = Collator.getInstance(java.util.Locale.CHINESE);
				return collator.compare(p1.getName(), p2.getName()); //以此进行排序
			}
		};

		// Sorts the caller's list in place and returns that same list.
		Collections.sort(list, comp);
		return list;
	}

	/**
	 * 给多个号码发送消息,做了有没有sim卡的判断
	 * 
	 * @param context
	 * @param phone
	 * @param message
	 */
	public static void sendSms(Context context, String phone, String message) {
		boolean iSsim = isHasSim(context);
		// With no usable SIM, nothing is sent and no error is reported.
		if (iSsim) {
			String address = null;
			SmsManager manage = SmsManager.getDefault();
			// Comma-separated numbers; each one receives every part of the message as a separate
			// text, sent with no sent or delivery callbacks.
			String[] recipients = phone.split(",");
			List<String> divideMessages;
			for (int i = 0; i < recipients.length; i++) {

				divideMessages = manage.divideMessage(message);

				System.out.println("recipients[i]-->" + recipients[i]);
				for (Iterator<String> it = divideMessages.iterator(); it
						.hasNext();) {
					address = recipients[i];
					manage.sendTextMessage(address, null, it.next(), null, null);
				}

			}
		}
	}

	/**
	 * 判断是否有SIM卡
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isHasSim(Context context) {
		TelephonyManager telMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		boolean bRet = false;
		// Only the absent and unknown states count as no SIM; every other state, including locked
		// or not-ready ones, returns true.
		switch (telMgr.getSimState()) {
		case TelephonyManager.SIM_STATE_ABSENT:
			bRet = false;
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			bRet = false;
			break;
		default:
			bRet = true;
			break;
		}

		return bRet;
	}

	/**
	 * 查询联系人
	 * 
	 * @param context
	 * @param phone
	 * 
	 * @return name
	 */
	public static String getTelName(Context context, String phone) {
		// Looks up phone data rows whose DATA1 column equals the given number, asking only for the
		// display name.
		Cursor phones = context.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME },
				ContactsContract.CommonDataKinds.Phone.DATA1 + "=?",
				new String[] { String.valueOf(phone) }, null);
		if (phones != null) {
			// Only the first matching row is used. With no match or a null cursor, the method
			// returns the input number unchanged.
			if (phones.moveToFirst()) {
				int nameFiledColumnIndex = phones
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
				phone = phones.getString(nameFiledColumnIndex);
			}

			try {
				phones.close();
			} catch (Exception e) {
			}
		}

		return phone;
	}
	
	/**
	 * 获取imei
	 * 
	 * @param wrapper
	 * @return
	 */
	public static String getImei(ContextWrapper wrapper) {
		String Imei = "";
		try {
			// Any exception, including a missing permission, is swallowed, and the method returns
			// "".
			Imei = ((TelephonyManager) wrapper.getBaseContext()
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
		}
		return Imei;
	}

	private static Bitmap conformBitmap(Bitmap b1, Bitmap b2) {
		// Joins two bitmaps side by side. The result is as tall as b1, so any part of a taller b2
		// below that height is cut off. A null b2 returns b1 itself.
		if (b1 == null)
			return null;// 如果第1张为null
		if (b2 == null)
			return b1;
		int wb1 = b1.getWidth();// 取得第1张的宽
		int hb1 = b1.getHeight();
		int wb2 = b2.getWidth();// 取得第2张的宽
		int hb2 = b2.getHeight();
		Bitmap newb = Bitmap.createBitmap(wb1 + wb2, hb1, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newb);// 创建空白图，长为二张图片宽度的总合，高和第1张一样
		cv.drawBitmap(b1, 0, 0, null);
		cv.drawBitmap(b2, wb1, 0, null);
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		cv.restore();// 存储
		return newb;
	}

	/**
	 * Builds one image for a time string by appending one digit slice per character. Example:
	 * "12:30" joins slices 0, 1, 10, 2 and 9 from left to right. Characters other than digits and
	 * colons are skipped, and an empty string returns null.
	 */
	public static Bitmap getTimeNumber(Context context, String timeNumber) {
		Bitmap result = null;
		for (int i = 0; i < timeNumber.length(); i++) {
			char c = timeNumber.charAt(i);
			switch (c) {
			case '1':
				if (result == null) {
					result = getTimeNumberBmp(context).get(0);
				} else {
					result = conformBitmap(result, getTimeNumberBmp(context)
							.get(0));
				}
				break;
			case '2':
				if (result == null) {
					result = getTimeNumberBmp(context).get(1);
				} else {
					result = conformBitmap(result, getTimeNumberBmp(context)
							.get(1));
				}
				break;
			case '3':
				if (result == null) {
					result = getTimeNumberBmp(context).get(2);
				} else {
					result = conformBitmap(result, getTimeNumberBmp(context)
							.get(2));
				}
				break;
			case '4':
				if (result == null) {
					result = getTimeNumberBmp(context).get(3);
				} else {
					result = conformBitmap(result, getTimeNumberBmp(context)
							.get(3));
				}
				break;
			case '5':
				if (result == null) {
					result = getTimeNumberBmp(context).get(4);
				} else {
					result = conformBitmap(result, getTimeNumberBmp(context)
							.get(4));
				}
				break;
			case '6':
				if (result == null) {
					result = getTimeNumberBmp(context).get(5);
				} else {
					result = conformBitmap(result, getTimeNumberBmp(context)
							.get(5));
				}
				break;
			case '7':
				if (result == null) {
					result = getTimeNumberBmp(context).get(6);
				} else {
					result = conformBitmap(result, getTimeNumberBmp(context)
							.get(6));
				}
				break;
			case '8':
				if (result == null) {
					result = getTimeNumberBmp(context).get(7);
				} else {
					result = conformBitmap(result, getTimeNumberBmp(context)
							.get(7));
				}
				break;
			case '9':
				if (result == null) {
					result = getTimeNumberBmp(context).get(8);
				} else {
					result = conformBitmap(result, getTimeNumberBmp(context)
							.get(8));
				}
				break;
			// '0' maps to the last digit slice, index 9, while '1' to '9' map to indices 0 to 8.
			case '0':
				if (result == null) {
					result = getTimeNumberBmp(context).get(9);
				} else {
					result = conformBitmap(result, getTimeNumberBmp(context)
							.get(9));
				}
				break;
			case ':':
			// Both the ASCII colon and the full-width colon use slice 10.
			case '：':
				if (result == null) {
					result = getTimeNumberBmp(context).get(10);
				} else {
					result = conformBitmap(result, getTimeNumberBmp(context)
							.get(10));
				}
				break;
			default:
				break;
			}
		}
		return result;
	}

	public static List<Bitmap> getTimeNumberBmp(Context context) {
		List<Bitmap> result;
		if (MTIMENUMBERBMPS == null || MTIMENUMBERBMPS.size() == 0) {
			Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.w_number);
			result = new ArrayList<Bitmap>();
			// The source strip is cut into 11 equal-width columns. Example: a 220-pixel-wide strip
			// gives 20-pixel slices; with 225 pixels, the 5 leftover pixels on the right are never
			// used.
			int len = bmp.getWidth() / 11;
			for (int i = 0; i < 11; i++) {
				Bitmap temp = Bitmap.createBitmap(bmp, i * len, 0, len,
						bmp.getHeight());
				result.add(temp);
			}
			MTIMENUMBERBMPS = result;
		} else {
			result = MTIMENUMBERBMPS;
		}
		return result;
	}

	public static void showDialog(Context context, String strTitle,
			String strText, int resID, DialogInterface.OnClickListener listener) {

		// Shows the dialog even if the context is a finishing activity. Callers that pass an
		// Activity resolve to the overload below, which checks for that case.
		AlertDialog.Builder tDialog = new AlertDialog.Builder(context);
		tDialog.setIcon(resID);
		tDialog.setTitle(strTitle);
		tDialog.setMessage(strText);
		tDialog.setPositiveButton("确定", listener);
		tDialog.show();
	}

	public static void showDialog(Activity activity, String strTitle,
			String strText, int resID, DialogInterface.OnClickListener listener) {
		// Skips showing the dialog while the activity is finishing, since its window is being torn
		// down.
		if (!activity.isFinishing()) {
			AlertDialog.Builder tDialog = new AlertDialog.Builder(activity);
			tDialog.setIcon(resID);
			tDialog.setTitle(strTitle);
			tDialog.setMessage(strText);
			tDialog.setPositiveButton("确定", listener);
			tDialog.show();
		}
	}

	public static void showDialog(Activity activity, String strText,
			DialogInterface.OnClickListener listener) {
		if (!activity.isFinishing()) {
			AlertDialog.Builder tDialog = new AlertDialog.Builder(activity);
			tDialog.setMessage(strText);
			tDialog.setPositiveButton("确定", listener);
			tDialog.show();
		}
	}

	public static void showLoginDialog(final Activity activity, final String from) {
		if (!activity.isFinishing()) {
			AlertDialog.Builder tDialog = new AlertDialog.Builder(activity);
			tDialog.setMessage("您还没有登录，要现在登录吗？");
			// Confirm closes the dialog and then opens CenterLoginActivity through ActivityCenter,
			// passing from along; cancel only closes it.
			tDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					ActivityCenter.startActivity(activity,
							new CenterLoginActivity(), from, false);
				}
			});
			tDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			tDialog.show();

		}
	}

	public static int getStatusHeight(Context context) {
		int statusHeight = 0;
		try {
			// Reads the platform's internal status_bar_height resource id by reflection and
			// converts it to pixels. Any failure is logged and 0 is returned.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusHeight;
	}

	/**
	 * get the location of view Return array: [0]is x , [1]is y
	 * 
	 * @param v
	 * @return
	 */
	public static int[] getViewLocation(View v) {
		int[] loc = new int[2];
		// Coordinates are relative to the whole screen, not to the parent view.
		v.getLocationOnScreen(loc);
		return loc;
	}

	public static String payMethod(String payType) {
		String pay = "";
		// A payType that is not an integer, or a code outside 1 to 8, yields "".
		Log.e("payType", "payType" + payType);
		try {
			int mpay = Integer.parseInt(payType);
			switch (mpay) {
			case PAY_VIP:
				pay = "VIP账户余额 ";
				break;
			case PAY_EXCHANGE_CARD:
				pay = "兑换卡";
				break;
			case PAY_CUSTOM_CARD:
				pay = "通票卡";
				break;
			case PAY_GALRAVIK_CARD:
				pay = "网票卡";
				break;
			case PAY_ALI:
				pay = "支付宝";
				break;
			case PAY_UNION:
				pay = "银联无卡支付";
				break;
			case PAY_ZHAOSHANG_BANK:
				pay = "招商";
				break;
			case PAY_MINGSHENG_BANK:
				pay = "民生";
				break;
			default:
				pay = "";
				break;
			}
		} catch (Exception e) {
		}

		return pay;
	}

	/**
	 * 用*作为手机号码筛选
	 */
	public static String getNewMobile(String old) {
		// Numbers that fail isMobile are returned unmasked.
		if (!Util.isMobile(old)) {
			return old;
		}
		// Keeps the first 3 and last 4 digits and masks the middle 4, so "13812345678" becomes
		// "138****5678".
		String a = "(\\d{3})\\d{4}(\\d{4})";
		String a1 = "$1****$2";
		return old.replaceAll(a, a1);
	}

	/**
	 * 判断手机是否正确
	 */
	public static boolean isMobile(String str) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		// matches() requires the whole string to fit: 11 digits starting with 1, with the second
		// digit one of 3, 4, 5, 7 or 8. A null argument throws.
		p = Pattern.compile("1[34578]\\d{9}"); // 验证手机号
		m = p.matcher(str);
		b = m.matches();
		return b;
	}

	/**
	 * 把String类型转成int类型
	 * 
	 * @param dText
	 * @return
	 */
	public static int parseInt(String dText) {
		int result = 0;
		try {
			// Null, empty or non-integer text returns 0.
			result = Integer.parseInt(dText);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 把String类型转成double类型
	 * 
	 * @param dText
	 * @return
	 */
	public static double parseDouble(String dText) {
		double result = 0;
		try {
			double num = Double.parseDouble(dText);
			Log.e("parseDouble", "parseDouble-->" + num);

			// Text that parses but does not start with a digit is forced to 0. For example, "-2.5"
			// and ".5" both give 0, "3.5" gives 3.5, and null or unparsable text also gives 0.
			if (dText.length() > 0 && !Character.isDigit(dText.charAt(0))) {
				result = 0;
			} else {
				result = Double.parseDouble(dText);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 多订单排序,默认从小往大
	 * 
	 * @param list
	 * @param isReverse
	 *            true：从大到小 false 从小到大
	 * @param isUnpayOrder
	 *            true：按创建时间 false 按放映时间
	 */
	public static List<ListOrder> sortTickets(List<ListOrder> list,
			final boolean isReverse, final boolean isUnpayOrder) {
		if (list != null) {
			Comparator<ListOrder> comp = new Comparator<ListOrder>() {
				public int compare(ListOrder t1, ListOrder t2) {
					// A new formatter is created for each comparison. Both fields must be
					// "yyyy-MM-dd HH:mm:ss".
					DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Calendar c1 = Calendar.getInstance();
					Calendar c2 = Calendar.getInstance();
					try {
						if (isUnpayOrder) {
							c1.setTime(df.parse(t1.getCreateTime()));
							c2.setTime(df.parse(t2.getCreateTime()));
						} else {
							c1.setTime(df.parse(t1.getFilmTime()));
							c2.setTime(df.parse(t2.getFilmTime()));
						}

					} catch (Exception e) {
						System.err.println("格式不正确");
					}
					// Reversing swaps the operands, so isReverse gives the newest first.
					return isReverse ? c2.compareTo(c1) : c1.compareTo(c2);
				}
			};
			// Sorts in place and returns the same list; a null list is returned as null.
			Collections.sort(list, comp);
		}
		return list;
	}

	private String getMD5Str(String str) {
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			// The digest covers the UTF-8 bytes of str.
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			// Each byte is masked to 0 to 255 and padded to two hex characters, so a 16-byte
			// digest gives 32 characters; for example, byte 0x0A becomes "0a".
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}

		// 16位，取第9位到第24位
		return md5StrBuff.substring(8, 24).toString().toUpperCase();
	}

	public static int round(double value, int decimalPlace, int roundingMode) {
		// new BigDecimal(double) keeps the exact binary value. For example, 2.675 is really
		// slightly below 2.675, so at scale 2 with HALF_UP it rounds to 2.67.
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(decimalPlace, roundingMode);
		value = bd.doubleValue();
		// The integer part of the rounded value is returned. For example, 3.6 at
		// scale 0 with HALF_UP becomes 4.0, which gives 4, while 12.3 gives 12.
		int x = (int) value;
		return x;
	}

	public static int roundInt(double value, int decimalPlace, int roundingMode) {
		// BigDecimal.setScale throws ArithmeticException when roundingMode is UNNECESSARY and
		// rounding would be required.
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(decimalPlace, roundingMode);
		return 0;
	}
}
