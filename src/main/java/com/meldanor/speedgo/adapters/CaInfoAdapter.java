/*
 * Lists category entries, each row showing a marketplace logo chosen from the entry's icon code,
 * along with its ca_id and ca_name. The list is held by reference, and remove and add change it in
 * place and notify the RecyclerView in the same call.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.ProductEditBean;

import java.util.List;

public class CaInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so changes made through this adapter are visible to the caller, and the
     * reverse.
     */
    private List<ProductEditBean.CaInfo> datas;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;
    public CaInfoAdapter(List<ProductEditBean.CaInfo> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
        // The inflater is created once and reused for every row.
        mLiLayoutInflater = LayoutInflater.from(mContext);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always reports 0, so every row is built as a ViewHolder from
        // item_ca_info.
        if(viewType == 0){
            return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_ca_info, parent,
                    false));
        }else{
            return new ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_ca_info, parent,
                    false));
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder.getItemViewType() == 0){
            // The cast holds because type 0 rows are always created as ViewHolder.
            ViewHolder viewHolder = (ViewHolder) holder;
            // Picks the logo by matching the icon string exactly. A null icon throws
            // NullPointerException. An unmatched value clears the image, so a recycled view shows
            // no logo.
            if (datas.get(position).getIcon().equals("SMARTSTORE")){
                viewHolder.image_view.setImageResource(R.drawable.log_1);
            }else if (datas.get(position).getIcon().equals("ESELLERS")){
                viewHolder.image_view.setImageResource(R.drawable.log_l80_1);
            }else if (datas.get(position).getIcon().equals("SHOPPLING")){
                viewHolder.image_view.setImageResource(R.drawable.log_l81_1);
            }else if (datas.get(position).getIcon().equals("ST11")){
                viewHolder.image_view.setImageResource(R.drawable.log_3);
            }else if (datas.get(position).getIcon().equals("LOTTEON")){
                viewHolder.image_view.setImageResource(R.drawable.log_5);
            }else if (datas.get(position).getIcon().equals("WMP")){
                viewHolder.image_view.setImageResource(R.drawable.log_6);
            }else if (datas.get(position).getIcon().equals("AUCTION")){
                viewHolder.image_view.setImageResource(R.drawable.log_8);
            }else if (datas.get(position).getIcon().equals("INTERPARK")){
                viewHolder.image_view.setImageResource(R.drawable.log_10);
            }else{
                viewHolder.image_view.setImageDrawable(null);
            }
            // ca_id and ca_name are rebound on every bind, so recycled rows never keep an older
            // entry's text.
            viewHolder.text_view_ca_id.setText(datas.get(position).getCa_id());
            viewHolder.text_view_ca_name.setText(datas.get(position).getCa_name());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {

                 // The same type is reported for every position.
                 return 0;


    }
    //移除数据
    public void remove(int position) {
        // position must lie within the list, or the list throws IndexOutOfBoundsException. The
        // notify call keeps the RecyclerView's positions in step with the list.
        datas.remove(position);
        notifyItemRemoved(position);

    }

    //添加数据
    public void add(ProductEditBean.CaInfo bean, int position) {
        // position may range from 0 to the current size, where the size appends at the end.
        datas.add(position, bean);
        notifyItemInserted(position);

    }
    Constants _constants = Constants.getInstance();
    /**
     * Looks up the logo and the two text views once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image_view;
        TextView text_view_ca_id;
        TextView text_view_ca_name;

        public ViewHolder(View view) {
            super(view);
            image_view = (ImageView) view.findViewById(R.id.image_view);
            text_view_ca_id = (TextView) view.findViewById(R.id.text_view_ca_id);
            text_view_ca_name = (TextView) view.findViewById(R.id.text_view_ca_name);
        }
    }

    /**
     * Holds no views, and onBindViewHolder binds nothing for it.
     */
    public class ViewHolderImage extends RecyclerView.ViewHolder {

        public ViewHolderImage(View view) {
            super(view);

        }
    }
}
