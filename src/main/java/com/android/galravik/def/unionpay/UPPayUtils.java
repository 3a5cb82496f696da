package com.android.galravik.def.unionpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 银联支付控件的安装检查、从assets释放安装包、安装和提示框
 */
public class UPPayUtils {
	static String TAG = "UPPayUtils";

	/**
	 * 检查应用是否已安装
	 *
	 * @param packageName 包名
	 */
	public static boolean checkApkExist(Context context, String packageName) {
		if (packageName == null || "".equals(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 把assets中的安装包释放到应用的files目录
	 *
	 * @param fileName assets中的文件名
	 * @param path files目录下的目标文件名
	 * @return 是否释放成功
	 */
	public static boolean retrieveApkFromAssets(Context context, String fileName, String path) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getAssets().open(fileName);
			// 安装程序要能读到这个文件
			fos = context.openFileOutput(path, Context.MODE_WORLD_READABLE);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG, "retrieveApkFromAssets: " + fileName, e);
			return false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 打开系统安装程序安装apk
	 *
	 * @param filePath apk的绝对路径
	 */
	public static void installApp(Context context, String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 显示带确定、取消按钮的提示框
	 */
	public static void showAlertDlg(Activity activity, String title, String msg, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(positiveText, positiveListener);
		builder.setNegativeButton(negativeText, negativeListener);
		builder.create().show();
	}
}
