/*
 * A custom view that draws a background bitmap, a centred message and an image sliding from left
 * to right. The constructor decodes the bitmaps and measures the text. run() loops on whatever
 * thread calls it, calling postInvalidate every 200 ms until stop() clears isRunning. Each draw
 * moves the image 30 pixels to the right and wraps it back off the left edge, while drawAnimation
 * steps through the frame array at most once per ANIM_TIME milliseconds.
 */
package com.android.galravik.def.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import java.io.InputStream;

import com.galravik.ui.R;

//数据正在加载中...视图显示
public class LoadingAnimView extends View implements Runnable
{
    /**
     * mText is static, so one instance's message carries over to the next instance unless its
     * constructor or setMessage replaces it.
     */
    private static String mText = "数据正在加载中...";
    private static final int ANIM_TIME = 100;

    private Canvas mCanvas;
    private Paint mPaint, mTextPaint;
    private Context mContext;
    private int mAnimBgX, mAnimBgY, mAnimBgWidth, mAnimBgHeight;
    private Rect mAnimRect;
    private int mScreenWidth = 0, mScreenHeight = 0;
    /**
     * Holds up to three frames, but only mAnimBitmapID.length are loaded; with one id, the frame
     * drawn is always index 0.
     */
    private Bitmap[] mAnimBitmap = new Bitmap[3];
    private Bitmap mAnimBg = null;
    private int[] mAnimBitmapID =  {R.drawable.wp_45_dengdaizhong};
    private Thread mThread = null;

    private boolean isRunning = false;
    private int mAnimID = 0;

    private int mAnimPosX = 0;
    private int mAnimResWidth, mAnimResHeight;
    private int mTextWidth, mTextLineHeight;

    private Bitmap mBG = null;
    private boolean defaultText = true;

    private long mLastTime;

    public LoadingAnimView(Context context, String text, int screenWidth, int screenHeight,boolean defText)
    {
        super(context);

        mContext = context;
        defaultText = defText;
        if (!TextUtils.isEmpty(text))
            mText = text;
        // A non-empty text is kept only when defText is true; with defText false, the default
        // message always replaces it.
        if(!defText)
        	mText = "数据正在加载中...";
        mPaint = new Paint();

        mTextPaint = new Paint();
        mTextPaint.setColor(getResources().getColor(R.color.loading_anim_text));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(15);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;

        // anima
        for(int i=0;i<mAnimBitmapID.length;i++)
        {
            mAnimBitmap[i] = getBitmap(mContext,mAnimBitmapID[i]);
            if(mAnimResWidth == 0)
                mAnimResWidth = mAnimBitmap[i].getWidth();
            if(mAnimResHeight == 0)
                mAnimResHeight = mAnimBitmap[i].getHeight();
        }

        // 设置背景
        mAnimBg = getBitmap(mContext, R.drawable.wp_22_ditu);
        mAnimBgX = -10;
        mAnimBgY = 0;
        mAnimBgWidth = screenWidth;
        mAnimBgHeight = screenHeight;

        // The image starts one frame width left of the background, so it slides in from
        // off-screen.
        mAnimPosX = mAnimBgX - mAnimResWidth;

        mAnimRect = new Rect(mAnimBgX+10,mAnimBgY, screenWidth, screenHeight);

        mTextWidth = (int) mTextPaint.measureText(mText);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        mTextLineHeight = (int)Math.ceil(fm.descent - fm.ascent); // 获取文本行高

        isRunning = true;
    }

    public void init()
    {
        //anima
        mAnimPosX = mAnimBgX - mAnimResWidth;
    }

    public void setMessage(String msg)
    {
    	// With defaultText true, the fixed message replaces msg; either way the width is measured
    	// again so Draw keeps the text centred.
    	if(!defaultText)
    	{
    		mText = msg;
    	}
    	else
    	{
    		mText = "数据正在加载中";
    	}
        mTextWidth = (int) mTextPaint.measureText(mText);
    }

    public void updataDefaultText(boolean defaultText)
    {
    	this.defaultText =defaultText;
    }
    public void run()
    {
        while (isRunning)
        {
            synchronized (this)
            {
                try
                {
                    postInvalidate();

                }
                catch (Exception e)
                {
                }
            }
            try
            {
                // This sleep caps redraws at one per 200 ms, so with ANIM_TIME at 100 ms each draw
                // advances the frame at most once.
                Thread.sleep(200);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    public Bitmap getBitmap(Context context, int resId)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel, half of ARGB_8888, but it has no alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * 动画
     * @param g
     * @param p
     */
    public void drawAnimation(Canvas g,Paint p,int x,int y)
    {
        g.clipRect(mAnimRect);

        g.drawBitmap(mAnimBitmap[mAnimID], x, y, p);

        long time = System.currentTimeMillis();

        if(time - mLastTime >ANIM_TIME)
        {
            mAnimID++;
            mLastTime = time;
            if(mAnimID >=mAnimBitmapID.length)
            {
                mAnimID = 0;
            }
        }

    }
    protected void onDraw(final Canvas canvas)
	{
        super.onDraw(canvas);
		Draw(canvas);
	}
    /*
     * 绘制背景、提示文字与加载动画
     */
    void Draw(Canvas canvas)
    {
        mCanvas = canvas;

        if(mCanvas!=null)
        {
            mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            mCanvas.drawBitmap(mAnimBg, mAnimBgX, mAnimBgY, mPaint);

            // 移动
            mAnimPosX += 30;

            // Speed is tied to the redraw rate, about 30 pixels per 200 ms. Once x reaches bgX +
            // width (for example -10 + 480 = 470), the image restarts one frame width left of the
            // background.
            if (mAnimPosX >= mAnimBgX + mAnimBgWidth)
            {
                mAnimPosX = mAnimBgX - mAnimResWidth;
            }
            // The text is centred horizontally: for a width of 480 and text 120 wide, x = -10 +
            // 180 = 170. Vertically it sits one frame height, minus 20, below the middle.
            mCanvas.drawText(mText, mAnimBgX + ((mAnimBgWidth - mTextWidth) >> 1), mAnimBgY + (mAnimBgHeight >> 1) + mAnimResHeight - 20, mTextPaint);
            drawAnimation(mCanvas, mPaint, mAnimPosX, mAnimBgY + (mAnimBgHeight>>1) - 35);
        }
    }

    public void stop()
    {
        isRunning = false;
    }
}
