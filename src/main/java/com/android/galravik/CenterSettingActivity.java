/*
 * Shows the settings screen: it fills the labels for default city, search distance, browse type
 * and cache size from stored parameters, mirrors and saves the push toggle, and opens a child
 * screen for each settings row. Every child is started with request code 0, and onActivityResult
 * tells their answers apart by result code (citykey, distancekey, typekey), reading the new value
 * from the extra named by the matching key constant. The loginPeople field, read once in init,
 * gates the logout button and the two password rows. Logging out clears that field and the stored
 * guest, then hands over to CenterActivity.
 */
package com.android.galravik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.galravik.common.WPWException;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.utils.Constant;
import com.android.galravik.utils.ReadWriteList;
import com.android.galravik.utils.SysParamManage;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

/**
 * 设置页面
 */

public class CenterSettingActivity extends Activity {

    /**
     * Extra names a child screen must use when it returns the city, distance or show type;
     * onActivityResult reads the values back with these same keys.
     */
    public static final String cityIntentKey = "city";
    public static final String distanceIntentKey = "distance";
    public static final String typeIntentKey = "type";

    /**
     * Result codes, not request codes, that a child screen sets to say which value it returns; any
     * other result code leaves every label unchanged.
     */
    public static final int citykey = 1;
    public static final int distancekey = 2;
    public static final int typekey = 3;

    private TextView defCityTextView;
    private TextView defDistanceTextView;
    private TextView defTypeTextView;
    /**
     * Shows the cache size; it is set from ReadWriteList when the screen is built and reset to
     * "0.00K" after the cache is cleared.
     */
    private TextView sizeTextView;

    private Button btnzx;

