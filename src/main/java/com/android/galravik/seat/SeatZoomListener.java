/*
 * Touch listener that turns a two-finger pinch into a single zoom step on the SeatActivity. When
 * the second finger goes down it stores the distance between the first two pointers. When a
 * pointer lifts it measures that distance again and calls zoom with true if the fingers moved
 * apart or false if they moved together. It never consumes the event.
 */
package com.android.galravik.seat;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 缩放控制监听器
 */
public class SeatZoomListener implements View.OnTouchListener {
    public enum ControlType {
        PAN, ZOOM
    }
    private ControlType mControlType = ControlType.PAN;
    /**
     * Pointer distance captured when the second finger goes down; it is compared against upGap
     * when a pointer lifts.
     */
    private float       mGap;
    private float upGap;

    SeatActivity sa;
    
    public SeatZoomListener(SeatActivity sa) {
        this.sa = sa;
    }

    public void setControlType(ControlType controlType) {
        mControlType = controlType;
    }

    public boolean onTouch(View v, MotionEvent event) {
        int eventaction = event.getAction();
        int pointCount = event.getPointerCount();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                System.out.println("ACTION_DOWN pointerCount=" + pointCount);
                break;
            case MotionEvent.ACTION_POINTER_2_UP:
                System.out.println("ACTION_POINTER_2_UP pointerCount=" + pointCount);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                System.out.println("ACTION_POINTER_down pointerCount=" + pointCount);
                float x1 = event.getX(0);
                float y1 = event.getY(0);
                float x2 = event.getX(1);
                float y2 = event.getY(1);
                mGap = getGap(x1, x2, y1, y2);
                break;
            case MotionEvent.ACTION_UP:
                System.out.println("ACTION_UP pointerCount=" + pointCount);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                float x1_up = event.getX(0);
                float y1_up = event.getY(0);
                float x2_up = event.getX(1);
                float y2_up = event.getY(1);
                upGap = getGap(x1_up, x2_up, y1_up, y2_up);
                
                System.out.println("ACTION_POINTER_UP pointerCount=" + pointCount);
                Log.d("upGap", String.valueOf(upGap));
                
                // Example: fingers at (0,0) and (3,4) give mGap 5, and lifting at (0,0) and (6,8)
                // gives upGap 10, so zoom(true) runs; an equal distance calls neither branch.
                if (upGap > mGap) {
                    sa.zoom(true);
                } else if (upGap < mGap) {
                    sa.zoom(false);
                }
                break;
        }
        // Returning false lets the view's own touch handling run as well.
        return false;
    }

    private float getGap(float x1, float x2, float y1, float y2) {
        // Euclidean distance, taken as the square root of the summed squared differences.
        return (float) Math.pow(Math.pow((x1 - x2), 2) + Math.pow(y1 - y2, 2), 0.5);

    }

}
