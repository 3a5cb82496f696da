/*
 * Supplies rows and sticky section headers for a cinema list, grouping items by the first
 * character of each item's sort flag, and slides layout_left sideways when headers are dragged or
 * tapped. getView and getHeaderView bind CinemaList fields into freshly inflated layouts, while
 * getHeaderId and the SectionIndexer methods map positions to groups through that first character
 * and the sections list. Headers route touches to this adapter, which feeds a GestureDetector:
 * onScroll drags layout_left's left margin within 0 to -MAX_WIDTH, and onTouch or onSingleTapUp
 * start AsynMovenew to animate it to one end. setLayout_left, setLayout_right and setAct must be
 * called before the position-0 header is bound, because getMAX_WIDTH and its pre-draw listener use
 * those fields.
 */
package com.android.galravik.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.galravik.bean.CinemaList;
import com.android.galravik.utils.Constant;
import com.galravik.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 影院列表
 */
public class TestBaseAdapter extends BaseAdapter implements
        StickyListHeadersAdapter, SectionIndexer, View.OnTouchListener,
        GestureDetector.OnGestureListener {
    /**
     * Animates layout_left's left margin in fixed steps: doInBackground publishes the step once
     * per step and sleeps between steps, and onProgressUpdate applies each step on the UI thread,
     * clamped to the range -MAX_WIDTH to 0. A positive argument slides toward 0 and a negative one
     * toward -MAX_WIDTH.
     */
    public class AsynMovenew extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            // Ceiling division, so the steps always cover MAX_WIDTH: with MAX_WIDTH 120 and a step
            // of 50, 120 % 50 is 20, so times is 120 / 50 + 1 = 3 steps (150 px), and the clamp
            // stops the margin at the end. While MAX_WIDTH is still 0, times is 0 and nothing
            // moves.
            int times;
            if (MAX_WIDTH % Math.abs(params[0]) == 0)
                times = MAX_WIDTH / Math.abs(params[0]);
            else
                times = MAX_WIDTH / Math.abs(params[0]) + 1;// 防止无法整除先移动
            for (int i = 0; i < times; i++) {
                publishProgress(params[0]);
                try {
                    // With SPEED 50 this moves 50 px every 50 ms.
                    Thread.sleep(Math.abs(params[0]));// 通过暂停参数来控制速度
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
                    .getLayoutParams();
            // Example: margin -30 plus step 50 gives 20, which Math.min clamps to 0; margin -100
            // minus 50 with MAX_WIDTH 120 gives -150, which Math.max clamps to -120.
            if (values[0] > 0) {
                layoutParams.leftMargin = Math.min(layoutParams.leftMargin
                        + values[0], 0);
            } else {
                layoutParams.leftMargin = Math.max(layoutParams.leftMargin
                        + values[0], -MAX_WIDTH);
            }

            layout_left.setLayoutParams(layoutParams);
        }
    }

    private List<CinemaList> clist = null;
    private LayoutInflater inflater;
    /**
     * Item currently being bound, shared by getView and getHeaderView and overwritten on each
     * call.
     */
    private CinemaList cl;

    /**
     * The dragged layer; its leftMargin is the only swipe state, 0 at rest and -MAX_WIDTH fully
     * shifted left.
     */
    private RelativeLayout layout_left;
    private LinearLayout layout_right;
    /**
     * Keeps the pre-draw listener from resizing and measuring again, since onPreDraw fires before
     * every frame.
     */
    private boolean hasMeasured = false;
    /**
     * Running total of horizontal scroll since the last onDown.
     */
    private float mScrollX;

    private static final int SPEED = 50;
    private Activity act;
    private GestureDetector mGestureDetector;
    /**
     * Width of layout_right, read in the first pre-draw pass. Until then it is 0, so onScroll
     * clamps the margin to 0 and AsynMovenew makes no steps.
     */
    private int MAX_WIDTH = 0;
    /**
     * Set by onScroll and cleared by onDown or when the margin reaches either end; onTouch snaps
     * on release only while it is true.
     */
    private boolean isScrolling = false;

    /**
     * Screen width; half of it is the snap threshold in onTouch.
     */
    private int window_width;
    /**
     * One-character section labels, compared with the first character of each item's sort flag.
     */
    private ArrayList<String> sections = new ArrayList<String>();

    public TestBaseAdapter(Context context, List<CinemaList> clist) {
        inflater = LayoutInflater.from(context);
        this.clist = clist;
    }

    public int getCount() {
        return clist != null ? clist.size() : 0;
    }

    public Object getItem(int position) {
        return clist != null ? clist.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * With a null list, cl keeps whichever item was bound last, and that item is shown.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (clist != null) {
            cl = clist.get(position);
        }
        // Both branches inflate a new row and a new holder, so the passed-in view is replaced
        // rather than rebound.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.test_list_item_layout,
                    parent, false);
            holder.txtCinemaName = (TextView) convertView
                    .findViewById(R.id.txtCinemaName);
            holder.txtsq = (TextView) convertView.findViewById(R.id.txtsq);
            holder.txtjuli = (TextView) convertView.findViewById(R.id.txtjuli);
            holder.imagezuo = (ImageView) convertView
                    .findViewById(R.id.imagezuo);
            holder.imagema = (ImageView) convertView.findViewById(R.id.imagema);

            convertView.setTag(holder);
        } else {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.test_list_item_layout,
                    parent, false);
            holder.txtCinemaName = (TextView) convertView
                    .findViewById(R.id.txtCinemaName);
            holder.txtsq = (TextView) convertView.findViewById(R.id.txtsq);
            holder.txtjuli = (TextView) convertView.findViewById(R.id.txtjuli);
            holder.imagezuo = (ImageView) convertView
                    .findViewById(R.id.imagezuo);
            holder.imagema = (ImageView) convertView.findViewById(R.id.imagema);

            convertView.setTag(holder);

        }

        if (cl != null) {
            holder.txtCinemaName.setText(cl.getCinemaName().trim());
            holder.txtsq.setText(cl.getBusinessCircle().trim());
            // getIsOnline "1" sets imagema and "2" sets imagezuo; any other value leaves both
            // icons at their layout default. A null flag throws NullPointerException.
            if (cl.getIsOnline().equals("1")) {
                holder.imagema.setImageResource(R.drawable.testbaiban);
            } else if (cl.getIsOnline().equals("2")) {
                holder.imagezuo.setImageResource(R.drawable.testbaiban);
            }
            holder.txtjuli.setText(cl.getDistance());
        }
        return convertView;
    }

    class HeaderViewHolder {
        TextView text;
        Button btnsx;
        ImageView imageViewcq;

    }

    class ViewHolder {
        TextView txtCinemaName;
        TextView txtsq;
        TextView txtjuli;
        ImageView imagezuo;
        ImageView imagema;

    }

    /**
     * 粘滞部分的view的实现
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (clist != null) {
            cl = clist.get(position);
        }
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.listtitle);
            holder.btnsx = (Button) convertView.findViewById(R.id.btnsx);
            holder.imageViewcq = (ImageView) convertView
                    .findViewById(R.id.imageViewcq);

            convertView.setTag(holder);
        } else {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.listtitle);
            holder.btnsx = (Button) convertView.findViewById(R.id.btnsx);
            holder.imageViewcq = (ImageView) convertView
                    .findViewById(R.id.imageViewcq);

            convertView.setTag(holder);

        }
        // Sort flag "a" gives the 常去影院 title, "b" the 附近影院 title, and any other flag shows the
        // item's district.
        if (cl != null) {
            if ("a".equals(cl.getSortflag())) {
                holder.text.setText("常去影院");
                holder.imageViewcq.setImageResource(R.drawable.wp_28_dingwei);
            } else if ("b".equals(cl.getSortflag())) {
                holder.text.setText("附近影院");
                holder.imageViewcq.setImageResource(R.drawable.testfjyy);
            } else {
                holder.text.setText(cl.getDistrict());
                holder.imageViewcq.setImageResource(R.drawable.testfjyy);
            }

        }
        // The header and every child send touches here, so a drag starting on any part of the
        // header moves layout_left.
        holder.text.setOnTouchListener(this);
        holder.btnsx.setOnTouchListener(this);
        holder.imageViewcq.setOnTouchListener(this);
        convertView.setOnTouchListener(this);
        // One detector is shared by all headers and replaced on every header bind. Long press is
        // off, so a held finger still produces onScroll instead of ending the gesture as a long
        // press.
        mGestureDetector = new GestureDetector(this);
        mGestureDetector.setIsLongpressEnabled(false);

        // Measurement is hooked only when the first header binds. Each such bind adds another
        // listener, and hasMeasured keeps the work to one pass.
        if (position == 0) {
            getMAX_WIDTH();
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The first sort-flag character widened to long, so items whose flags start with the same
        // character share a header; for example, 'a' becomes 97.
        return clist != null ? clist.get(position).getSortflag().charAt(0) : 0;
    }

    /**
     * 跳序显示
     */
    @Override
    public int getPositionForSection(int section) {
        // Clamps section into range; an empty sections list makes it -1, and sections.get then
        // throws IndexOutOfBoundsException.
        if (section >= sections.size()) {
            section = sections.size() - 1;
        } else if (section < 0) {
            section = 0;
        }

        // 定义默认跳转
        int position = 0;

        char startChar = sections.get(section).charAt(0);
        // Linear scan for the first item whose flag starts with the section character; if none
        // matches, the default 0 is returned.
        for (int i = 0; i < clist.size(); i++) {
            if (startChar == clist.get(i).getSortflag().charAt(0)) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns -1 when the item's first flag character is not among the sections.
        if (position >= clist.size()) {
            position = clist.size() - 1;
        } else if (position < 0) {
            position = 0;
        }

        return sections.indexOf("" + clist.get(position).getSortflag().charAt(0));
    }

    @Override
    public Object[] getSections() {
        return (String[]) sections.toArray(new String[sections.size()]);
    }

    // 清空数据
    public void clearAll() {
        // Empties the list object passed in by the caller, since only its reference was stored; a
        // null list throws NullPointerException here.
        clist.clear();
        sections.clear();
    }

    /**
     * The listener waits until layout_left is laid out, stretches it to the screen width, and then
     * reads layout_right's measured width. Returning true lets each frame draw.
     */
    void getMAX_WIDTH() {
        ViewTreeObserver viewTreeObserver = layout_left.getViewTreeObserver();
        viewTreeObserver
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        if (!hasMeasured) {
                            window_width = Constant.getScreenWidth(act);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
                                    .getLayoutParams();
                            layoutParams.width = window_width;
                            layout_left.setLayoutParams(layoutParams);

                            MAX_WIDTH = layout_right.getWidth(); // 获取ListItem中的完整皮肤的宽度
                            hasMeasured = true;
                        }
                        return true;
                    }
                });

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // On release after a drag that stopped short of either end, the margin snaps to the nearer
        // side: with window_width 1080, a margin of -600 is past -540, so the layer slides to
        // -MAX_WIDTH, while -300 slides back to 0.
        if (MotionEvent.ACTION_UP == event.getAction() && isScrolling) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
                    .getLayoutParams();
            if (layoutParams.leftMargin < -window_width / 2) {
                new AsynMovenew().execute(-SPEED);
            } else {
                new AsynMovenew().execute(SPEED);
            }
        }
        // Every event still goes to the detector, and its result decides whether this view
        // consumes the event.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent event) {

        // 手指压在屏幕上的时候初始化必要的数据
        mScrollX = 0;
        isScrolling = false;
        // onTouch returns this true for the down event, which keeps the following move and up
        // events coming to this view.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        // Flings are ignored; on release, onTouch snaps the layer instead.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        isScrolling = true;
        // distanceX is positive when the finger moves left, and only the latest delta is subtracted
        // on each callback while mScrollX keeps the running total. The compound assignment
        // truncates the float into the int margin.
        mScrollX += distanceX;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
                .getLayoutParams();
        layoutParams.leftMargin -= distanceX;

        // Example: margin -20 with distanceX -30 gives 10, clamped to 0. Reaching either end
        // clears isScrolling, so the release does not start an animation.
        if (layoutParams.leftMargin >= 0) {
            isScrolling = false;
            layoutParams.leftMargin = 0;
        } else if (layoutParams.leftMargin <= -MAX_WIDTH) {
            isScrolling = false;
            layoutParams.leftMargin = -MAX_WIDTH;
        }
        layout_left.setLayoutParams(layoutParams);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {

        // A tap toggles the layer: at rest (margin 0 or more) it slides to -MAX_WIDTH, and
        // otherwise it slides back to 0.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout_left
                .getLayoutParams();
        if (layoutParams.leftMargin >= 0) {
            new AsynMovenew().execute(-SPEED);
        } else {
            new AsynMovenew().execute(SPEED);
        }
        return true;
    }

    /**
     * Required before any header binds at position 0, because getMAX_WIDTH reads it at once.
     */
    public void setLayout_left(RelativeLayout layout_left) {
        this.layout_left = layout_left;
    }

    public void setLayout_right(LinearLayout layout_right) {
        this.layout_right = layout_right;
    }

    public void setAct(Activity act) {
        this.act = act;
    }

    public List<CinemaList> getClist() {
        return clist;
    }

    /**
     * Replaces only the list; cl and sections are left as they were.
     */
    public void setClist(List<CinemaList> clist) {
        this.clist = clist;
    }
}
