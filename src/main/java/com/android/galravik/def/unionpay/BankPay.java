/*
 * Starts a UnionPay payment through the UPPayAssist plugin, after making sure the plugin app with
 * package com.unionpay.uppay is installed. pay first runs checkUPPay, which can switch context to
 * the activity and, when the plugin is missing, extracts a bundled APK from assets and starts its
 * install, or shows a notice if extraction fails. Only when that check passes and the plugin is
 * now present does pay unescape the XML message and hand it to UPPayAssist.test with the test-mode
 * identifiers. A status of -1 from that call opens a dialog offering to reinstall the plugin.
 */
package com.android.galravik.def.unionpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.unionpay.UPPayAssist.UPPayAssist;

import java.io.File;

/**
 * 测试环境下的银联支付
 */
public class BankPay {

    final static public String SP_ID = "0112";
    /**
     * pay passes the two _TEST identifiers to UPPayAssist.test, not SP_ID or SYS_PROVIDE.
     */
    final static public String SP_ID_TEST = "0009";
    final static public String SYS_PROVIDE = "10401000";
    final static public String SYS_PROVIDE_TEST = "00000001";
    final static public String SECURITY_CHIP_TYPE = "SecurityChipType";
    final static public String PAY_DATA = "PayData";
    final static public String USE_TEST_MODE = "UseTestMode";
    /**
     * Each constructor sets only some of these three fields; checkUPPay copies activity into
     * context when activity is set.
     */
    Activity activity;
    Context context;
    UnionPayListener listener;
    private Bundle bundle = null;
    static String TAG = "BankPay";

    /**
     * Leaves context null until checkUPPay assigns the activity to it, which pay does before any
     * other use of context.
     */
    public BankPay(Activity activity) {
        this.activity = activity;
    }

    /**
     * Leaves activity null, so checkUPPay keeps this context for its install checks.
     */
    public BankPay(Context context) {
        this.context = context;
    }

    public BankPay(Context context, UnionPayListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * 支付
     *
     * @param xmlBao 生成的xml格式的报文
     */
    public void pay(final String xmlBao) {

        // 检查插件是否安装
        if (checkUPPay() && UPPayUtils.checkApkExist(context, "com.unionpay.uppay")) {
            // Only the value -1 is acted on below; any other status ends pay with no further step.
            final int status;
            // Turns &lt; and &gt; back into angle brackets before handing the message on, so
            // "&lt;a&gt;" becomes "<a>". Other entities such as &amp; are left unchanged.
            String xmlBaoStr = xmlBao.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
            Log.e("xmlBao", xmlBaoStr + "xmlBao");
            // Runs only after both checks in the condition above have passed.
            status = UPPayAssist.test(activity, SP_ID_TEST, SYS_PROVIDE_TEST, xmlBaoStr);

            // 插件未正确安装
            if (status == -1) {
                // OK choice: asks UPPayAssist to install the plugin, using the activity this
                // object holds.
                DialogInterface.OnClickListener clickedOk = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog instanceof AlertDialog) {
                            UPPayAssist.installUPPayPlugin(activity);
                        }
                    }
                };
                DialogInterface.OnClickListener clickedCancel = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog instanceof AlertDialog) {
                        }
                    }
                };
                // Hands the message, the OK and cancel labels and their two listeners to
                // UPPayUtils.showAlertDlg, with null as the second argument.
                UPPayUtils.showAlertDlg(activity, null,
                        "银联安全支付控件未被正确安装，检查并重新安装？", "确定", clickedOk, "取消", clickedCancel);
            }
        }
    }


    /**
     * 检查支付控件
     *
     * @return 表示插件状态是否可用
     */
    private boolean checkUPPay() {
        // 检查插件是否安装
        // checkApkExist: 检查插件是否安装（项目中导入的库）
        boolean isWorked = true;
        // Uses activity when one was given, otherwise keeps the context a constructor set.
        if (activity != null) {
            // Must happen before the checks below, because a BankPay built from an Activity alone
            // has no context yet.
            context = activity;
        }
        if (!UPPayUtils.checkApkExist(context, "com.unionpay.uppay")) {

            // retrieveApkFromAssets: 如果没安装则需要安装安全支付控件
            // 如果支付控件未安装，则需要安装，该函数的作用是把安全支付控件的安装apk释放出来
            if (UPPayUtils.retrieveApkFromAssets(context, "UPPayPlugin.apk", "UPPayPlugin.apk")) {

                // Builds the path of the extracted copy, for example <filesDir>/UPPayPlugin.apk;
                // the file name must match the target name given to retrieveApkFromAssets.
                String fileAbsPath = context.getFilesDir()
                        .getAbsolutePath();
                // UPPayUtils.installApp安装的应用
                UPPayUtils.installApp(context, fileAbsPath + File.separator
                        + "UPPayPlugin.apk");
            } else {
                // The empty anonymous subclass is needed because AlertDialog's Context constructor
                // is protected.
                AlertDialog dialog = new AlertDialog(context) {
                };
                dialog.setTitle("温馨提示");
                dialog.setMessage("获取支付控件失败，请先安装银联安全支付控件~");
                dialog.setButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // Stops the back key from closing the notice, so only the button dismisses it.
                dialog.setCancelable(false);
                // After a successful extraction isWorked stays true even though the install has
                // only been started; pay's own checkApkExist then decides whether to go on.
                isWorked = false;
            }
        }

        return isWorked;
    }

}
