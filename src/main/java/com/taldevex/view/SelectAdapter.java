/*
 * Shows one checkbox per FuColorModel and keeps the ticked ones in its own list. The owner reads
 * that list through getColorList while the user ticks; it is the live instance, not a snapshot.
 * Ticked state lives only in that list, so binding a recycled box restores its tick from the list.
 */
package com.taldevex.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.taldevex.model.FuColorModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个分组里的颜色（或尺码），每项一个复选框；getColorList() 是勾选的项，随勾选变化。
 */
public class SelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FuColorModel> data;
    /**
     * Membership goes through contains and remove, so it relies on FuColorModel's equals. Items
     * are added in the order they are ticked.
     */
    private List<FuColorModel> colorList = new ArrayList<>();

    public SelectAdapter(List<FuColorModel> data) {
        this.data = data;
    }

    public List<FuColorModel> getColorList() {
        return colorList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is just a CheckBox created in code with no layout file; onBindViewHolder
        // casts itemView back to it.
        return new RecyclerView.ViewHolder(new CheckBox(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FuColorModel item = data.get(position);
        CheckBox checkBox = (CheckBox) holder.itemView;
        // The listener is removed first, so showing a recycled box's state does not change the selection.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setText(item.getName());
        checkBox.setChecked(colorList.contains(item));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    colorList.add(item);
                } else {
                    colorList.remove(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
