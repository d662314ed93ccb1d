/*
 * Shows SellLogBean order records in a RecyclerView: a market logo chosen from a short code, an
 * order date, a shipping count and a rounded price with thousands grouping. The caller's list is
 * kept by reference, and add and remove edit it then notify the one changed position.
 * getItemViewType picks the holder class, and onBindViewHolder fills the views for type 0 holders,
 * reformatting the date and price on each bind.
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
import com.meldanor.speedgo.bean.SellLogBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SellLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Order rows to display; null yields an empty list, while add and remove require a non-null
     * list.
     */
    private List<SellLogBean> datas;

    private LayoutInflater mLiLayoutInflater;

    private Context mContext;

    Constants _constants = Constants.getInstance();
    /**
     * Shared by all binds; created in the constructor.
     */
    DecimalFormat df;

    public SellLogAdapter(List<SellLogBean> datas, Context context){
        this.datas = datas;
        mContext = context;
        mLiLayoutInflater = LayoutInflater.from(context);
        // The pattern groups thousands with commas and allows up to four fraction digits, though
        // the price passed in is already a rounded whole number.
        this.df = new DecimalFormat("###,###.####");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 0){
            return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_sell_log, parent, false));
        }else{
            return new SellLogAdapter.ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_sell_log, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(holder.getItemViewType() == 0){
            ViewHolder viewHolder = (ViewHolder)holder;
            // Each known market code selects one logo drawable as the view's background; a code
            // matching none of them leaves the background from the holder's previous binding.
            if (datas.get(position).getMarket().equals("ss")) {
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_1);
            } else if (datas.get(position).getMarket().equals("cp")) {
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_2);
            } else if (datas.get(position).getMarket().equals("es")) {
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_3);
            } else if (datas.get(position).getMarket().equals("sg")) {
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_4);
            } else if (datas.get(position).getMarket().equals("lo")) {
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_5);
            } else if (datas.get(position).getMarket().equals("wmp")) {
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_6);
            } else if (datas.get(position).getMarket().equals("iac")) {
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_7);
            } else if (datas.get(position).getMarket().equals("gmkt")) {
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_8);
            } else if (datas.get(position).getMarket().equals("itp")) {
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_10);
            }
            Date d = null;
            String inputDate = datas.get(position).getSearchDate();
            // A new formatter is made on each bind. parse reads only a leading yyyy-MM-dd, so any
            // trailing time text is dropped from what is shown.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");

            try {
                // A string that does not parse, or a null one, lands in the catch and leaves d
                // null.
                d = inputFormat.parse(inputDate);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Show the raw value when it could not be parsed
            viewHolder.text_view_order_date.setText(d != null ? inputFormat.format(d) : inputDate);
            // The shipping count is shown as given, with no formatting.
            viewHolder.text_view_amount.setText(datas.get(position).getShippingCount());
            // The price string is parsed, rounded to the nearest whole number and grouped, then
            // the fixed currency suffix is added. For example, "12345.6" becomes 12346 and shows
            // as "12,346원". Text that is not a number throws NumberFormatException out of the
            // bind.
            viewHolder.text_view_price.setText(df.format(Math.round(Double.parseDouble(datas.get(position).getOrderPrice()))) + "원");
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows.
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_view_market;
        TextView text_view_order_date;

        TextView text_view_amount;

        TextView text_view_price;

        /**
         * Resolves the logo, date, count and price views once so each bind only sets their
         * contents.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image_view_market = itemView.findViewById(R.id.image_view_market);

            text_view_order_date = itemView.findViewById(R.id.text_view_order_date);

            text_view_amount = itemView.findViewById(R.id.text_view_amount);

            text_view_price = itemView.findViewById(R.id.text_view_price);

        }

    }

    public class ViewHolderImage extends RecyclerView.ViewHolder {


        public ViewHolderImage(@NonNull View itemView) {
            super(itemView);

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for every position, so onCreateViewHolder always builds a ViewHolder with the
        // four views.
        return 0;
    }

    /**
     * position must be in 0..size-1; the list is changed first so the RecyclerView sees the new
     * size when it removes the row.
     */
    public void remove(int position){
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Inserts the bean at position (0..size) and notifies that index so only the new row is laid
     * out.
     */
    public void add(SellLogBean msgBean, int position){
        datas.add(position, msgBean);
        notifyItemInserted(position);
    }
}
