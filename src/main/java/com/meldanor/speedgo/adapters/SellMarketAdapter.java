/*
 * Shows SellMarketBean rows in a RecyclerView, each with market price, margin, quantity, a second
 * price, a rate and a logo chosen from the row's market code. The list passed in is held by
 * reference, so add and remove change it directly before notifying the RecyclerView of the single
 * affected position. getItemViewType decides which holder is created, and onBindViewHolder copies
 * bean strings into the holder's views for type 0 holders.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.SellMarketBean;

import java.util.List;

public class SellMarketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows to display; a null list shows nothing, but add and remove need a non-null list.
     */
    private List<SellMarketBean> datas;

    private LayoutInflater mLiLayoutInflater;

    private Context mContext;

    Constants _constants = Constants.getInstance();

    public SellMarketAdapter(List<SellMarketBean> datas, Context context){
        this.datas = datas;
        mContext = context;
        mLiLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 0){
            // Inflates item_sell_market unattached; RecyclerView attaches the row when it lays out
            // the holder.
            return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_sell_market, parent, false));
        }else{
            return new SellMarketAdapter.ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_sell_market, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(holder.getItemViewType() == 0){
            ViewHolder viewHolder = (ViewHolder)holder;
            // The five text fields are shown exactly as the bean returns them, with no number
            // formatting.
            viewHolder.text_view_marketPrice.setText(datas.get(position).getMarketPrice());
            viewHolder.text_view_magin.setText(datas.get(position).getMazin());
            viewHolder.text_view_Quantity.setText(datas.get(position).getQuantity());
            viewHolder.text_view_domemePrice.setText(datas.get(position).getDomemePrice());
            viewHolder.text_view_rate.setText(datas.get(position).getRate());

            // The market code selects the logo through setImageResource, so the drawable becomes
            // the image content, not the background as in SellLogAdapter. A code with no branch
            // here leaves the image from the holder's previous row.
            if(datas.get(position).getMarket().equals("ss")){
                viewHolder.image_view_market.setImageResource(R.drawable.log_1);
            }else if(datas.get(position).getMarket().equals("cp")){
                viewHolder.image_view_market.setImageResource(R.drawable.log_2);
            }else if(datas.get(position).getMarket().equals("es")){
                viewHolder.image_view_market.setImageResource(R.drawable.log_3);
            }else if(datas.get(position).getMarket().equals("lo")){
                viewHolder.image_view_market.setImageResource(R.drawable.log_5);
            }else if(datas.get(position).getMarket().equals("wmp")){
                viewHolder.image_view_market.setImageResource(R.drawable.log_6);
            }else if(datas.get(position).getMarket().equals("iac")){
                viewHolder.image_view_market.setImageResource(R.drawable.log_7);
            }else if(datas.get(position).getMarket().equals("gmkt")){
                viewHolder.image_view_market.setImageResource(R.drawable.log_8);
            }else if(datas.get(position).getMarket().equals("itp")){
                viewHolder.image_view_market.setImageResource(R.drawable.log_10);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Treats a null list as having no rows.
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView text_view_marketPrice;

        TextView text_view_magin;

        TextView text_view_Quantity;

        TextView text_view_domemePrice;

        TextView text_view_rate;

        ImageView image_view_market;

        /**
         * Looks up all six views once per holder; binding only sets their text or image.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text_view_marketPrice = itemView.findViewById(R.id.text_view_marketPrice);

            text_view_magin = itemView.findViewById(R.id.text_view_magin);

            text_view_Quantity = itemView.findViewById(R.id.text_view_Quantity);

            text_view_domemePrice = itemView.findViewById(R.id.text_view_domemePrice);

            text_view_rate = itemView.findViewById(R.id.text_view_rate);

            image_view_market = itemView.findViewById(R.id.image_view_market);

        }

    }

    public class ViewHolderImage extends RecyclerView.ViewHolder {


        public ViewHolderImage(@NonNull View itemView) {
            super(itemView);

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, so each row becomes a ViewHolder and binds all six views.
        return 0;
    }

    /**
     * position must be in 0..size-1; List.remove throws for anything else before any notification
     * happens.
     */
    public void remove(int position){
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Inserts at position, which may be 0..size, and tells the RecyclerView so it can animate just
     * that row in.
     */
    public void add(SellMarketBean msgBean, int position){
        datas.add(position, msgBean);
        notifyItemInserted(position);
    }
}
