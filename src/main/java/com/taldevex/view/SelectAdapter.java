package com.taldevex.view;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taldevex.model.FuColorModel;

import java.util.ArrayList;
import java.util.List;

public class SelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FuColorModel> data;
    private List<FuColorModel> colorList = new ArrayList<>();

    public SelectAdapter(List<FuColorModel> data) {
        this.data = data;
    }

    public List<FuColorModel> getColorList() {
        return colorList;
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
