/*
 * Custom title bar that inflates its own layout with a left button, a title text and center and
 * right button groups. Every click goes through one inner listener that forwards it, by view id,
 * to whichever external listener the caller registered. Setters store the given text, image id or
 * listener in a field and update the matching child view, usually also making that child visible.
 * Showing a center button text or image caps the title width when the title is longer than five
 * characters, so the title should be set before the center button.
 */
package com.android.galravik.seat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravik.ui.R;

public class TitleBar extends FrameLayout {

    private Context       mContext;
    // 左按钮
    private Button        mLeftButton;
    // 右按钮
    private LinearLayout  mRightButton;

    // 中间按钮
    private LinearLayout  mCenterButton;

    // 标题
    private String        mTitileInfo;
    // 标题布局对象
    private TextView      mTitleTextView;

    // 右按钮布局对象
    private TextView      mRightButtonTextView;

    // 中间按钮中文字
    private String        mCenterButtonInfo;

    // 中间按钮中文字布局对象
    private TextView      mCenterButtonTextView;

    // 左按钮中文字
    private String        mLeftButtonTxt;

    // 右按钮中文字
    private String        mRightButtonTxt;

    // 中间按钮中图片
    private int           mCenterButtonImgId;
    /**
     * Image id for the right button, with -1 marking that text rather than an image is in use.
     */
    private int           mRightButtonImgId;

    private ImageView     mCenterButtonImageView;

    private int           mLeftButtonImgBgId;

    MyTitleButtonLister   mMyTitleButtonLister;

    /**
     * External click targets; each stays null until its setter is called, and a null one makes
     * that button's click do nothing.
     */
    private OnClickListener mLeftButtonListener = null;
    private OnClickListener mRightButtonListener = null;
    private OnClickListener mCenterButtonListener = null;

    /**
     * Title width cap, 135 in dip until the constructor converts it to pixels, for example 270
     * pixels at a display density of 2.
     */
    private int mTitleMaxWidth = 135;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Inflating with this as root attaches the layout's views as children, which the
        // findViewById calls below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.title_bar_widget, this);

        mTitleMaxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                mTitleMaxWidth, mContext.getResources().getDisplayMetrics());
        mLeftButton = (Button) findViewById(R.id.title_bar_left_button);
        mRightButton = (LinearLayout) findViewById(R.id.title_bar_right_button);
        mTitleTextView = (TextView) findViewById(R.id.title_bar_txt);
        mRightButtonTextView = (TextView) findViewById(R.id.title_bar_right_button_txt);
        mCenterButtonTextView = (TextView) findViewById(R.id.title_bar_center_button_txt);
        mCenterButtonImageView = (ImageView) findViewById(R.id.title_bar_center_button_img);
        mCenterButton = (LinearLayout) findViewById(R.id.title_bar_center_button);
        mMyTitleButtonLister = new MyTitleButtonLister();

        mLeftButton.setOnClickListener(mMyTitleButtonLister);
        mRightButton.setOnClickListener(mMyTitleButtonLister);
        mCenterButton.setOnClickListener(mMyTitleButtonLister);

        int t = getChildCount();
        Log.i("titileB", t+"");
    }

    /**
     * Dispatches by the clicked view's id; ids other than the three buttons are ignored.
     */
    class MyTitleButtonLister implements OnClickListener {

        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.title_bar_left_button:
                    if(mLeftButtonListener!=null){
                        mLeftButtonListener.onClick(v);
                    }

                    break;
                case R.id.title_bar_right_button:
                    if(mRightButtonListener!=null){
                        mRightButtonListener.onClick(v);
                    }

                    break;
                case R.id.title_bar_center_button:
                    if(mCenterButtonListener!=null){
                        mCenterButtonListener.onClick(v);
                    }

                    break;
            }

        }
    }

    // 标题赋值
    public void setText(String text) {
        // Text must not be null because it is trimmed; the trimmed value is both stored and shown,
        // and unlike setmTitle no ellipsize or visibility change is made.
        this.mTitileInfo = text.trim();
        mTitleTextView.setText(mTitileInfo.trim());
    }

    // 中间按钮文字赋值
    public void setmCenterButtonTxt(String mCenterButtonInfo) {
        // Only the text changes; the center button's visibility is left as it is.
        this.mCenterButtonInfo = mCenterButtonInfo;
        mCenterButtonTextView.setText(this.mCenterButtonInfo);

    }
    // 左按钮事件
    public void setLeftButtonListener(
            OnClickListener mLeftButtonListener) {
        // A null listener hides the button with INVISIBLE, which keeps its layout space, while
        // showmLeftButton(false) uses GONE.
        this.mLeftButton.setVisibility(mLeftButtonListener == null ? View.INVISIBLE : View.VISIBLE);
        this.mLeftButtonListener = mLeftButtonListener;
    }
    // 右按钮事件
    public void setRightButtonListener(
            OnClickListener mRigthButtonListener) {
        this.mRightButton.setVisibility(mRigthButtonListener == null ? View.INVISIBLE : View.VISIBLE);
        this.mRightButtonListener = mRigthButtonListener;
    }
    // 中间按钮事件
    public void setCenterButtonListener(
            OnClickListener mCenterButtonListener) {
        this.mCenterButton.setVisibility(mCenterButtonListener == null ? View.INVISIBLE : View.VISIBLE);
        this.mCenterButtonListener = mCenterButtonListener;
    }

    /**
     * Returns the trimmed title, or null if no title setter has run yet.
     */
    public String getmTitle() {
        return this.mTitileInfo;
    }

    public String getmCenterButtonTxt() {
        return this.mCenterButtonInfo;
    }

    public void setmTitle(String titleInfo, boolean showBefore) {
        // The title must not be null; unlike setText this also forces the title view visible.
        mTitileInfo = titleInfo.trim();
        mTitleTextView.setText(titleInfo.trim());
        // True truncates at the end so the beginning stays readable; false truncates at the start,
        // keeping the ending.
        if (showBefore) {
            mTitleTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        } else {
            mTitleTextView.setEllipsize(TextUtils.TruncateAt.valueOf("START"));
        }
        mTitleTextView.setVisibility(View.VISIBLE);
    }

    public void setmCenterButton(String CenterButtonInfo, int CenterButtonImgId) {
        // 当title长度大于5个字符时，限制标题的最大宽度
        if (!TextUtils.isEmpty(mTitileInfo) && mTitileInfo.length() > 5)
            mTitleTextView.setMaxWidth(mTitleMaxWidth);
        this.mCenterButton.setVisibility(View.VISIBLE);
        // A null text keeps the previous center text and text view visibility, while the image is
        // always replaced and shown.
        if (CenterButtonInfo != null) {
            this.mCenterButtonInfo = CenterButtonInfo;
            mCenterButtonTextView.setText(this.mCenterButtonInfo);
            mCenterButtonTextView.setVisibility(View.VISIBLE);
        }
        this.mCenterButtonImgId = CenterButtonImgId;
        mCenterButtonImageView.setImageResource(mCenterButtonImgId);
        mCenterButtonImageView.setVisibility(View.VISIBLE);
    }

    public void setmCenterButtonText(String CenterButtonInfo) {
        // 当title长度大于5个字符时，限制标题的最大宽度
        if (!TextUtils.isEmpty(mTitileInfo) && mTitileInfo.length() > 5)
            mTitleTextView.setMaxWidth(mTitleMaxWidth);
        this.mCenterButton.setVisibility(View.VISIBLE);
        // Only the text view is made visible here; the image view's visibility is left unchanged.
        this.mCenterButtonTextView.setVisibility(View.VISIBLE);
        this.mCenterButtonInfo = CenterButtonInfo;
        mCenterButtonTextView.setText(this.mCenterButtonInfo);
    }

    public void setmCenterButtonImgId(int CenterButtonImgId) {
        // 当title长度大于5个字符时，限制标题的最大宽度
        if (!TextUtils.isEmpty(mTitileInfo) && mTitileInfo.length() > 5)
            mTitleTextView.setMaxWidth(mTitleMaxWidth);
        this.mCenterButton.setVisibility(View.VISIBLE);
        // Only the image view is shown here; the text view keeps its current visibility.
        this.mCenterButtonImageView.setVisibility(View.VISIBLE);
        this.mCenterButtonImgId = CenterButtonImgId;
        mCenterButtonImageView.setImageResource(mCenterButtonImgId);
    }
    
    public void setmLeftButtonImgId(int LeftButtonImgId) {
        this.mLeftButton.setVisibility(View.VISIBLE);
        this.mLeftButtonImgBgId = LeftButtonImgId;
        // The image id replaces the button's background rather than adding an icon, so text set by
        // setmLeftButtonTxt is still drawn over it.
        mLeftButton.setBackgroundResource(mLeftButtonImgBgId);
    }
    
    /** 左按钮布局是否可用 */
    public void setLeftButtonEnabel(boolean enabel) {
        // Disabling neither hides the button nor clears its listener; it only stops the view from
        // handling clicks.
        mLeftButton.setEnabled(enabel);
    }
    
    /** 右按钮布局是否可用 */
    public void setRightButtonEnabel(boolean enabel) {
        mRightButton.setEnabled(enabel);
    }
    
    /** 设置title文字大小 */
    public void setTitleTextSize(int textSize) {
        // TextView.setTextSize with one argument takes the size in scaled pixels (sp).
        mTitleTextView.setTextSize(textSize);
    }

    public void setTitleTextColor(int textColor) {
        mTitleTextView.setTextColor(textColor);
    }
    
    /**
     * Returns only what setmLeftButtonTxt stored, not the button's current text.
     */
    public String getmLeftButtonTxt() {
        return mLeftButtonTxt;
    }

    public void setmLeftButtonTxt(String mLeftButtonTxt) {
        this.mLeftButtonTxt = mLeftButtonTxt;
        this.mLeftButton.setVisibility(View.VISIBLE);
        mLeftButton.setText(this.mLeftButtonTxt);
    }

    public String getmRightButtonTxt() {
        return mRightButtonTxt;
    }

    public void setmRightButtonTxt(String mRightButtonTxt) {
        this.mRightButtonTxt = mRightButtonTxt;
        this.mRightButton.setVisibility(View.VISIBLE);
        // The button is shown even for empty or null text, but only non-empty text switches the
        // background, sets the label and sets the image id to -1.
        if (!TextUtils.isEmpty(this.mRightButtonTxt)) {
            this.mRightButton.setBackgroundResource(R.drawable.w_tital_btn_r72);
            this.mRightButtonTextView.setText(mRightButtonTxt);
            mRightButtonImgId = -1;
        }
    }

    public void setmRightButtonTxt(int mRightButtonImg) {
        mRightButtonImgId = mRightButtonImg;
        this.mRightButton.setVisibility(View.VISIBLE);
        // Passing -1 only shows the button; any other id switches the container background, draws
        // the image as the text view's background and empties the stored right text.
        if (mRightButtonImgId != -1) {
            this.mRightButton.setBackgroundResource(R.drawable.w_tital_btn_r42);
            this.mRightButtonTextView.setBackgroundResource(mRightButtonImg);
            mRightButtonTxt = "";
        }
    }
    
    public void setmRightButtonVisibility(int visibility){
        mRightButton.setVisibility(visibility);
    }
    
    public void showmRightButton(boolean show){
        // False uses GONE, so the button stops taking layout space.
        mRightButton.setVisibility(show==true?View.VISIBLE:View.GONE);
    }
    
    public void showmLeftButton(boolean show){
        mLeftButton.setVisibility(show==true?View.VISIBLE:View.GONE);
    }
    
    public void showmCenterButton(boolean show){
        mCenterButton.setVisibility(show==true?View.VISIBLE:View.GONE);
    }
}
