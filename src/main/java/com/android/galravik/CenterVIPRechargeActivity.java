/*
 * Runs the screen where a user tops up a VIP balance with Alipay. The recharge button checks the
 * typed amount, asks the server to create a VIP recharge order, and may fetch an Alipay auth token
 * before passing the order to AliPay, with this activity as the listener. The outcome arrives
 * through notifyResult, onActivityResult or onResume and opens a success or failure dialog. On
 * success, the dialog adds the order price to the locally saved guest balance and closes with
 * RESULT_OK. The order field is shared by the network callbacks, the payment call and the success
 * dialog, so it must be set before toAli or the success button runs.
 */
package com.android.galravik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.def.network.CreateVipRechargeOrder;
import com.android.galravik.def.network.GetAuthToken;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.AuthToken;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.pojo.PayType;
import com.android.galravik.def.pojo.VIPOrder;
import com.android.galravik.def.utils.AliPay;
import com.android.galravik.def.utils.AliPayListener;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.def.utils.Util;
import com.android.galravik.utils.Constant;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 *VIP中心 VIP充值
 */
public class CenterVIPRechargeActivity extends Activity implements AliPayListener {

    /**
     * Dialog ids passed to showDialog and switched on in onCreateDialog.
     */
    private final static int DIALOG_RECHARGE_SUCCESS = 0;
    private final static int DIALOG_RECHARGE_FAIL = 1;
    private final static int DIALOG_NET_CALLBACK_ERROR = 2;
    /**
     * Payment type codes; the chosen one is sent as text in the order request, and PAY_NO_SELECT
     * makes recharge refuse to continue.
     */
    private final static int PAY_NO_SELECT = -1;
    private final static int PAY_VIP = 1;
    private final static int PAY_EXCHANGE_CARD = 2;
    private final static int PAY_CUSTOM_CARD = 3;
    private final static int PAY_GALRAVIK_CARD = 4;
    private final static int PAY_ALI = 5;

    private final static int PAY_ZHAOSHANG_BANK = 7;
    private final static int PAY_MINGSHENG_BANK = 8;
    /**
     * Holds the message of the last network exception; the error dialog reads it, so it must be
     * set before that dialog is shown.
     */
    String errorInfo = "";

    /**
     * Starts at 5, the value of PAY_ALI, so Alipay is already chosen when the screen opens.
     */
    int payType = 5;// 支付类型
    EditText editMoney;
    PayType[] payTypes = new PayType[9];
    /**
     * Set by the create-order callback and read later by getAuthToken, toAli and the success
     * dialog.
     */
    VIPOrder order;
    /**
     * Guest loaded from preferences in onCreate; supplies the user id for the order and the
     * balance shown on screen.
     */
    Guest pi;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;

