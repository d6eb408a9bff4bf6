/*
 * A small working replacement for com.daimajia.swipe.SwipeLayout (no registry serves that
 * library), written for this project with only what CartAdapter uses: a FrameLayout whose surface
 * view (its last child) slides left to reveal its bottom view (its first child). open() and
 * close() move it at once and tell the SwipeListeners. There is no dragging by touch.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    /**
     * LayDown: the bottom view stays in place and the surface slides off it.
     */
    public enum ShowMode {
        LayDown
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private ShowMode showMode = ShowMode.LayDown;
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private boolean opened;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // While closed the bottom view takes no touches that pass by the surface.
        if (getChildCount() > 1) {
            getBottomView().setVisibility(INVISIBLE);
        }
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildAt(0);
    }

    /**
     * Slides the surface left by the bottom view's width.
     */
    public void open() {
        if (opened || getChildCount() < 2) {
            return;
        }
        for (SwipeListener listener : swipeListeners) {
            listener.onStartOpen(this);
        }
        View bottom = getBottomView();
        bottom.setVisibility(VISIBLE);
        int distance = bottom.getWidth() > 0 ? bottom.getWidth() : bottom.getMeasuredWidth();
        getSurfaceView().setTranslationX(-distance);
        opened = true;
        for (SwipeListener listener : swipeListeners) {
            listener.onUpdate(this, -distance, 0);
            listener.onOpen(this);
        }
    }

    public void close() {
        if (!opened) {
            return;
        }
        for (SwipeListener listener : swipeListeners) {
            listener.onStartClose(this);
        }
        getSurfaceView().setTranslationX(0);
        getBottomView().setVisibility(INVISIBLE);
        opened = false;
        for (SwipeListener listener : swipeListeners) {
            listener.onUpdate(this, 0, 0);
            listener.onClose(this);
        }
    }
}
