/*
 * Backs spinners and suggestion lists with FuBaseModel items and draws each one as the platform's
 * one-line text row showing the item's name. The list is held by reference, so changes to it show
 * only after refreshData or another notify call.
 */
package com.taldevex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldevex.model.FuBaseModel;

import java.util.List;

/**
 * 下拉列表和自动完成列表的Adapter：每行显示一个名称。列表按引用保存，空名称的行表示“未选择”。
 */
public class MyAdapter extends BaseAdapter {

    private Context context;
    private List<FuBaseModel> list;

    public MyAdapter(Context context, List<FuBaseModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Takes the new list itself, not a copy of its items.
     */
    public void refreshData(List<FuBaseModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public FuBaseModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are cast straight to TextView, so the inflated layout must stay a
            // single TextView for the cast to hold.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // Only the name is read, and a null name gives an empty row.
        String name = getItem(position).getName();
        ((TextView) convertView).setText(name == null ? "" : name);
        return convertView;
    }
}
