/*
 * Fills a ListView with sales bill detail rows built from FuSalesBillDetailModel items using the
 * list_item_salesbilllist layout. Column widths are fractions of the width given to the
 * constructor. They are applied only when a row view is first inflated, together with the cached
 * view references held in a ViewHolder stored as the view's tag. Every getView call then rewrites
 * the text and the 13sp size of all columns. refreshData swaps the list reference and asks the
 * list view to redraw.
 */
package com.taldevex.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.taldevex.model.FuSalesBillDetailModel;
import com.taldevex.myapplication.R;

import java.util.List;

public class TableAdapter extends BaseAdapter {
    private List<FuSalesBillDetailModel> list;
    private LayoutInflater inflater;
    /**
     * Every column width in getView is derived from this value by integer division.
     */
    private  int        w_screen;// 屏幕宽度

    public TableAdapter(Context context, List<FuSalesBillDetailModel> list, int w_screen) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.w_screen = w_screen;

    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow items across refreshData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        FuSalesBillDetailModel item = (FuSalesBillDetailModel) getItem(position);
        // Only a new row view is inflated and sized. A recycled view already carries its holder in
        // the tag, so widths and paddings are set only once per view.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root, the layout params declared on the row's root element are not
            // applied.
            convertView = inflater.inflate(R.layout.list_item_salesbilllist, null);
            holder.styleCode = (TextView)convertView.findViewById(R.id.stylecode);
            holder.styleString = (TextView) convertView.findViewById(R.id.styleString);
            // For a width of 1080, the columns come out as: style 360, remark 220 (1080/4 - 50),
            // colour and size 135, and amount, price and discount 154 each (1080/7 rounded down by
            // integer division).
            holder.styleString.setWidth(w_screen/3);
            holder.remarkDetail = (EditText) convertView.findViewById(R.id.remarkDetail);
            holder.remarkDetail.setWidth(w_screen/4-50);
            holder.remarkDetail.setPadding(20,10,10,10);
            holder.colorString = (TextView)convertView.findViewById(R.id.colorString);
            holder.colorString.setWidth(w_screen/8);
            holder.colorString.setSingleLine(true);
            holder.colorString.setEllipsize(TextUtils.TruncateAt.END);

            holder.sizeString = (TextView) convertView.findViewById(R.id.sizeString);
            holder.sizeString.setWidth(w_screen/8);
            holder.sizeString.setSingleLine(true);
            holder.sizeString.setEllipsize(TextUtils.TruncateAt.END);

            holder.amount = (EditText) convertView.findViewById(R.id.amount);
            holder.amount.setWidth(w_screen/7);
            holder.amount.setPadding(20,10,10,10);
            holder.price = (EditText)convertView.findViewById(R.id.price);
            holder.price.setWidth(w_screen/7);
            holder.price.setPadding(20,10,10,10);
            holder.discountdetail = (EditText) convertView.findViewById(R.id.discountdetail);
            holder.discountdetail.setWidth(w_screen/7);
            holder.discountdetail.setPadding(20,10,10,10);
            holder.total = (TextView) convertView.findViewById(R.id.total);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Values are set on every call because a recycled view still shows the previous row's
        // content.
        holder.styleCode.setText(item.getStyleCode());
        holder.styleCode.setTextSize(13);//sp
        holder.styleString.setText(item.getStyleString());
        holder.styleString.setTextSize(13);//sp
        holder.remarkDetail.setText(item.getRemark());
        holder.remarkDetail.setTextSize(13);//sp
        holder.colorString.setText(item.getColorString());
        holder.colorString.setTextSize(13);//sp
        holder.sizeString.setText(item.getSizeString());
        holder.sizeString.setTextSize(13);//sp
        // Concatenating with "" turns the amount into a string whatever its numeric type.
        holder.amount.setText(item.getAmount()+"");
        holder.amount.setTextSize(13);//sp

        // The price is put into Double's string form, then a trailing ".0" is removed for whole
        // numbers. For example, 25.0 becomes "25" while 25.5 stays "25.5". The pattern only
        // matches plain digits followed by ".0", so "-25.0" or exponent forms such as "1.0E7" are
        // left unchanged.
        String price = Double.valueOf(item.getPrice()+"").toString();
        price = price.replaceAll("^(\\d+)(\\.0)$","$1");
        holder.price.setText(price);
        holder.price.setTextSize(13);//sp

        holder.discountdetail.setText("1");//TODO 折扣总金额
        holder.discountdetail.setTextSize(13);//sp
        holder.total.setText("100");//TODO 明细总金额 = 原总金额*折扣
        holder.total.setTextSize(13);//sp

        return convertView;
    }

    /**
     * 刷新列表
     * @param list 新的集合
     */
    public void refreshData(List<FuSalesBillDetailModel> list) {
        // The new list replaces the old reference without being copied, and passing null makes
        // getCount return 0.
        this.list = list;
        notifyDataSetChanged();
    }


    //定义ViewHolder，对控件的实例进行缓存
    public static class ViewHolder {
        public TextView         styleCode;//款号
        public TextView         styleString;//商品选择
        public EditText         remarkDetail;//备注
        public TextView         colorString;//颜色
        public TextView         sizeString;//尺码
        public EditText         amount;//数量
        public EditText         price;//价格
        public EditText         discountdetail;//折扣
        public TextView         total;//总金额

    }

}
