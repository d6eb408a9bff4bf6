/*
 * View animation that resizes a view's height from a start value to a target value over the
 * animation's run. The constructor fixes the view and both heights. On each frame
 * applyTransformation writes an interpolated height into the view's layout params and asks for a
 * new layout pass. The view must already have layout params, since they are changed in place.
 */
package br.com.fenvomex.pelverex.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class DropDownAnimation extends Animation {
    /**
     * Heights are in pixels, the unit of LayoutParams.height.
     */
    int mFromHeight;
    int mToHeight;

    View mView;

    public DropDownAnimation(View v, int fromHeight, int toHeight) {
        mView = v;
        mFromHeight = fromHeight;
        mToHeight = toHeight;
    }

    private void dropDown(final View cardDropDown, final int heightOpen, final int heightDefault) {
        cardDropDown.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

                ValueAnimator valueAnimator;
                if (heightOpen > 0) {
                    valueAnimator = ValueAnimator.ofInt(heightDefault, heightOpen); // These values in this method can be changed to expand however much you like
                } else {
                    valueAnimator = ValueAnimator.ofInt(heightOpen, heightDefault);
                }
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        int animatedValue = (int) valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = cardDropDown.getLayoutParams();
                        layoutParams.height = animatedValue;
                        cardDropDown.setLayoutParams(layoutParams);
                        cardDropDown.setPadding(0, 16, 0, 0);
                    }
                });
                valueAnimator.setDuration(300);
                valueAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        // Reports that this animation changes the animated view's bounds.
        return true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Frames are skipped once the view's current height already equals the target.
        if (mView.getHeight() != mToHeight) {
            // Linear blend of the two heights: going from 0 to 200, interpolatedTime 0.25 gives 0
            // + 200 * 0.25 = 50; a negative difference shrinks the view the same way.
            int newHeight = (int) (mFromHeight + (mToHeight - mFromHeight) * interpolatedTime);
            mView.getLayoutParams().height = newHeight;
            // Setting the height alone does not resize the view; requestLayout makes the parent
            // measure and lay it out again with the new value.
            mView.requestLayout();
        }
    }

}
