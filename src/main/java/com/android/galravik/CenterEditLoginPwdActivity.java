/*
 * Lets the signed-in user change the login password. Three masked fields are read by post, which
 * stops at the first failed check with a toast and focus on that field: the old password is empty,
 * the new one fails verify, or the confirmation is empty or differs. Only then does it build an
 * UpdateUserInfo task with the stored user name, the old and new passwords and a false flag, show
 * the shared progress dialog bound to that task, and execute it. Every callback dismisses that
 * dialog, and the success and failure dialogs close the screen when confirmed.
 */
package com.android.galravik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.def.network.UpdateUserInfo;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequest;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.utils.DES;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.utils.Constant;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

public class CenterEditLoginPwdActivity extends Activity
{
    /**
     * Indexed by verify's return codes: 0 for under 6 characters, 1 for over 16, 2 for any
     * character that is not an ASCII letter or digit.
     */
    private String[] errorMessage_password = {"密码最短为6位，请重新输入",
            "密码最长为16位，请重新输入",
            "密码应为字母或数字混合，请重新输入"
    };

    /**
     * A first, non-repeated Back press closes the screen directly; held-key repeats and all other
     * keys go to the default handling.
     */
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
        setContentView(R.layout.activity_center_editloginpwd);
        // Adds this activity to the shared Constant.activityList, so code holding that list can
        // reach this screen.
        Constant.activityList.add(this);
        TextView title_TextView = (TextView) findViewById(R.id.title_TextView);
        title_TextView.setText("修改登录密码");
        final EditText oldPwdText = (EditText) findViewById(R.id.editloginpwd_old);
        final EditText new1PwdText = (EditText) findViewById(R.id.editloginpwd_new1);
        final EditText new2PwdText = (EditText) findViewById(R.id.editloginpwd_new2);
        // All three fields are masked, so typed passwords show as dots.
        oldPwdText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        new1PwdText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        new2PwdText.setTransformationMethod(PasswordTransformationMethod.getInstance());

        Button submitButton = (Button) findViewById(R.id.editloginpwd_submit);
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                post();
            }
        });
        ImageButton returnButton = (ImageButton) findViewById(R.id.titleBack);
        returnButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    /**
     * The single button both cancels the dialog and finishes the activity, so any message shown
     * this way ends the screen once confirmed.
     */
    private void showAlertDialog(String ss)
    {
        new AlertDialog.Builder(CenterEditLoginPwdActivity.this)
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

    private void post()
    {
        // The views are looked up again rather than kept in fields; these final locals are
        // captured by the callback, which clears them on success.
        final EditText oldPwdText = (EditText) findViewById(R.id.editloginpwd_old);
        final EditText new1PwdText = (EditText) findViewById(R.id.editloginpwd_new1);
        final EditText new2PwdText = (EditText) findViewById(R.id.editloginpwd_new2);
        final String old_pwd = oldPwdText.getText().toString();
        final String new1PwdString = new1PwdText.getText().toString();
        if (TextUtils.isEmpty(old_pwd))
        {
            Toast.makeText(CenterEditLoginPwdActivity.this, "请填写密码", Toast.LENGTH_LONG).show();
            oldPwdText.requestFocus();
            return;
        }
        // verify returns -1 for a valid password, and any code of 0 or more picks the matching
        // message from errorMessage_password.
        int flag = verify(new1PwdString);
        if (flag >= 0)
        {
            Toast.makeText(CenterEditLoginPwdActivity.this, getMessage(flag), Toast.LENGTH_LONG).show();
            new1PwdText.requestFocus();
            return;
        }
        String passConfirm = new2PwdText.getText().toString();
        if (passConfirm == null || passConfirm.length() == 0)
        {
            Toast.makeText(CenterEditLoginPwdActivity.this, "请输入确认密码", Toast.LENGTH_LONG).show();
            new2PwdText.requestFocus();
            return;
        }
        if (!passConfirm.equals(new1PwdString))
        {
            Toast.makeText(CenterEditLoginPwdActivity.this, "您两次输入的密码不匹配，请重新输入", Toast.LENGTH_LONG).show();
            new2PwdText.requestFocus();
            return;
        }
        // The trailing false is the same parameter the transaction-password screen passes as true;
        // here it goes with the old password exactly as typed.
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
                // Saves the DES encryption of the MD5-encoded new password, so the stored
                // credential matches the new password from now on.
                Preference.savePassword(CenterEditLoginPwdActivity.this, DES.getEncString(DES.encoderPwdByMd5(new1PwdString)));
                showAlertDialog("修改成功");
                // show does not block, so the fields are cleared right away while the dialog is
                // still open.
                oldPwdText.setText("");
                new1PwdText.setText("");
                new2PwdText.setText("");
            }
        }, Preference.getUserName(this), old_pwd, new1PwdString, false);
        // The dialog is bound to the task and shown before execute, so it is visible for the whole
        // request; a cancel only dismisses it.
        GalraVikDialog.getInstance().showDialog(
                CenterEditLoginPwdActivity.this, "正在提交数据，请稍后", asyncTask,
                true);
        // Request data travels through the constructor, so execute gets an empty array.
        asyncTask.execute(new GalraVikNetRequest[0]);
    }

    /**
     * Length is checked before content: "abc12" (5) returns 0 and a 17-character string returns 1.
     * The remaining check deletes every letter and digit, so "abc12!" leaves "!" and returns 2,
     * while "abc123" returns -1. All-digit or all-letter passwords also pass, since only other
     * characters are rejected.
     */
    public int verify(String passWord)
    {
        if (passWord.length() < 6)
        {
            return 0;
        } else if (passWord.length() > 16)
        {
            return 1;
        }

        String passWord1 = passWord.replaceAll("[a-zA-Z0-9]", "");

        if (passWord1.length() != 0)
        {
            return 2;
        }
        return -1;
    }

    /**
     * Negative codes give an empty string; verify only produces 0, 1 or 2 here, so every code it
     * returns maps to a message.
     */
    public String getMessage(int pos)
    {
        if (pos < 0 || pos > 3)
        {
            return "";
        }
        return errorMessage_password[pos];
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Umeng session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
