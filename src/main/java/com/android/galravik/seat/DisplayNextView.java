/*
 * Animation listener that, once an animation ends, hands its stored position, container and both
 * views to a SwapViews task.
 */
package com.android.galravik.seat;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public class DisplayNextView implements Animation.AnimationListener {
    
    private int              mPosition;
    private View             view1;
    private View             view2;
    private ViewGroup        mContainer;
    
    public DisplayNextView(int position, ViewGroup container, View v1, View v2) {
        mPosition = position;
        mContainer = container;
        view1 = v1;
        view2 = v2;
    }
        
    public void onAnimationStart(Animation animation) {
    }
    
    public void onAnimationEnd(Animation animation) {
        // Posting defers the swap to the container's message queue, so it runs after this end
        // callback returns rather than inside it.
        mContainer.post(new SwapViews(mPosition, mContainer, view1, view2));
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
