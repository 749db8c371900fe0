/*
 * Binds sales-bill rows into SwipeListLayout items and sends their taps back to the
 * SalesBillFragment it was given. Column widths are fixed at construction as fractions of the
 * screen width and applied once to each created holder. Click listeners are also set once per
 * holder and look up the current row by layout position when clicked. Every created swipe layout
 * is remembered, so clearSwipeLayout can close all rows, including ones that were recycled.
 */
package com.taldevex.view.XRecycleView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldevex.fragment.SalesBillFragment;
import com.taldevex.myapplication.R;
import com.taldevex.view.ListItem;
import com.taldevex.view.SwipeListLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售单列表的行：表头的七列（单号、日期、客户、数量、金额、实收、收款方式），列宽同表头。
 * 点击一行打开单据，挂单（status 2）打开挂单界面；向左滑出的按钮作废单据，挂单则删除。
 */
public class XRecycleViewAdapter extends RecyclerView.Adapter<XRecycleViewAdapter.ViewHolder> {

    /**
     * The order matters: index i here matches widths[i] and texts[i] in onBindViewHolder.
     */
    private static final int[] COLUMNS = {R.id.tv_code, R.id.tv_occurrencetime, R.id.tv_client, R.id.tv_amount,
            R.id.tv_money, R.id.tv_realmoney, R.id.tv_paymentString};

    private SalesBillFragment fragment;
    private Context context;
    private List<ListItem> list;
    private int[] widths;
    private List<SwipeListLayout> swipeLayouts = new ArrayList<>();

    public XRecycleViewAdapter(SalesBillFragment fragment, Context context, List<ListItem> list, int w_screen, int h_screen) {
        this.fragment = fragment;
        this.context = context;
        this.list = list;
        // Integer division truncates the widths: a 720 px screen gives 60, then 102 for each of
        // the five middle columns, then 144.
        widths = new int[]{w_screen / 12, w_screen / 7, w_screen / 7, w_screen / 7, w_screen / 7, w_screen / 7, w_screen / 5};
    }

    //收起滑开的行
    public void clearSwipeLayout() {
        for (SwipeListLayout swipeLayout : swipeLayouts) {
            swipeLayout.close();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.salesbill_item, parent, false));
        for (int i = 0; i < COLUMNS.length; i++) {
            holder.columns[i].setWidth(widths[i]);
        }
        // Holders are only added here, never removed, so this list grows with the number of
        // holders the RecyclerView creates.
        swipeLayouts.add(holder.swipeLayout);
        // Child 1 is the row's content, so a tap on the exposed button does not also open the
        // bill.
        holder.swipeLayout.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at creation,
                // because the holder is reused for other rows.
                ListItem item = list.get(holder.getLayoutPosition());
                if (item.getStatus() == 2) {
                    fragment.openFragment(item.getId());
                } else {
                    fragment.openActivity(item.getId());
                }
            }
        });
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                ListItem item = list.get(position);
                // The row is closed before the fragment acts on the bill.
                holder.swipeLayout.close();
                if (item.getStatus() == 2) {
                    // Only the suspended-bill path also passes the row's position to the fragment;
                    // the void path passes just the id.
                    fragment.disableSuspendSalesBill(item.getId(), position);
                } else {
                    fragment.disableSalesBill(item.getId());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ListItem item = list.get(position);
        // A null realMoney shows as an empty cell, while preSalesTotal always shows a number, 0
        // when unset.
        String[] texts = {item.getCode(), item.getOccurrencetime(), item.getClientString(), item.getAmount(),
                String.valueOf(item.getPreSalesTotal()), item.getRealMoney() == null ? "" : item.getRealMoney().toString(), payment(item)};
        for (int i = 0; i < texts.length; i++) {
            holder.columns[i].setText(texts[i]);
        }
        holder.action.setText(item.getStatus() == 2 ? "删除" : "作废");
        // Closing on bind keeps a recycled holder from showing another bill's row slid open.
        holder.swipeLayout.close();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //收款方式：有金额的现金、刷卡、汇款
    private String payment(ListItem item) {
        // Each present amount adds a leading space that trim removes at the end: cash 100 and
        // remit 50 give "现金100 汇款50", and all zero gives an empty cell.
        StringBuilder s = new StringBuilder();
        if (item.getCash() != 0) {
            s.append(" 现金").append(item.getCash());
        }
        if (item.getSwingCard() != 0) {
            s.append(" 刷卡").append(item.getSwingCard());
        }
        if (item.getRemit() != 0) {
            s.append(" 汇款").append(item.getRemit());
        }
        return s.toString().trim();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SwipeListLayout swipeLayout;
        TextView action;
        TextView[] columns = new TextView[COLUMNS.length];

        ViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must be a SwipeListLayout for this cast to hold.
            swipeLayout = (SwipeListLayout) itemView;
            action = (TextView) itemView.findViewById(R.id.TV_delete);
            for (int i = 0; i < COLUMNS.length; i++) {
                columns[i] = (TextView) itemView.findViewById(COLUMNS[i]);
            }
        }
    }
}
