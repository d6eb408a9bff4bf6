/*
 * CoordinatorLayout behavior for a floating action button that hides it while content scrolls one
 * way and brings it back when the scroll reverses or stops. Claiming every vertical nested scroll
 * in onStartNestedScroll is what makes the layout deliver the onNestedScroll calls that do the
 * hiding and showing.
 */
package br.com.fenvomex.pelverex.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FABBehavior extends FloatingActionButton.Behavior {

    /**
     * CoordinatorLayout uses this two-argument constructor when the behavior is named in a
     * layout's layout_behavior attribute; the arguments are not used.
     */
    public FABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull FloatingActionButton child,
                                       @NonNull View directTargetChild,
                                       @NonNull View target, int axes) {
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                               @NonNull FloatingActionButton child, @NonNull View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // dyConsumed is the distance the scrolling view took in this step: 12 while the button is
        // visible hides it, and -8 or 0 while it is not visible shows it.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            // Hidden as INVISIBLE, not GONE: CoordinatorLayout sends no nested scroll to a GONE
            // child, so it could never show again.
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if ((dyConsumed < 0 && child.getVisibility() != View.VISIBLE) || dyConsumed == 0 && child.getVisibility() != View.VISIBLE) {
            child.show();
        }
    }
}
