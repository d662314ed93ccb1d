/*
 * Shows a read-only list of products. Each row shows the item number, the seller as id followed by
 * nick in parentheses, the product name, and an image that Glide loads from the product's URL. The
 * list is held by reference; remove and add edit it in place and notify the RecyclerView of the
 * one changed position.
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

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.bean.MyboxBean;

import java.util.List;

public class SendProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<MyProductBean> datas;
    private LayoutInflater mLiLayoutInflater;
    private Context mContext;
    Constants _constants = Constants.getInstance();

    public SendProductAdapter(List<MyProductBean> datas, Context context){
        this.datas = datas;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0){
            return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_send_product, parent, false));
        }else {
            return new ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_send_product, parent, false));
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
            // Joins id and nick: id abc with nick shop gives abc(shop). A null part appears as the
            // text null, because of string concatenation.
            viewHolder.text_view_sellerId.setText(datas.get(position).getSellerId()+"("+datas.get(position).getSellerNick()+")");
            // Glide loads the image asynchronously and cancels any earlier load into this same
            // view, so a reused row ends up showing its current product's image.
            Glide.with(mContext)
                    .load(datas.get(position).getImageUrl())
                    .into(viewHolder.image_view);
            viewHolder.text_view_name.setText(datas.get(position).getItemName());
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return datas == null ? 0 : datas.size();
    }

    /**
     * position must be in range, or List.remove throws.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Inserts at position (0 to size inclusive) and animates the new row in.
     */
    public void add(MyboxBean item, int position) {
        datas.add(position, item);
        notifyItemInserted(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView text_view_itemNo, text_view_sellerId, text_view_name;

        ImageView image_view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text_view_itemNo = itemView.findViewById(R.id.text_view_itemNo);
            text_view_sellerId = itemView.findViewById(R.id.text_view_sellerId);
            text_view_name = itemView.findViewById(R.id.text_view_name);
            image_view = itemView.findViewById(R.id.image_view);
        }
    }

    public class ViewHolderImage extends RecyclerView.ViewHolder{
        public ViewHolderImage(@NonNull View itemView) {
            super(itemView);
        }
    }
}
