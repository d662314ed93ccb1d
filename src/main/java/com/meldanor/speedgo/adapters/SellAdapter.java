/*
 * Shows SellBean rows in a RecyclerView with a running row number, item number, item name and
 * amount. Rows live in the list given to the constructor, which add and remove change in place
 * before notifying the RecyclerView of that one position. getItemViewType decides which holder
 * onCreateViewHolder builds, and onBindViewHolder copies bean fields into the holder's text views
 * for type 0 holders.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.SellBean;

import java.util.List;

public class SellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list of sold items; a null list shows no rows, but add and remove need it non-null.
     */
    private List<SellBean> datas;

    private LayoutInflater mLiLayoutInflater;

    private Context mContext;

    Constants _constants = Constants.getInstance();

    public SellAdapter(List<SellBean> datas, Context context){
        this.datas = datas;
        mContext = context;
        mLiLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == 0){
            // Inflates item_sell with attachToRoot false, so RecyclerView controls when the row
            // joins the parent.
            return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_sell, parent, false));
        }else{
            return new SellAdapter.ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_sell, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(holder.getItemViewType() == 0){
            ViewHolder viewHolder = (ViewHolder)holder;
            // Row numbers are 1-based from the adapter position, so position 0 shows "1" and
            // position 4 shows "5".
            viewHolder.text_view_no.setText(String.valueOf(position+1));
            viewHolder.text_view_itemNo.setText(datas.get(position).getItemNo());
            viewHolder.text_view_itemName.setText(datas.get(position).getItemName());
            viewHolder.text_view_amount.setText(datas.get(position).getAmount());

        }
    }

    @Override
    public int getItemCount() {
        // A null list gives a count of 0 instead of an exception.
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView text_view_no;

        TextView text_view_itemNo;

        TextView text_view_itemName;

        TextView text_view_amount;

        /**
         * Looks up the four text views once per holder so binding does not search the layout
         * again.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text_view_no = itemView.findViewById(R.id.text_view_no);

            text_view_itemNo = itemView.findViewById(R.id.text_view_itemNo);

            text_view_itemName = itemView.findViewById(R.id.text_view_itemName);

            text_view_amount = itemView.findViewById(R.id.text_view_amount);

        }

    }

    public class ViewHolderImage extends RecyclerView.ViewHolder {


        public ViewHolderImage(@NonNull View itemView) {
            super(itemView);

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, so every row is created as a ViewHolder and bound with the four text fields.
        return 0;
    }

    /**
     * position must be in 0..size-1; the removal is applied to the list before notifyItemRemoved
     * so the count already matches.
     */
    public void remove(int position){
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * position may be 0..size; the new bean takes that index and later rows move down one.
     */
    public void add(SellBean msgBean, int position){
        datas.add(position, msgBean);
        notifyItemInserted(position);
    }
}
