// Stand-in for com.aspsine:swipetoloadlayout (not served here): see SwipeToLoadLayout.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
