/*
 * Shows a read-only list of sold-out results. Each row shows an item number, a result label and a
 * market logo chosen from the entry's market code. onBindViewHolder clears the label and the logo
 * before choosing new ones, because holders are reused across entries. remove and add edit the
 * referenced list in place and notify the RecyclerView of the one changed position.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.SoldOutBean;

import java.util.List;

public class SoldOutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Held by reference, so changes made through remove and add also appear in the caller's list.
     */
    private List<SoldOutBean> datas;
    private LayoutInflater mLiLayoutInflater;
    private Context mContext;
    Constants _constants = Constants.getInstance();

    public SoldOutAdapter(List<SoldOutBean> datas, Context context){
        this.datas = datas;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0){
            return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_sold_out, parent, false));
        }else {
            return new ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_sold_out, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 0){
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.text_view_itemNo.setText(datas.get(position).getItemNo());
            // getStatus() and getMarket() must be non-null, since equals is called on them
            // directly. "Y" and "N" set the two labels. Any other value leaves the label empty.
            viewHolder.text_view_status.setText("");
            // The empty text set just above keeps a recycled row from showing the label of the
            // entry it held before.
            if (datas.get(position).getStatus().equals("Y")){
                viewHolder.text_view_status.setText("성공");
            }else if (datas.get(position).getStatus().equals("N")){
                viewHolder.text_view_status.setText("실패");
            }
            // Codes are matched exactly and case-sensitively. The log_ drawables used skip 4 and
            // 9. An unknown code leaves no background.
            viewHolder.image_view_market.setBackgroundResource(0);
            // Example: lo selects log_5 and wmp selects log_6. The zero resource set just above
            // clears a logo left from the row's previous entry before any branch runs.
            if (datas.get(position).getMarket().equals("ss")){
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_1);
            }else if (datas.get(position).getMarket().equals("cp")){
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_2);
            }else if (datas.get(position).getMarket().equals("es")){
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_3);
            }else if (datas.get(position).getMarket().equals("lo")){
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_5);
            }else if (datas.get(position).getMarket().equals("wmp")){
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_6);
            }else if (datas.get(position).getMarket().equals("iac")){
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_7);
            }else if (datas.get(position).getMarket().equals("gmkt")){
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_8);
            }else if (datas.get(position).getMarket().equals("itp")){
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_10);
            }

        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return datas == null ? 0 : datas.size();
    }

    /**
     * position must be in range, or List.remove throws. Rows hold no position-based handlers, so
     * no range rebind is needed.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * position may run from 0 to the list size inclusive; larger values throw from List.add.
     */
    public void add(SoldOutBean item, int position) {
        datas.add(position, item);
        notifyItemInserted(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView text_view_itemNo, text_view_status;

        ImageView image_view_market;
        RelativeLayout rl_item;

        /**
         * Views are looked up once per inflated row, and every later bind reuses them.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            text_view_itemNo = itemView.findViewById(R.id.text_view_itemNo);
            image_view_market = itemView.findViewById(R.id.image_view_market);
            text_view_status = itemView.findViewById(R.id.text_view_status);

            rl_item = itemView.findViewById(R.id.rl_item);

        }
    }

    public class ViewHolderImage extends RecyclerView.ViewHolder{
        public ViewHolderImage(@NonNull View itemView) {
            super(itemView);
        }
    }
}
