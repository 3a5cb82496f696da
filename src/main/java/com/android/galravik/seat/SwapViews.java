/*
 * Runnable that finishes a view flip: it hides one of two views, shows and focuses the other, then
 * starts a 3D rotation on their container from 90 to 0 degrees around the container's center.
 */
package com.android.galravik.seat;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.android.galravik.def.widget.Rotate3dAnimation;

public class SwapViews implements Runnable {
    private final int          mPosition;
    private View               v1;
    private View               v2;
    private ViewGroup          mContainer;

    public SwapViews(int position, ViewGroup container, View v1, View v2) {
        mPosition = position;
        mContainer = container;
        this.v1 = v1;
        this.v2 = v2;
    }

    public void run() {
        // The center is read when the task runs, so it uses the container's laid-out size at that
        // moment.
        final float centerX = mContainer.getWidth() / 2.0f;
        final float centerY = mContainer.getHeight() / 2.0f;

        Rotate3dAnimation rotation;
        // A position of zero or more shows v2; any negative position shows v1.
        if (mPosition > -1) {
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.VISIBLE);
            v2.requestFocus();

            rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
        } else {
            v2.setVisibility(View.GONE);
            v1.setVisibility(View.VISIBLE);
            v1.requestFocus();

            rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310.0f, false);
        }

        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new DecelerateInterpolator());

        mContainer.startAnimation(rotation);
    }
}
