/*
 * Shows one row per colour or size group, each with a title and a horizontal nested list built by
 * a SelectAdapter. The nested list holds only the items of the flat colour list whose group id
 * equals that row's group id. Each row's picked items are kept by row position in colorList, which
 * survives rebinding and is read out through getColorList.
 */
package com.taldevex.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldevex.model.FuColorGroupModel;
import com.taldevex.model.FuColorModel;
import com.taldevex.myapplication.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 款式颜色列表和尺码列表使用的Adapter（内嵌）
 */

public class SelectGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Replaced on every bind, so it holds the adapter of whichever row was bound last, not one per
     * row.
     */
    private SelectAdapter selectAdapter;
    private List<FuColorGroupModel> colorGroups = new ArrayList<>();
    private List<FuColorModel> colors = new ArrayList<>();
    /**
     * Indexed by row position: entry n is the list that row n's SelectAdapter returned from
     * getColorList at its last bind.
     */
    private List<List<FuColorModel>> colorList = new ArrayList<>();

    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();


    /**
     * Only the group list is checked here; the colour list must also be non-null before the first
     * row binds, because binding loops over it.
     */
    public SelectGroupAdapter(Context context, List<FuColorGroupModel> fuGroupColors, List<FuColorModel> fuColors) {
        if (fuGroupColors == null) {
            throw new IllegalArgumentException("model Data must not be null");
        }
        this.colorGroups = fuGroupColors;
        this.context = context;
        this.colors = fuColors;
    }


    /**
     * Drops every saved per-row selection along with the old groups, so the new rows bind with
     * empty picks; a null argument leaves getItemCount at zero.
     */
    public void updateDataSet(List<FuColorGroupModel> fuGroupColors) {
        this.colorGroups = fuGroupColors;
        this.mSelectedPositions = new SparseBooleanArray();
        this.colorList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_group_info, parent, false);

        return new ListItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ListItemViewHolder listItemHolder = (ListItemViewHolder) holder;

        listItemHolder.text_group_info.setText(colorGroups.get(position).getName());


        listItemHolder.color_or_size_info.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));


        // 筛选属于当前分组的颜色/尺码
        List<FuColorModel> data = new ArrayList<>();
        for (FuColorModel item : colors) {
            // getGroupid must not be null, since equals is called on it. Example: with groups A
            // and B and items of group A, A, B, row 0 gets two items and row 1 gets one.
            if (item.getGroupid().equals(colorGroups.get(position).getId())) {
                data.add(item);
            }
        }

        selectAdapter = new SelectAdapter(data);

        // colorList holds one selection per row, by position: a row bound again starts from the
        // ticks it had and takes the same place.
        while (colorList.size() <= position) {
            colorList.add(new ArrayList<FuColorModel>());
        }
        selectAdapter.getColorList().addAll(colorList.get(position));

        listItemHolder.color_or_size_info.setAdapter(selectAdapter);

        // The holder and colorList now point at the list that getColorList returned, not at the
        // copy source, so later additions to that list are what the next bind of this position
        // starts from.
        listItemHolder.fuColorList = selectAdapter.getColorList();

        this.colorList.set(position, listItemHolder.fuColorList);

    }


    @Override
    public int getItemCount() {

        // Guards the null group list that updateDataSet can set.
        return colorGroups == null ? 0 : colorGroups.size();
    }

    // View持有者
    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        TextView text_group_info;  // 分类的标题
        RecyclerView color_or_size_info;
        /**
         * Refreshed on each bind to the current row's selection list.
         */
        List<FuColorModel> fuColorList;

        // 构造
        ListItemViewHolder(View view) {

            super(view);

            //找到分类标题Id
            text_group_info = (TextView) view.findViewById(R.id.text_group_info);
            color_or_size_info = (RecyclerView) view.findViewById(R.id.color_or_size_info);
            fuColorList = new ArrayList<>();
        }
    }

    /**
     * Returns the live outer list, with one inner list per row bound so far; rows never bound have
     * no entry yet.
     */
    public List<List<FuColorModel>> getColorList() {
        return colorList;
    }
}
