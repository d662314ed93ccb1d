/*
 * Lists SendBean2 records, showing each record's item number and eight market icons in an
 * item_send2 row. For each market, the record's sended flag decides whether its icon is visible,
 * and its success flag picks between the market logo drawable and a separate icon. getItemViewType
 * always returns 0, so every row is built as ViewHolder and bound by the type-0 branch of
 * onBindViewHolder. add and remove change the list the caller passed in and notify only the
 * affected position.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.SendBean2;

import java.util.List;

public class SendAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored by reference; getItemCount treats a null list as empty.
     */
    private List<SendBean2> datas;
    private LayoutInflater mLiLayoutInflater;
    private Context mContext;
    Constants _constants = Constants.getInstance();

    public SendAdapter2(List<SendBean2> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType; both branches inflate the same item_send2
        // layout.
        if(viewType == 0) {
            return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_send2, parent, false));
        } else {
            return new ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_send2, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Reads the type the holder was created with, which matches the cast below because
        // onCreateViewHolder built the holder for that type.
        int type = holder.getItemViewType();

        if (type == 0) {
            final ViewHolder itemHolder = (ViewHolder)holder;
            itemHolder.text_view_itemNo.setText(datas.get(position).getItemNo());
            // Each icon's visibility depends only on its sended flag, and both branches set it, so
            // a recycled holder never keeps a previous row's state; for example, a false
            // isSended_cp hides the cp icon whatever the success flag says.
            if (datas.get(position).isSended_ss()){
                itemHolder.image_view_ss.setVisibility(View.VISIBLE);
            }else{
                itemHolder.image_view_ss.setVisibility(View.GONE);
            }
            if (datas.get(position).isSended_cp()){
                itemHolder.image_view_cp.setVisibility(View.VISIBLE);
            }else{
                itemHolder.image_view_cp.setVisibility(View.GONE);
            }
            if (datas.get(position).isSended_ld()){
                itemHolder.image_view_ld.setVisibility(View.VISIBLE);
            }else{
                itemHolder.image_view_ld.setVisibility(View.GONE);
            }
            if (datas.get(position).isSended_es()){
                itemHolder.image_view_es.setVisibility(View.VISIBLE);
            }else{
                itemHolder.image_view_es.setVisibility(View.GONE);
            }
            if (datas.get(position).isSended_wm()){
                itemHolder.image_view_wm.setVisibility(View.VISIBLE);
            }else{
                itemHolder.image_view_wm.setVisibility(View.GONE);
            }
            if (datas.get(position).isSended_os()){
                itemHolder.image_view_os.setVisibility(View.VISIBLE);
            }else{
                itemHolder.image_view_os.setVisibility(View.GONE);
            }

            if (datas.get(position).isSended_gm()){
                itemHolder.image_view_gm.setVisibility(View.VISIBLE);
            }else{
                itemHolder.image_view_gm.setVisibility(View.GONE);
            }

            if (datas.get(position).isSended_itp()){
                itemHolder.image_view_itp.setVisibility(View.VISIBLE);
            }else{
                itemHolder.image_view_itp.setVisibility(View.GONE);
            }

            // Success flags choose the drawable even for hidden icons: true shows the market logo
            // and false a separate icon, so showing an icon later needs no extra rebind logic.
            if (datas.get(position).isSuccess_ss()){
                itemHolder.image_view_ss.setBackgroundResource(R.drawable.log_1);
            }else{
                itemHolder.image_view_ss.setBackgroundResource(R.drawable.icon_n87);
            }

            if (datas.get(position).isSuccess_cp()){
                itemHolder.image_view_cp.setBackgroundResource(R.drawable.log_2);
            }else{
                itemHolder.image_view_cp.setBackgroundResource(R.drawable.icon_n88);
            }

            if (datas.get(position).isSuccess_es()){
                itemHolder.image_view_es.setBackgroundResource(R.drawable.log_3);
            }else{
                itemHolder.image_view_es.setBackgroundResource(R.drawable.icon_n89);
            }

            if (datas.get(position).isSuccess_ld()){
                itemHolder.image_view_ld.setBackgroundResource(R.drawable.log_5);
            }else{
                itemHolder.image_view_ld.setBackgroundResource(R.drawable.icon_n91);
            }

            if (datas.get(position).isSuccess_wm()){
                itemHolder.image_view_wm.setBackgroundResource(R.drawable.log_6);
            }else{
                itemHolder.image_view_wm.setBackgroundResource(R.drawable.icon_n92);
            }

            if (datas.get(position).isSuccess_os()){
                itemHolder.image_view_os.setBackgroundResource(R.drawable.log_7);
            }else{
                itemHolder.image_view_os.setBackgroundResource(R.drawable.icon_n93);
            }

            if (datas.get(position).isSuccess_gm()){
                itemHolder.image_view_gm.setBackgroundResource(R.drawable.log_8);
            }else{
                itemHolder.image_view_gm.setBackgroundResource(R.drawable.icon_n94);
            }

            if (datas.get(position).isSuccess_itp()){
                itemHolder.image_view_itp.setBackgroundResource(R.drawable.log_10);
            }else{
                itemHolder.image_view_itp.setBackgroundResource(R.drawable.icon_n96);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return datas == null ? 0 : datas.size();
    }


    // 删除数据
    public void remove(int position) {
        // The index is the adapter position, since this adapter has no extra rows; an index out of
        // range throws from List.remove.
        datas.remove(position);
        notifyItemRemoved(position);
    }

    // 添加数据
    public void add(SendBean2 bean, int position) {
        // Valid positions run from 0 to the list size; passing the size appends at the end.
        datas.add(position, bean);
        notifyItemInserted(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns type 0, so only ViewHolder instances are created and bound.
        return 0 ;
    }

    public class ViewHolderImage extends RecyclerView.ViewHolder {
        public ViewHolderImage(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_view_itemNo;
        RelativeLayout rl_item;

        ImageView image_view_ss, image_view_cp, image_view_es, image_view_ld, image_view_wm, image_view_os, image_view_gm, image_view_itp;

        /**
         * Looks up the item-number text and the eight market image views once per inflated row, so
         * binding avoids repeated findViewById calls.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            text_view_itemNo = itemView.findViewById(R.id.text_view_itemNo);
            image_view_ss = itemView.findViewById(R.id.image_view_ss);
            image_view_cp = itemView.findViewById(R.id.image_view_cp);
            image_view_es = itemView.findViewById(R.id.image_view_es);
            image_view_ld = itemView.findViewById(R.id.image_view_ld);
            image_view_wm = itemView.findViewById(R.id.image_view_wm);
            image_view_os = itemView.findViewById(R.id.image_view_os);
            image_view_gm = itemView.findViewById(R.id.image_view_gm);
            image_view_itp = itemView.findViewById(R.id.image_view_itp);
            rl_item = itemView.findViewById(R.id.rl_item);
        }


    }

}
