package com.taldevex.view.XRecycleView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taldevex.fragment.SalesBillFragment;
import com.taldevex.view.ListItem;

import java.util.List;

public class XRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ListItem> list;

    public XRecycleViewAdapter(SalesBillFragment fragment, Context context, List<ListItem> list, int w_screen, int h_screen) {
        this.list = list;
    }

    public void clearSwipeLayout() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
