/*
 * Changes the six-digit payment password after an SMS code check. onCreate loads the stored Guest
 * and shows its mobile number. The code button calls getVerificationCode, limited by startTime,
 * waitTime and isGettingVerfication, and on success that task stores the server's code in the
 * verificationCode field. post checks the new password, its confirmation and the typed code
 * against that field. It then sends UpdateUserInfo with the stored user name, the stored password,
 * the new password and a true flag. Result messages appear in a dialog that closes the screen when
 * confirmed.
 */
package com.android.galravik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.def.network.GetVerificationCode;
import com.android.galravik.def.network.UpdateUserInfo;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequest;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.def.utils.Util;
import com.android.galravik.utils.Constant;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

public class CenterEditTransactionPwdActivity extends Activity
{
    /**
     * Loaded once in onCreate. getVerificationCode reads its mobile number, so it is set before
     * either button can be tapped.
     */
    Guest guest;
    TextView telTextView;

    /**
     * Holds the code returned by the last successful GetVerificationCode. It starts empty, and
     * post rejects a blank entry before comparing, so no input can match until a code has arrived.
     */
    String verificationCode = "";

    /**
     * Only one message, because verify here returns just 0 or -1.
     */
    private String[] errorMessage_password = {"支付密码必须为6位数字，请重新输入"};

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
        {
            finish();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_edittransactionpwd);
        Constant.activityList.add(this);
        TextView title_TextView = (TextView) findViewById(R.id.title_TextView);
        title_TextView.setText("修改支付密码");
        ImageButton returnButton = (ImageButton) findViewById(R.id.titleBack);
        final EditText new1Pwd = (EditText) findViewById(R.id.edittransactionpwd_newPwd1);
        final EditText new2Pwd = (EditText) findViewById(R.id.edittransactionpwd_newPwd2);
        new1Pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        new2Pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        returnButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        guest = Preference.getGuest(this);
        telTextView = ((TextView) findViewById(R.id.edittransactionpwd_phoneno));
        // The label shows Util.getNewMobile of the stored mobile rather than the raw number; the
        // raw number is what gets sent for the code.
        telTextView.setText(Util.getNewMobile(guest.getMobile()));
        Button submitButton = (Button) findViewById(R.id.edittransactionpwd_submit);
        final Button getVerificationCodeButton = (Button) findViewById(R.id.edittransactionpwd_getVerificationCode);
        getVerificationCodeButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // elapsedRealtime counts from boot and ignores wall-clock changes, so the wait
                // cannot be skipped by changing the device time.
                long presentTime = SystemClock.elapsedRealtime();
                // After a code request that has not failed, another tap within waitTime is refused
                // with a toast. For example, a tap 30000 ms after startTime is under 120000 and
                // refused, while a tap 120000 ms or more after it requests again.
                if (isGettingVerfication)
                {
                    stopTime = presentTime;
                    long dur = stopTime - startTime;
                    System.out.println("stopTime-->" + stopTime);

                    if ((stopTime - startTime) < waitTime)
                    {
                        // Turns the remaining wait into minutes and seconds: 90000 ms left gives
                        // duration 90, m 1, s 30.
                        int duration = (int) ((waitTime - dur) / 1000);
                        int m = (int) (duration / 60);
                        int s = (int) (duration % 60);

                        String str = String.format("获取验证码请求已发送，请稍等后再试",
                                m,
                                s);
                        Toast.makeText(CenterEditTransactionPwdActivity.this, str, Toast.LENGTH_LONG).show();
                    } else
                    {
                        getVerificationCode();
                    }
                } else
                {
                    getVerificationCode();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                post();
            }
        });
    }

    private void post()
    {
        final EditText new1Pwd = (EditText) findViewById(R.id.edittransactionpwd_newPwd1);
        final EditText new2Pwd = (EditText) findViewById(R.id.edittransactionpwd_newPwd2);
        final String new1PwdString = new1Pwd.getText().toString();
        // Any invalid new password gives 0, which selects the single six-digit message.
        int flag = verify(new1PwdString);
        if (flag >= 0)
        {
            Toast.makeText(CenterEditTransactionPwdActivity.this, getMessage(flag), Toast.LENGTH_LONG).show();
            new1Pwd.requestFocus();
            return;
        }
        String passConfirm = new2Pwd.getText().toString();
        if (passConfirm == null || passConfirm.length() == 0)
        {
            Toast.makeText(CenterEditTransactionPwdActivity.this, "请输入确认密码", Toast.LENGTH_LONG).show();
            new2Pwd.requestFocus();
            return;
        }
        if (!passConfirm.equals(new1PwdString))
        {
            // Unlike the toasts above, this uses showRetryDialog, which leaves the screen open for
            // another attempt.
            showRetryDialog("您两次输入的密码不匹配，请重新输入");
            new2Pwd.requestFocus();
            return;
        }
        final EditText verificationCode = (EditText) findViewById(R.id.edittransactionpwd_verificationCode);
        String veri = verificationCode.getText().toString().trim();
        // The blank check comes first, so an empty entry is never compared against the initially
        // empty verificationCode.
        if (veri == null || veri.length() == 0)
        {
            showRetryDialog("您输入的验证码不正确，请重新输入");
            verificationCode.requestFocus();
            return;
        }
        // The typed code is compared, trimmed, with the code held in the field, on the device
        // before any request is built.
        if (!verificationCode.getText().toString().trim().equals(this.verificationCode))
        {
            showRetryDialog("您输入的验证码不正确，请重新输入");
            verificationCode.requestFocus();
            return;
        }
        UpdateUserInfo asyncTask = new UpdateUserInfo(new GalraVikNetRequestTask.GalraVikNetCallback()
        {

            @Override
            public void onCanceled()
            {
                GalraVikDialog.getInstance().dismissDialog();

            }

            @Override
            public void onException(GalraVikNetException e)
            {
                GalraVikDialog.getInstance().dismissDialog();
                String ss = e.getMessage();
                if (TextUtils.isEmpty(ss))
                {
                    ss = "修改失败";
                }
                showAlertDialog(ss);
            }

            @Override
            public void onFinished(GalraVikNetResponse result)
            {
                GalraVikDialog.getInstance().dismissDialog();
                String str = (String) result.result;
                // The server's result string is shown as the message; confirming it closes the
                // screen.
                showAlertDialog(str);
                verificationCode.setText("");
                new1Pwd.setText("");
                new2Pwd.setText("");
            }
        }, Preference.getUserName(this), Preference.getPassword(this), new1PwdString, true);
        GalraVikDialog.getInstance().showDialog(
                CenterEditTransactionPwdActivity.this, "正在提交数据，请稍后", asyncTask,
                true);
        asyncTask.execute(new GalraVikNetRequest[0]);
    }

    /**
     * Requires exactly six characters that are all 0-9: "123456" returns -1, while "12345" and
     * "12345a" both return 0.
     */
    public int verify(String passWord)
    {
        if (passWord.length() == 6)
        {
            String passWord1 = passWord.replaceAll("[0-9]", "");
            if (passWord1.length() == 0)
            {
                return -1;
            } else
            {
                return 0;
            }
        } else
        {
            return 0;
        }
    }

    /**
     * Only index 0 exists in this array, which is the only non-negative code verify returns.
     */
    public String getMessage(int pos)
    {
        if (pos < 0 || pos > 3)
        {
            return "";
        }
        return errorMessage_password[pos];
    }

    /**
     * startTime is set when a code request starts; stopTime is the moment of the latest tap on the
     * code button.
     */
    private long startTime;
    private long stopTime;
    /**
     * Two minutes: 1000 * 60 * 2 = 120000 ms.
     */
    private long waitTime = 1000 * 60 * 2;

    /**
     * Set true when a code request is sent and cleared on cancel or exception, so a failed request
     * can be retried at once. A successful request leaves it true, so the two-minute wait applies.
     */
    private boolean isGettingVerfication = false;

    private void getVerificationCode()
    {
        // The number must start with 1 and be exactly 11 characters long; any failure shows
        // showAlertDialog, which closes the screen when confirmed.
        final String phone = guest.getMobile();
        if (!phone.startsWith("1"))
        {
            telTextView.requestFocus();
            showAlertDialog("您输入的手机号码格式不正确，请重新输入");
            return;
        }

        if (phone == null || phone.length() != 11)
        {
            telTextView.requestFocus();
            showAlertDialog("您输入的手机号码格式不正确，请重新输入");
            return;
        }
        // The timestamp and flag are set before the task runs, so a second tap while the request
        // is still in flight is already throttled.
        startTime = SystemClock.elapsedRealtime();
        isGettingVerfication = true;
        GetVerificationCode asyncTask = new GetVerificationCode(new GalraVikNetRequestTask.GalraVikNetCallback()
        {

            @Override
            public void onCanceled()
            {
                isGettingVerfication = false;
            }

            @Override
            public void onException(GalraVikNetException e)
            {
                isGettingVerfication = false;
            }

            @Override
            public void onFinished(GalraVikNetResponse result)
            {
                // Stores the returned code for post to compare; the result is expected to be a
                // String.
                verificationCode = (String) result.result;
            }
        }, phone);
        asyncTask.execute(new GalraVikNetRequest[0]);
    }

    /**
     * Its button has no listener, so the dialog just closes and the user stays on the form.
     * isFinishing keeps a dialog from being shown on a closing activity.
     */
    private void showRetryDialog(String ss)
    {
        if (!isFinishing())
            new AlertDialog.Builder(this)
                    .setMessage(ss)
                    .setNegativeButton("确定", null).create().show();
    }

    /**
     * Confirming finishes the activity; results from the update callbacks and phone-format errors
     * are shown this way.
     */
    private void showAlertDialog(String ss)
    {
        if (!isFinishing())
            new AlertDialog.Builder(this)
                    .setMessage(ss)
                    .setNegativeButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.cancel();
                            finish();
                        }
                    }).create().show();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Umeng session tracking, paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
