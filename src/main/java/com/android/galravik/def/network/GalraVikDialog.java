/*
 * Shared singleton that shows a full-screen loading dialog tied to an AsyncTask, plus guide
 * overlays. showDialog inflates the loading view and creates the dialog once, then reuses both on
 * later calls. dismissDialog closes both progress dialogs, which also cancels the attached task
 * through MyProgressDialog.dismiss, and then drops the singleton so the next getInstance starts
 * fresh. showGuider builds a new overlay dialog on each call and stores false in the Preference
 * flag that matches the chosen guide.
 */
package com.android.galravik.def.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.galravik.activity.GalravikApp;
import com.android.galravik.def.utils.Guider;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.def.utils.Util;
import com.galravik.ui.R;

public class GalraVikDialog {

    private static GalraVikDialog mInstance;
    /**
     * Type codes accepted by showGuider; each one selects one drawable and one Preference flag.
     */
    public static final int GUIDER_ACTION = 1;
    public static final int GUIDER_FILMMAIN = 2;
    public static final int GUIDER_FILMINFO = 3;
    public static final int GUIDER_CINEMALIST = 4;
    public static final int GUIDER_MYCENTER = 5;
    public static final int GUIDER_SUBMITORDER = 6;
    public static final int GUIDER_SEAT = 7;
    public static final int GUIDER_VSCODETYPE = 8;
    public static final int GUIDER_SCREENINGPLAN = 9;

    private Dialog dialogGuider;
    /**
     * Created on the first showDialog call and kept until the singleton is dropped, so its
     * cancelable setting and content view come from that first call.
     */
    public MyProgressDialog dialog;
    public MyProgressDialog dialogUpdate;
    /**
     * Activity the dialog was built for; dismissDialog does nothing unless showDialog has stored a
     * value here.
     */
    private Activity mActivity;

    private View view;

    private GalraVikDialog() {

    }

    //单例模式
    public static GalraVikDialog getInstance() {
        if (mInstance == null) {
            mInstance = new GalraVikDialog();
        }
        return mInstance;
    }

    public void showDialog(Activity mActivity, String msg, AsyncTask task, boolean cancelable) {
        if (mActivity != null) {
            try {
                // A child activity embedded in a parent has its dialog built on the parent; an
                // activity with no parent uses itself.
                this.mActivity = mActivity.getParent();
                if (this.mActivity == null) {
                    this.mActivity = mActivity;
                }
                if (this.mActivity != null && !this.mActivity.isFinishing()) {
                    if (view == null) {
                        // Inflated once; the first two values from Util.getScreenMetrics become
                        // the width and height of the layout, so the loading view fills the
                        // screen.
                        view = LayoutInflater.from(this.mActivity).inflate(R.layout.wait_load_view, null);
                        LinearLayout ll_wait_load = (LinearLayout) view.findViewById(R.id.wait_load_layout);
                        android.widget.LinearLayout.LayoutParams params =
                                new LinearLayout.LayoutParams(Util.getScreenMetrics(this.mActivity)[0], Util.getScreenMetrics(this.mActivity)[1]);
                        ll_wait_load.setLayoutParams(params);
                    }
                    if (dialog == null) {
                        dialog = new MyProgressDialog(this.mActivity);
                        dialog.setCancelable(cancelable);
                        dialog.setContentView(view);
                    }
                    // A null task leaves any task set by an earlier call attached, so a later
                    // dismiss still cancels that earlier task.
                    if (task != null) {
                        dialog.setTask(task);
                    }
                    // Any failure while building or showing is swallowed by the catch below, so
                    // the caller gets no signal when the dialog does not appear.
                    if (this.mActivity != null && !this.mActivity.isFinishing()) {
                        dialog.show();
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    public void dismissDialog() {
        // Clearing mInstance after dismissing means the next getInstance creates a new object,
        // with a new dialog and a new inflated view.
        if (mActivity != null) {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
            }
            if (dialogUpdate != null) {
                dialogUpdate.dismiss();
            }
            mInstance = null;
        }
    }

    /**
     * Each call replaces dialogGuider with a new dialog; a type outside the constants keeps the
     * action drawable but updates no Preference flag.
     */
    public Guider showGuider(Context context, int type) {
        dialogGuider = null;
        dialogGuider = new Dialog(context, R.style.dialog);

        int resId = R.drawable.guider_action;
        if (type == GUIDER_ACTION) {
            resId = R.drawable.guider_action;
            Preference.saveActionGuider(context, false);
        } else if (type == GUIDER_FILMMAIN) {
            resId = R.drawable.guider_filmmain;
            Preference.saveFilmGuider(context, false);
        } else if (type == GUIDER_FILMINFO) {
            resId = R.drawable.guider_filminfo;
            Preference.saveFilmInfoGuider(context, false);
        } else if (type == GUIDER_CINEMALIST) {
            resId = R.drawable.guider_cinnmalist;
            Preference.saveCinnmaListGuider(context, false);
        } else if (type == GUIDER_MYCENTER) {
            resId = R.drawable.guider_mycenter;
            Preference.saveMyCenterGuider(context, false);
        } else if (type == GUIDER_SUBMITORDER) {
            resId = R.drawable.guider_submitorder;
            Preference.saveSubmitOrderGuider(context, false);
        } else if (type == GUIDER_SEAT) {
            resId = R.drawable.guider_seat;
            Preference.saveSeatGuider(context, false);
        } else if (type == GUIDER_VSCODETYPE) {
            resId = R.drawable.guider_vscodetypeguider;
            Preference.saveVSCodeTypeGuider(context, false);
        } else if (type == GUIDER_SCREENINGPLAN) {
            resId = R.drawable.guider_screeningplanguider;
            Preference.saveScreeningPlanGuider(context, false);
        }
        Guider guider = new Guider(context, resId);
        guider.setBtnOnClick(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Disabling the button stops repeated taps from scheduling more dismissals; the
                // dialog closes 1000 ms later on the application handler.
                v.setEnabled(false);
                GalravikApp.mDemoApp.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // dialogGuider is read when this runs, so it closes whichever guide dialog
                        // is current at that moment.
                        dialogGuider.dismiss();
                    }
                }, 1000);
            }
        });


        WindowManager.LayoutParams params = dialogGuider.getWindow().getAttributes();

        // 背景透明。
        params.dimAmount = 0f;
        // 把引导图片到移到屏幕外
        params.y = -10000;

        dialogGuider.getWindow().setAttributes(params);
        dialogGuider.setContentView(guider);
        dialogGuider.show();
        // The guide view is returned so the caller can configure it further after it is shown.
        return guider;
    }

    /**
     * Progress dialog that holds the task it waits on, so closing the dialog also stops that task.
     */
    private class MyProgressDialog extends Dialog{

        AsyncTask task;

        public MyProgressDialog(Context context) {
            super(context,R.style.dialog);
        }

        public void setTask(AsyncTask task){
            this.task=task;
        }

        @Override
        public void dismiss() {
            // Only a showing dialog reaches super.dismiss, and window errors are swallowed, so
            // repeated calls skip that step.
            if(isShowing()){
                try {
                    super.dismiss();
                } catch (Exception e) {
                }
            }
            // The condition itself calls cancel(true), which interrupts the background thread and
            // returns false once the task has finished or was already cancelled; for a
            // GalraVikNetRequestTask a successful cancel leads to onCanceled instead of a result.
            if(task!=null && task.cancel(true)){
                task.cancel(true);
            }
        }
        @Override
        public void cancel() {
            super.cancel();
        }

    }
}
