/*
 * Slides a row sideways by moving the content child with translationX between 0 (closed) and minus
 * the hidden child's width (open), which exposes the hidden child behind it. A horizontal move
 * past the touch slop makes onInterceptTouchEvent take the gesture from the children and from the
 * parent list. After that, onTouchEvent drags the content and snaps it open or closed on release.
 * With fewer than two children, nothing slides.
 */
package com.taldevex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 侧滑删除的行：第一个子View是藏在右边的按钮，第二个子View是行的内容。向左滑露出按钮，向右滑收回。
 * enable 为 false 时不能滑动。
 */
public class SwipeListLayout extends FrameLayout {

    public boolean enable = true;

    private final int touchSlop;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean dragging;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isOpen() {
        // Any leftward offset counts as open, including a row left part-way through a drag.
        return getChildCount() == 2 && itemView().getTranslationX() < 0;
    }

    public void open() {
        setOpen(true);
    }

    public void close() {
        setOpen(false);
    }

    private void setOpen(boolean open) {
        if (getChildCount() < 2) {
            return;
        }
        // Uses the hidden child's laid-out width, which is 0 before layout, so opening at that
        // point moves nothing.
        itemView().setTranslationX(open ? -hiddenView().getWidth() : 0);
    }

    private View hiddenView() {
        return getChildAt(0);
    }

    private View itemView() {
        return getChildAt(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enable || getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = itemView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Only a mostly horizontal move beyond the slop starts a drag: with a slop of 16,
                // dx 30 and dy 10 drags, but dx 30 and dy 40 stays a scroll.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    // Keeps the enclosing list from taking the rest of this gesture as a vertical
                    // scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enable || getChildCount() < 2) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = itemView().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = startTranslation + ev.getX() - downX;
                // Clamps the offset between minus the button width and 0: with a 200 px button and
                // the row starting closed, a 250 px move left gives -200 and any move right gives
                // 0.
                itemView().setTranslationX(Math.max(-hiddenView().getWidth(), Math.min(0, x)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Snaps at the halfway mark: with a 200 px button the row opens if the content was
                // left of -100 and closes otherwise.
                setOpen(itemView().getTranslationX() < -hiddenView().getWidth() / 2f);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
