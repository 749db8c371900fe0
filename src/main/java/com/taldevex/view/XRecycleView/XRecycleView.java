/*
 * RecyclerView that calls its one registered SlideListener as soon as the user starts dragging the
 * list. The owner can then react before the list moves far. Setting a new listener replaces the
 * old one, and null turns the callback off.
 */
package com.taldevex.view.XRecycleView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 销售单列表：开始上下滑动时通知 SlideListener（用来收起滑开的行）。
 */
public class XRecycleView extends RecyclerView {

    private SlideListener slideListener;

    public XRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideListener(SlideListener listener) {
        this.slideListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The layout manager is vertical, so dragging is always an up or down slide.
        if (state == SCROLL_STATE_DRAGGING && slideListener != null) {
            // The state changes to dragging once per touch drag, so this fires once per drag
            // rather than once per scrolled pixel.
            slideListener.UpDownSlide();
        }
    }

    public interface SlideListener {
        void UpDownSlide();
    }
}
