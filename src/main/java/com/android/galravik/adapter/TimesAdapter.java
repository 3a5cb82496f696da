/*
 * Lists screening plans with start and end times, language and type, hall name and a price pair
 * chosen by the selprice label given at construction. Tapping a row's ticket icon alternates: one
 * tap stores that icon in fanhui and calls getSeats, which fetches the seat list through
 * GetSeatList and then runs seatNumThread on a single-thread pool to read the sold-seat share into
 * seatstatus and post message 0. The handler made in the constructor turns that share into one of
 * three icons, and the next tap resets the icon instead. selnum, fanhui, sp and seatstatus are
 * single fields shared by every row.
 */
package com.android.galravik.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.common.SeatFreeStatus;
import com.android.galravik.common.WPWException;
import com.android.galravik.def.network.GetSeatList;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.ScreeningPlan;
import com.android.galravik.def.pojo.Seat;
import com.galravik.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 场次时间列表
 */
@SuppressLint("HandlerLeak")
public class TimesAdapter extends BaseAdapter {

    /**
     * Compared against six labels in getView; any other value leaves both price texts at their
     * layout defaults.
     */
    private String selprice;

    private ImageView fanhui;
    private TextView yupiao;
    private List<ScreeningPlan> splist;
    private List<Seat> seats = new ArrayList<Seat>();
    private ScreeningPlan sp;

    private LayoutInflater inflater;
    /**
     * One flag for the whole adapter, flipped on every icon tap on any row, so taps alternate
     * between fetching and resetting.
     */
    private Boolean selnum = true;
    /**
     * Seat count from the most recent non-empty seat list.
     */
    private int seatnumbers = 0;
    private int numbers = 0;
    /**
     * Written by seatNumThread on a pool thread and read by the handler after message 0 arrives.
     */
    private String seatstatus = "";
    private Activity ac;
    private Handler handler;

