/*
 * Stand-in for the pull-to-refresh library com.aspsine:swipetoloadlayout (not served here),
 * written from SalesBillFragment's calls: only the members it uses.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Child 0 is the list, child 1 the load-more footer. A pull down while the list is at its top
 * starts a refresh (onRefresh), a pull up while it is at its end starts loading more
 * (onLoadMore); setRefreshing(false) and setLoadingMore(false) end them. The footer is told
 * whether more is loading through setActivated.
 */
public class SwipeToLoadLayout extends LinearLayout {

    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private int pull;   // 1 pulling down, -1 pulling up, 0 neither

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        boolean start = refreshing && !this.refreshing;
        this.refreshing = refreshing;
        getChildAt(1).setActivated(loadingMore);
        if (start) {
            refreshListener.onRefresh();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        boolean start = loadingMore && !this.loadingMore;
        this.loadingMore = loadingMore;
        getChildAt(1).setActivated(loadingMore);
        if (start) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pull = pull(ev.getY() - downY);
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == 0) {
            pull = pull(dy);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // Released still past the slop in the pulled direction.
            if (pull * dy > touchSlop) {
                if (pull == 1) {
                    setRefreshing(true);
                } else {
                    setLoadingMore(true);
                }
            }
            pull = 0;
        }
        return true;
    }

    private int pull(float dy) {
        View target = getChildAt(0);
        if (refreshing || loadingMore || Math.abs(dy) <= touchSlop) {
            return 0;
        }
        if (dy > 0 && !target.canScrollVertically(-1)) {
            return 1;
        }
        return dy < 0 && !target.canScrollVertically(1) ? -1 : 0;
    }
}
