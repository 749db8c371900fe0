/*
 * Fills a ListView with one card per style item, showing code, name, amount, price type, price and
 * market date. getView inflates a card only when no recycled view is given, caches its child views
 * in a ListItemView stored as the view's tag, and then rewrites every field from the item at that
 * position. Each card is sized to roughly half the screen width passed to the constructor.
 */
package com.taldevex.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldevex.myapplication.R;

import java.util.List;

public class StyleListViewAdapter extends BaseAdapter {
    private Context context;
    public LayoutInflater inflater;
    /**
     * Read on every call; items must be non-null, since getView calls their getters directly.
     */
    public List<ListItem> list;
    private int w_screen;
    private int h_screen;

    public StyleListViewAdapter(Context context, List<ListItem> list, int w_screen, int h_screen) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.w_screen = w_screen;
        this.h_screen = h_screen;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * The position doubles as the row id, so ids follow the order of the list.
     */
    public long getItemId(int i) {
        return i;
    }

    /**
     * View-holder cached in the row's tag, so lookups by id happen once per inflated view rather
     * than on each scroll.
     */
    public static class ListItemView {
        public TextView code;
        public TextView name;
        public TextView amount;
        public TextView pricetypeString;
        public TextView price;
        public TextView marketdate;
        public Integer id;  // 保存款式id
        public ImageView imageView;
        public LinearLayout lay_style;
        public LinearLayout lay_style_price;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ListItemView holder;
        // A recycled view already carries its holder and sizing, so only the text is reset below.
        if (view == null) {
            view = inflater.inflate(R.layout.stylelist, null);
            holder = new ListItemView();
            holder.lay_style = (LinearLayout) view.findViewById(R.id.lay_style);
            holder.lay_style_price = (LinearLayout) view.findViewById(R.id.lay_style_price);
            // Width is half of what remains after 54 pixels are taken from the screen width; for a
            // 1080-wide screen that is (1080 - 54) / 2 = 513.
            LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams((w_screen - 54) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            ps.gravity = Gravity.CENTER;
            holder.lay_style.setOrientation(LinearLayout.VERTICAL);
            holder.lay_style.setLayoutParams(ps);
            holder.imageView = (ImageView) view.findViewById(android.support.design.R.id.image);
            holder.code = (TextView) view.findViewById(R.id.code);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.amount = (TextView) view.findViewById(R.id.amount);
            holder.pricetypeString = (TextView) view.findViewById(R.id.pricetypeString);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.marketdate = (TextView) view.findViewById(R.id.marketdate);
            view.setTag(holder);
        } else {
            holder = (ListItemView) view.getTag();
        }
        String code = list.get(i).getCode();
        String name = list.get(i).getName();
        String amount = list.get(i).getAmount();
        String pricetypeString = list.get(i).getPricetypeString();
        String price = list.get(i).getPrice();
        String marketdate = list.get(i).getMarketdate();
        // Kept in the holder so a click handler can recover the style id of the recycled row.
        holder.id = list.get(i).getId();
        holder.code.setText(code);
        holder.name.setText(name);
        holder.amount.setText(amount);
        holder.pricetypeString.setText(pricetypeString);
        // The price text gets a yuan sign in front.
        holder.price.setText("￥" + price);
        holder.marketdate.setText(marketdate);
        return view;
    }
}
