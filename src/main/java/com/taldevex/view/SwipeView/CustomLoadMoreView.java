package com.taldevex.view.SwipeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomLoadMoreView extends TextView {

    public boolean isBottom;

    public CustomLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
