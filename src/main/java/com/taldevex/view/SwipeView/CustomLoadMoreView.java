/*
 * Footer text whose label is chosen in setActivated, where isBottom outranks the loading state.
 */
package com.taldevex.view.SwipeView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 上拉加载的底部提示：“上拉加载更多”，加载中（SwipeToLoadLayout 调用 setActivated(true)）显示“加载中…”，
 * 全部加载完（isBottom）显示“没有更多了”。
 */
public class CustomLoadMoreView extends TextView {

    /**
     * Read only in setActivated, so a change shows after the next setActivated call.
     */
    public boolean isBottom;

    public CustomLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setActivated(false);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        setText(isBottom ? "没有更多了" : activated ? "加载中…" : "上拉加载更多");
    }
}
