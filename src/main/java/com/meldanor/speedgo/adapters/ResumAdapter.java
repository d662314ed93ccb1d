/*
 * Lists RateBean rows in a RecyclerView using the same item_rate layout as RateAdapter, but turns
 * the Y or N status into a different pair of labels. The caller's list is held directly, so add
 * and remove edit it in place and then notify the single affected position. The view type from
 * getItemViewType chooses the holder class, and binding runs only for type 0 holders.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.RateBean;

import java.util.List;

public class ResumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows shown by the adapter; null is treated as an empty list by getItemCount, while add and
     * remove need a real list.
     */
    private List<RateBean> datas;

    private LayoutInflater mLiLayoutInflater;

    private Context mContext;

    Constants _constants = Constants.getInstance();


    public ResumAdapter(List<RateBean> datas, Context context){
        this.datas = datas;
        mContext = context;
        mLiLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if(viewType == 0){
            // The row is inflated without attaching to parent; RecyclerView adds it when it places
            // the holder.
            return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_rate, parent, false));
        }else{
            return new ResumAdapter.ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_rate, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if(holder.getItemViewType() == 0){

            ViewHolder viewHolder = (ViewHolder)holder;
            viewHolder.text_view_itemNo.setText(datas.get(position).getItemNo());
            // Y and N each choose one fixed label; a status outside those two leaves the text view
            // unchanged from its previous binding.
            if(datas.get(position).getStatus().equals("Y")){
                viewHolder.text_view_status.setText("재입고");
            }else if(datas.get(position).getStatus().equals("N")){
                viewHolder.text_view_status.setText("품절");
            }


        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list so the RecyclerView simply shows nothing.
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView text_view_itemNo;

        TextView text_view_status;

        RelativeLayout rl_item;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            text_view_itemNo = itemView.findViewById(R.id.text_view_itemNo);

            text_view_status = itemView.findViewById(R.id.text_view_status);

            rl_item = itemView.findViewById(R.id.rl_item);

        }

    }

    public class ViewHolderImage extends RecyclerView.ViewHolder {

        public ViewHolderImage(@NonNull View itemView) {
            super(itemView);

        }

    }

    @Override
    public int getItemViewType(int position) {
        // A constant 0 means onCreateViewHolder builds a ViewHolder for every row.
        return 0;
    }

    /**
     * Valid positions are 0..size-1; the list is changed first so the RecyclerView reads the new
     * size when it handles the removal.
     */
    public void remove(int position){
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Inserts at position, shifting later rows down by one; position may equal size to append.
     */
    public void add(RateBean msgBean, int position){
        datas.add(position, msgBean);
        notifyItemInserted(position);
    }
}