        // Only the first back-key event (repeat count 0) closes the screen; repeats from a held
        // key and all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            exit();
            ret = false;

        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_viprecharge);
        // Adds this screen to the shared activity list kept in Constant.
        Constant.activityList.add(this);

        TextView title = (TextView) findViewById(R.id.title_TextView);
        title.setText("VIP账户充值");

        ImageButton back = (ImageButton) findViewById(R.id.titleBack);
        back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                exit();
            }
        });

        final ImageView payTypeView = (ImageView) findViewById(R.id.vip_payType_1);
        final TextView vipMoney = (TextView) findViewById(R.id.vip_money);
        editMoney = (EditText) findViewById(R.id.vip_edit);
        Button recharge = (Button) findViewById(R.id.vip_payment);
        recharge.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                recharge();
            }
        });

        pi = Preference.getGuest(this);
        vipMoney.setText(pi.getVIPBalance());
        // The unselected background with the selected image drawn on top marks Alipay as chosen,
        // matching the default payType.
        payTypeView.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_no));

        payTypeView.setImageDrawable(getResources().getDrawable(R.drawable.select));
        payTypeView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                payTypeView.setImageDrawable(getResources().getDrawable(R.drawable.select));
                // Tapping the only payment option re-selects Alipay and sets payType back to it.
                payType = PAY_ALI;
            }
        });

    }

    /* 充值 */
    private void recharge() {

        // Checks run in order: empty input, then an amount of zero or less (for example "0" or
        // "-3"), then no payment type; the first failing check shows a toast and stops.
        String rechargeCount = editMoney.getText().toString().trim();
        if (TextUtils.isEmpty(rechargeCount)) {
            Toast.makeText(this, "请输入充值金额", Toast.LENGTH_LONG).show();
            return;
        }

        if (Util.parseDouble(rechargeCount) <= 0) {
            Toast.makeText(this, "充值金额不正确，请重新输入", Toast.LENGTH_LONG).show();
            return;
        }

        if (payType == PAY_NO_SELECT) {
            Toast.makeText(this, "请选择一种支付方式", Toast.LENGTH_LONG).show();
            return;
        }

        // Sends the pay type as text (for example "5"), the guest's user id and the amount exactly
        // as typed.
        CreateVipRechargeOrder vipRecharge = new CreateVipRechargeOrder(
                new GalraVikNetRequestTask.GalraVikNetCallback() {

                    public void onFinished(GalraVikNetResponse result) {
                        order = (VIPOrder) result.result;

                        if (null != order) {
                            switch (payType) {
                                case PAY_ALI:// 支付宝控件支付

                                    // If an Alipay user id is configured, the progress dialog
                                    // stays up until the token request dismisses it; otherwise it
                                    // is dismissed here and payment starts at once.
                                    if (!TextUtils.isEmpty(Constant.ALIPAY_USER_ID) && order != null) {
                                        getAuthToken();
                                    } else {
                                        GalraVikDialog.getInstance().dismissDialog();
                                        toAli();
                                    }
                                    break;

                                default:
                                    GalraVikDialog.getInstance().dismissDialog();
                                    break;
                            }
                        }
                    }

                    public void onException(GalraVikNetException e) {
                        GalraVikDialog.getInstance().dismissDialog();

                        // The message is stored before showDialog because onCreateDialog builds
                        // the error dialog from errorInfo.
                        errorInfo = e.getMessage();
                        Log.e("errorInfo-->", "errorInfo-->" + errorInfo);
                        showDialog(DIALOG_NET_CALLBACK_ERROR);
                    }

                    public void onCanceled() {
                        GalraVikDialog.getInstance().dismissDialog();
                    }
                }, payType + "", pi.getUserID(), rechargeCount);

        // The request is started and the progress dialog shown; each callback dismisses that
        // dialog.
        vipRecharge.execute();
        GalraVikDialog.getInstance().showDialog(this, "正在提交数据，请稍后", null, true);
    }

    /*****************************************AliRecharge********************************************/

    // 获取支付宝授权
    private void getAuthToken() {
        // Every outcome of the token request still goes on to toAli; a token is attached only when
        // the order exists and the result list has at least one entry, and then only the first
        // entry's access token is used.
        GetAuthToken asyncTask = new GetAuthToken(new GalraVikNetRequestTask.GalraVikNetCallback() {

            @Override
            public void onCanceled() {
                GalraVikDialog.getInstance().dismissDialog();
                toAli();
            }

            @Override
            public void onException(GalraVikNetException e) {
                GalraVikDialog.getInstance().dismissDialog();
                toAli();
            }

            @Override
            public void onFinished(GalraVikNetResponse response) {
                GalraVikDialog.getInstance().dismissDialog();

                @SuppressWarnings("unchecked")
                List<AuthToken> list = (List<AuthToken>) response.result;
                if (order != null && list != null && list.size() > 0) {
                    order.setAuthToken(list.get(0).getAccess_token());
                }
                toAli();
            }
        }, Constant.ALIPAY_USER_ID, Constant.APP_ID);

        asyncTask.execute();
    }

    // 支付宝充值操作
    private void toAli() {
        // Passes this activity as both the context and the listener for the payment result.
        new AliPay(this, this).vipRecharge(order, this);
    }

    /******************************************************************************************************/

    protected Dialog onCreateDialog(int id) {
        AlertDialog alert = null;

        // No dialog is built while the activity is finishing, so null is returned.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            switch (id) {
                case DIALOG_RECHARGE_SUCCESS:
                    builder.setMessage("VIP账户充值成功");
                    builder.setCancelable(false);
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                            Guest guest = Preference.getGuest(CenterVIPRechargeActivity.this);
                            // Locale.US symbols force a '.' decimal separator so the formatted
                            // text can be parsed back. Example: price 10.5 plus balance 2.257
                            // gives 12.757, formatted "12.76", saved as "12.76"; a whole sum such
                            // as 20 is saved as "20.0".
                            DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
                            double price = Util.parseDouble(order.getVIPPrice())
                                    + Util.parseDouble(guest.getVIPBalance());
                            price = Util.parseDouble(df.format(price));
                            guest.setVIPBalance(price + "");
                            Preference.saveGuest(CenterVIPRechargeActivity.this, guest);

                            // Tells the calling screen that the balance changed before this one
                            // closes.
                            setResult(RESULT_OK);
                            exit();
                        }
                    });
                    break;
                case DIALOG_RECHARGE_FAIL:
                    builder.setMessage("VIP账户充值未完成");
                    builder.setCancelable(false);
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    break;
                case DIALOG_NET_CALLBACK_ERROR:
                    builder.setMessage(errorInfo);
                    builder.setCancelable(false);
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Removing the dialog makes the next error build a fresh one with the
                            // current errorInfo; without it showDialog would reuse the cached
                            // dialog and its old message.
                            removeDialog(DIALOG_NET_CALLBACK_ERROR);
                        }
                    });

                    break;
                default:
                    break;
            }

            alert = builder.create();
        }

        return alert;
    }

    private void exit() {
        finish();
    }

    public void notifyResult(String status, String memo) {
        // A status of 9000 counts as success; any other number shows the failure dialog.
        if (Integer.parseInt(status) == 9000) {
            showDialog(DIALOG_RECHARGE_SUCCESS);
        } else {
            showDialog(DIALOG_RECHARGE_FAIL);
        }
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // When the flag is set on return to the screen, it is cleared first so the failure result
        // with status "-1" is reported only once.
        if (Preference.isAliStartInstall) {
            Preference.isAliStartInstall = false;
            notifyResult("-1", "操作未成功");
        }
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) { // 处理银联手机支付控件返回的支付结果
        Log.e("uppay", "onActivityResult() +++");

        // A missing result intent counts as failure; otherwise only a "pay_result" extra equal to
        // "success" opens the success dialog.
        if (data == null) {
            showDialog(DIALOG_RECHARGE_FAIL);
        } else {
            String str = data.getExtras().getString("pay_result");
            if (str.equals("success")) {
                showDialog(DIALOG_RECHARGE_SUCCESS);
            } else {
                showDialog(DIALOG_RECHARGE_FAIL);
            }

            Log.e("uppay", "onActivityResult() ---");
        }
    }

}
