package br.com.fenvomex.pelverex.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Takes a view's width from one value to another through its layout params. The caller sets the
 * duration and interpolator and starts it on the view.
 */
public class HeightWidthAnimation extends Animation {

    private View mView;
    private int mFromWidth;
    private int mToWidth;
    private int mOriginalWidth;
    private boolean mKeepWidth;

    public HeightWidthAnimation(View view) {
        mView = view;
    }

    /**
     * From and to are in pixels. With keepWidth the view stays at the final width when the
     * animation ends (CartFragment keeps the CEP field at half width until the field is emptied);
     * without it the view goes back to the width its layout params had before.
     */
    public void animateWidth(int fromWidth, int toWidth, boolean keepWidth) {
        mFromWidth = fromWidth;
        mToWidth = toWidth;
        mKeepWidth = keepWidth;
        mOriginalWidth = mView.getLayoutParams().width;
        setFillAfter(keepWidth);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime >= 1.0f && !mKeepWidth) {
            mView.getLayoutParams().width = mOriginalWidth;
        } else {
            mView.getLayoutParams().width = (int) (mFromWidth + (mToWidth - mFromWidth) * interpolatedTime);
        }
        mView.requestLayout();
    }
}