    public TimesAdapter(Activity ac, Context context, List<ScreeningPlan> splist,
                        String selprice) {
        this.ac = ac;
        inflater = LayoutInflater.from(context);
        this.splist = splist;
        this.selprice = selprice;
        // A Handler made with no arguments binds to the constructing thread's Looper, so the
        // adapter must be built on the UI thread for the icon updates to run there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (seatstatus != null && !"".equals(seatstatus)) {
                            // seatstatus is the share of seats sold, such as "35%". The "%" is stripped, and a
                            // non-numeric rest throws NumberFormatException on the UI thread.
                            float seatstatuss = Float.valueOf(seatstatus.replace(
                                    "%", ""));
                            // The free share is 100 minus the sold share: "35%" gives 65
                            // (yupiao1), "60%" gives 40 (yupiao2) and "92%" gives 8 (yupiao3).
                            if ((100 - seatstatuss) >= 50) {
                                fanhui.setImageResource(R.drawable.yupiao1);
                            } else if ((100 - seatstatuss) >= 10) {
                                fanhui.setImageResource(R.drawable.yupiao2);
                            } else {
                                fanhui.setImageResource(R.drawable.yupiao3);
                            }
                        }
                        break;
                }
            }
        };
    }

    @Override
    public int getCount() {
        return splist != null ? splist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return splist != null ? splist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    final public class Holder {
        TextView texttime;
        TextView textlantype;
        TextView textxj;
        TextView textyj;
        TextView textover;
        ImageView textfanhui;
        TextView txtyupiao;
        RelativeLayout layout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // sp is shared and reassigned on every bind, so by the time a row is tapped it may hold
        // another row's plan.
        sp = new ScreeningPlan();
        if (splist != null) {
            sp = splist.get(position);
        }

        final Holder holder = new Holder();

        // Each call inflates a new row with no parent and ignores convertView.
        convertView = inflater.inflate(R.layout.adapter_timesllist, null);

        holder.layout = (RelativeLayout) convertView
                .findViewById(R.id.relativelayout);
        holder.texttime = (TextView) convertView.findViewById(R.id.texttime);
        holder.textlantype = (TextView) convertView
                .findViewById(R.id.textlantype);
        holder.textover = (TextView) convertView.findViewById(R.id.textover);

        holder.textyj = (TextView) convertView.findViewById(R.id.textyj);
        holder.textxj = (TextView) convertView.findViewById(R.id.textxj);
        holder.txtyupiao = (TextView) convertView
                .findViewById(R.id.txtyupiao);

        holder.textfanhui = (ImageView) convertView
                .findViewById(R.id.textfanhuiimage);

        // Strikes through the second price, which shows the cinema's own price.
        holder.textyj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        if (sp != null) {
            // Takes the five characters after index 10, which is HH:mm when the value is laid out
            // as yyyy-MM-dd HH:mm:ss; a string shorter than 16 characters throws.
            holder.texttime.setText(sp.getBeginTime().substring(11)
                    .subSequence(0, 5).toString()
                    + "开始");
            holder.textlantype.setText(sp.getLanguage() + "|" + sp.getType());
            holder.textover.setText(sp.getEndTime().substring(11)
                    .subSequence(0, 5).toString()
                    + "结束");
            holder.txtyupiao.setText(sp.getHallName());
            // 余票 状态默认没有
            holder.textfanhui.setImageResource(R.drawable.yupiao0);
            holder.textfanhui.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (splist != null) {
                        // Reloads the tapped row's plan so that getSeats queries this row and not
                        // whichever row sp was last bound to.
                        sp = splist.get(position);
                    }
                    if (selnum) {
                        selnum = false;
                        fanhui = holder.textfanhui;
                        getSeats();

                    } else {
                        selnum = true;
                        holder.textfanhui.setImageResource(R.drawable.yupiao0);

                    }
                }
            });

            // Online and VIP modes strike through the cinema price only when the selected price is
            // lower, and otherwise show "--". For example, a user price of 35.0 and a cinema price
            // of "50" show "¥35.0" and a struck "¥50". A non-numeric cinema price makes
            // parseDouble throw.
            if (selprice.equals("网票价")) {
                if (sp.getUserPrice() < Double.parseDouble(sp.getCinemaPrice())) {
                    holder.textxj.setText("¥" + sp.getUserPrice());
                    holder.textyj.setText("¥" + sp.getCinemaPrice());
                } else {
                    holder.textxj.setText("¥" + sp.getUserPrice());
                    holder.textyj.setText("--");
                }

            } else if (selprice.equals("VIP价")) {
                if (sp.getVipPrice() < Double.parseDouble(sp.getCinemaPrice())) {
                    holder.textxj.setText("¥" + sp.getVipPrice());
                    holder.textyj.setText("¥" + sp.getCinemaPrice());
                } else {
                    holder.textxj.setText("¥" + sp.getVipPrice());
                    holder.textyj.setText("--");
                }

            } else if (selprice.equals("兑换卡")) {

                // Card modes show a point value, or 不支持 when it is 0, and always show the cinema
                // price alongside.
                if (sp.getDHCard() != 0) {
                    holder.textxj.setText(sp.getDHCard() + "点");
                } else {
                    holder.textxj.setText("不支持");
                }
                holder.textyj.setText("¥" + sp.getCinemaPrice());

            } else if (selprice.equals("通票金卡")) {

                if (sp.getTPGoldCard() != 0) {
                    holder.textxj.setText(sp.getTPGoldCard() + "点");
                } else {
                    holder.textxj.setText("不支持");
                }
                holder.textyj.setText("¥" + sp.getCinemaPrice());

            } else if (selprice.equals("通票银卡")) {
                if (sp.getTPSilverCard() != 0) {
                    holder.textxj.setText(sp.getTPSilverCard() + "点");
                } else {
                    holder.textxj.setText("不支持");
                }
                holder.textyj.setText("¥" + sp.getCinemaPrice());

            } else if (selprice.equals("网票卡")) {

                if (sp.getWPPrice() != 0) {
                    holder.textxj.setText(sp.getWPPrice() + "点");
                } else {
                    holder.textxj.setText("不支持");
                }
                holder.textyj.setText("¥" + sp.getCinemaPrice());
            }

        }

        return convertView;
    }

    /**
     * Reads the sold-seat share for plan, which must be set before the thread runs. Looper.prepare
     * cannot run twice on this thread, because each getSeats response makes a new pool that runs
     * one task.
     */
    class seatNumThread extends Thread {

        ScreeningPlan plan;

        public seatNumThread() {

        }

        @Override
        public void run() {
            Looper.prepare();
            try {
                 // On a WPWException seatstatus keeps its earlier value, and the message is still
                 // sent, so the handler shows the previous status or does nothing if it is empty.
                 seatstatus = SeatFreeStatus.getSeatFree(
                        plan.getScreeningPlanNo(), plan.getCinemaID());
            } catch (WPWException e) {
                e.printStackTrace();
            }
            // Hands the icon update to the UI-thread handler, since views must not be changed from
            // this pool thread.
            handler.sendEmptyMessage(0);

        }
    }

    // 获取座位信息
    private void getSeats() {
        // Captured as final so the callbacks keep using the tapped plan even after later binds
        // reassign sp.
        final ScreeningPlan plan = sp;
        GetSeatList asyncTask = new GetSeatList(
                new GalraVikNetRequestTask.GalraVikNetCallback() {

                    @Override
                    public void onCanceled() {

                    }

                    @Override
                    public void onException(GalraVikNetException exception) {

                        // selnum stays false after a failure, so the next tap resets the icon
                        // instead of retrying.
                        Toast.makeText(ac, "网络不通畅！", Toast.LENGTH_SHORT)
                                .show();

                    }

                    @Override
                    public void onFinished(GalraVikNetResponse response) {

                        // The response result is cast without a check; seatnumbers changes only
                        // when the list has items.
                        seats = (List<Seat>) response.result;

                        if (seats != null && !seats.isEmpty()) {
                            seatnumbers = seats.size();
                        }

                        // A new one-thread pool for each response; shutdown lets the queued task
                        // finish and then ends the thread.
                        ExecutorService pool = Executors.newFixedThreadPool(1);
                        seatNumThread t = new seatNumThread();
                        t.plan = plan;
                        pool.execute(t);
                        pool.shutdown();

                    }
                }, sp.getScreeningPlanNo(), sp.getCinemaID());

        asyncTask.execute();
    }
}
