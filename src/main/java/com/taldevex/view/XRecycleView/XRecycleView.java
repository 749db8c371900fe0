package com.taldevex.view.XRecycleView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class XRecycleView extends RecyclerView {

    private SlideListener slideListener;

    public XRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideListener(SlideListener listener) {
        this.slideListener = listener;
    }

    public interface SlideListener {
        void UpDownSlide();
    }
}
