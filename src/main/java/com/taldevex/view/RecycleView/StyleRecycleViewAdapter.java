/*
 * Shows a list of ListItem records as rows of the stylelist layout inside a RecyclerView owned by
 * a StyleFragment. Each row shows the item's image, code, name, amount, price type, price with a
 * yen sign and market date, and gets the undercarriage background on its price area when the
 * item's status is 1. Tapping the image opens PhotoActivity with the item's image id, and tapping
 * the row passes the item id back to the fragment's startStyleActivity. notifyData empties and
 * refills the list object passed to the constructor, so callers holding that list see the same
 * changes.
 */
package com.taldevex.view.RecycleView;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldevex.fragment.StyleFragment;
import com.taldevex.myapplication.PhotoActivity;
import com.taldevex.myapplication.R;
import com.taldevex.view.ListItem;

import java.util.List;

/**
 *
 * 款式列表的RecyclerView适配器
 **/

public class StyleRecycleViewAdapter extends RecyclerView.Adapter<StyleRecycleViewAdapter.ViewHolder> {
    /**
     * The constructor keeps this reference without copying it, and notifyData clears and refills
     * this same object.
     */
    public List<ListItem> list;
    public LayoutInflater inflater;
    public StyleFragment styleFragment;
    /**
     * Taken from the fragment when the adapter is built. It is used to start PhotoActivity and to
     * load the price-area background drawable.
     */
    private Context context;
    private static int  w_screen;
    private int  h_screen;

    public StyleRecycleViewAdapter(StyleFragment styleFragment, List<ListItem> list, int w_screen, int h_screen) {
        this.list = list;
        this.styleFragment = styleFragment;
        this.context = styleFragment.getContext();//上下文
        this.inflater = LayoutInflater.from(styleFragment.getContext());
        StyleRecycleViewAdapter.w_screen = w_screen;
        this.h_screen = h_screen;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the parent's layout params
        // while leaving RecyclerView to add the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stylelist, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

                Drawable image = list.get(position).getImage();
                String code = list.get(position).getCode();
                String name = list.get(position).getName();
                String amount = list.get(position).getAmount();
                String pricetypeString = list.get(position).getPricetypeString();
                String price = list.get(position).getPrice();
                String marketdate = list.get(position).getMarketdate();

                holder.imageView.setImageDrawable(image);
                // Only items with a non-null image id open the photo screen, and that id is passed
                // as the "id" extra.
                holder.imageView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if(list.get(position).getImageId()!=null) {
                            Intent intent = new Intent(context, PhotoActivity.class);
                            intent.putExtra("id", list.get(position).getImageId());
                            context.startActivity(intent);
                        }
                    }
                });
                // Status 1 sets the undercarriage background. Any other status clears it
                // explicitly, because a recycled holder would otherwise keep the background from
                // the item it showed before.
                if(list.get(position).getStatus()==1)//下架状态
                    holder.lay_style_price.setBackground(context.getResources().getDrawable(R.drawable.undercarriage));
                else
                    holder.lay_style_price.setBackground(null);

                // The id is stored on the holder so the row click listener below reads the id of
                // the item bound here.
                holder.id = list.get(position).getId();
                holder.code.setText(code);
                holder.name.setText(name);
                holder.amount.setText(amount);
                holder.pricetypeString.setText(pricetypeString);
                // The price text gets a yen prefix, so "120" is shown as "￥120".
                holder.price.setText("￥"+price);
                holder.marketdate.setText(marketdate);


                holder.itemView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        styleFragment.startStyleActivity(holder.id);
                    }
                });


    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    /**
     * A null argument is ignored. The old size is read before clearing so the removal range covers
     * every old row. For example, 5 old and 3 new items report removal of rows 0 to 4, then
     * insertion of rows 0 to 2.
     */
    public void notifyData(List<ListItem> list) {
        if ((list != null)) {
            int start = this.list.size();
            this.list.clear();
            notifyItemRangeRemoved(0,start );
            this.list.addAll(list);
            notifyItemRangeInserted(0, list.size());
        }
    }

    /**
     * Looks up the row's child views once per inflated row so binding does not search the view
     * tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public Integer       imageId;
        public Integer       id;
        public LinearLayout lay_style;
        public LinearLayout lay_style_price;
        public ImageView    imageView;
        public TextView     amount;
        public TextView     price;
        public TextView     pricetypeString;
        public TextView     code;
        public TextView     name;
        public TextView     marketdate;

        public ViewHolder(View itemView) {
            super(itemView);
            lay_style = itemView.findViewById(R.id.lay_style);
            lay_style_price = itemView.findViewById(R.id.lay_style_price);
            imageView = itemView.findViewById(R.id.image);
            code = itemView.findViewById(R.id.code);
            name = itemView.findViewById(R.id.name);
            amount = itemView.findViewById(R.id.amount);
            pricetypeString = itemView.findViewById(R.id.pricetypeString);
            price = itemView.findViewById(R.id.price);
            marketdate = itemView.findViewById(R.id.marketdate);

        }
    }
}