    /**
     * Current guest, loaded in init; null or an empty type counts as not logged in for the logout
     * button and both password rows.
     */
    private Guest loginPeople = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果是返回键,直接关闭当前页面
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_setting);
        //保存当前页面
        Constant.activityList.add(this);
        init();
    }

    /**
     * 按钮点击事件
     */
    private void init() {

	    /*头部显示*/
        TextView titleTextView = (TextView) findViewById(R.id.title_TextView);
        titleTextView.setText("设置");
        MobclickAgent.onEvent(this, "2020");

        ImageButton backButton = (ImageButton) findViewById(R.id.titleBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Read once here, so the login checks below see this snapshot until the logout button sets
        // it to null.
        loginPeople = Preference.getGuest(this);

        LinearLayout ll1 = (LinearLayout) findViewById(R.id.setting_layout1);
        ToggleButton pushButton = (ToggleButton)findViewById(R.id.setting_pushswitch);

        LinearLayout ll2 = (LinearLayout) findViewById(R.id.setting_layout2);
        LinearLayout ll4 = (LinearLayout) findViewById(R.id.setting_layout4);
        LinearLayout ll5 = (LinearLayout) findViewById(R.id.setting_layout5);
        LinearLayout ll6 = (LinearLayout) findViewById(R.id.setting_layout6);
        LinearLayout ll8 = (LinearLayout) findViewById(R.id.setting_layout8);
        LinearLayout ll9 = (LinearLayout) findViewById(R.id.setting_layout9);

        defCityTextView = (TextView) findViewById(R.id.center_defCity);
        defDistanceTextView = (TextView) findViewById(R.id.center_defDistance);
        defTypeTextView = (TextView) findViewById(R.id.center_defType);
        sizeTextView = (TextView) findViewById(R.id.center_defSize);

        ReadWriteList rws = new ReadWriteList(CenterSettingActivity.this);
        sizeTextView.setText(rws.getFileSize());

        // If any of these reads throws WPWException, the labels and the toggle after it keep their
        // layout defaults and only a stack trace is printed.
        try {
            String defCity = SysParamManage.getPram_City(this.getApplicationContext());
            String defDistance = SysParamManage.getPram_Distance(this.getApplicationContext());
            String defType = SysParamManage.getPram_ShowType(this.getApplicationContext());

            defCityTextView.setText(defCity == null ? "" : defCity);
            // The stored distance is shown with a 米 (metre) suffix, so "500" becomes "500米"; a
            // null value shows an empty label without the suffix.
            defDistanceTextView.setText(defDistance == null ? "" : defDistance + "米");
            defTypeTextView.setText(defType == null ? "" : checkDistance(defType));

            String push = SysParamManage.getPram_PUSH(this.getApplicationContext());
            boolean s = true;
            // Only the exact value "CLOSE" switches the toggle off; "OPEN" or any other stored
            // text leaves it on.
            if(push.equals("CLOSE")) s = false;

            pushButton.setChecked(s);

        } catch (WPWException e1) {
            e1.printStackTrace();
        }

        // The listener is attached after setChecked above, so showing the stored state does not
        // write it back; from here on, each user toggle saves "OPEN" when checked and "CLOSE" when
        // unchecked.
        pushButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                String s = "CLOSE";
                if(checked){
                    s = "OPEN";
                }
                try {
                    SysParamManage.inputPram_PUSH(CenterSettingActivity.this,s);
                } catch (WPWException e) {
                    e.printStackTrace();
                }
            }
        });

        btnzx = (Button) findViewById(R.id.btnzx);

        // The logout button appears only for a loaded guest whose type is not the empty string.
        if(loginPeople == null||"".equals(loginPeople.getType())){
            btnzx.setVisibility(View.GONE);
        }else{
            btnzx.setVisibility(View.VISIBLE);
            btnzx.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Clears the in-memory guest and overwrites the stored one with a new Guest
                    // before returning to the personal center.
                    loginPeople = null;
                    Preference.saveGuest(CenterSettingActivity.this, new Guest());
                    toCenter();
                }
            });
        }

        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the login or transaction password needs a logged-in guest; otherwise a
                // long toast asks the user to log in and nothing is opened.
                if (loginPeople == null || "".equals(loginPeople.getType())) {
                    Toast.makeText(CenterSettingActivity.this, "您未登录，请先登录！", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(CenterSettingActivity.this, CenterEditLoginPwdActivity.class); //修改登录密码页面
                startActivityForResult(intent, 0);
            }
        });

        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginPeople == null || "".equals(loginPeople.getType())) {
                    Toast.makeText(CenterSettingActivity.this, "您未登录，请先登录！", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(CenterSettingActivity.this, CenterEditTransactionPwdActivity.class); //修改交易密码页面
                startActivityForResult(intent, 0);
            }
        });

        // The city, search range, browse mode and about screens open without a login check; any
        // result they return reaches onActivityResult and is keyed by result code.
        ll4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(CenterSettingActivity.this, CenterCityListActivity.class); //默认城市页面
                startActivityForResult(intent, 0);
            }
        });

        ll5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(CenterSettingActivity.this, CenterSearchScopeActivity.class); //默认查询范围页面
                startActivityForResult(intent, 0);
            }
        });

        ll6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(CenterSettingActivity.this, CenterBrowsingActivity.class); //浏览方式页面
                startActivityForResult(intent, 0);
            }
        });

        ll8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(CenterSettingActivity.this, CenterAboutActivity.class); //关于我们页面
                startActivityForResult(intent, 0);
            }
        });

        ll9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadWriteList rws = new ReadWriteList(CenterSettingActivity.this);
                // Deletes the three cache folders named "1", "2" and "3", then sets the size label
                // directly to "0.00K" instead of measuring the cache again.
                rws.deleteFoder("1");
                rws.deleteFoder("2");
                rws.deleteFoder("3");
                sizeTextView.setText("0.00K");
                Toast.makeText(CenterSettingActivity.this, "缓存已清除！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode because every child was started with request code 0; for example,
        // result code 2 with a distance extra of "1000" shows "1000米".
        switch (resultCode) {
            case citykey:
                String city = data.getExtras().getString(CenterSettingActivity.cityIntentKey);
                defCityTextView.setText(city);
                break;
            case distancekey:
                String distance = data.getExtras().getString(CenterSettingActivity.distanceIntentKey);
                defDistanceTextView.setText(distance + "米");
                break;
            case typekey:
                String type = data.getExtras().getString(CenterSettingActivity.typeIntentKey);
                // The show type goes through the same HB check as at start-up, so a returned "HB"
                // shows 海报 and any other value shows 列表.
                defTypeTextView.setText(checkDistance(type));
                break;
        }
    }

    /**
     * 返回个人中心页
     */
    private void toCenter() {
        Intent intent = new Intent();
        intent.setClass(CenterSettingActivity.this, CenterActivity.class);
        // Opens CenterActivity and then finishes this screen, so going back from the personal
        // center does not return here.
        startActivityForResult(intent, 0);
        finish();
    }

    /**
     * Maps the stored show type to its label: exactly "HB" gives 海报 (poster), and anything else,
     * including an empty string, gives 列表 (list).
     */
    private String checkDistance(String showType) {
        if (showType.equals("HB")) {
            return "海报";
        } else {
            return "列表";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so that Umeng session tracking covers this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
