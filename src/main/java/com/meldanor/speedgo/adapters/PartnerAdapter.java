/*
 * Lists partner accounts, each row showing a logo and a label chosen by partner type, the
 * bracketed partner id and a checkbox that reflects whether the partner is in use. When the user
 * ticks a checkbox, the row's current position is passed to MainActivity.setPartnerChecked, so the
 * adapter must be created with a MainActivity context. The list is shared with the caller, and the
 * remove and add methods change it and notify the view.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.bean.PartnerBean;

import java.util.List;

public class PartnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    Constants _constants = Constants.getInstance();
    private List<PartnerBean> datas = null;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;

    public PartnerAdapter(List<PartnerBean> datas, Context context) {
        this.datas = datas;
        mContext = context;
        mLiLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 0 gets the ViewHolder that onBindViewHolder fills in.
        if(viewType == 0){
            return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_partner,parent,false));
        }else{
            return new ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_partner,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  final int position) {
        if(holder.getItemViewType() == 0) {
            final  ViewHolder viewHolder = (ViewHolder) holder;
            // For a "domeme" partner the label carries the one-based row number, so position 2
            // shows "도매매3 " with count "3"; a null type throws at this equals call.
            if(datas.get(position).getPnr_type().equals("domeme")){
                ((ViewHolder) holder).image_view.setBackgroundResource (R.drawable.domeme__1);
                ((ViewHolder) holder).text_view_name.setText("도매매"+(position+1) + " ");
                ((ViewHolder) holder).text_view_partner_count.setText((position+1) + "");
            }
            // An "eggdome" partner gets its own logo, a fixed name and an empty count; for any
            // other type these three views keep whatever the recycled holder last showed.
            if(datas.get(position).getPnr_type().equals("eggdome")){
                ((ViewHolder) holder).image_view.setBackgroundResource (R.drawable.l_logo);
                ((ViewHolder) holder).text_view_name.setText("에그돔 ");
                ((ViewHolder) holder).text_view_partner_count.setText("");
            }


            ((ViewHolder) holder).text_view_id.setText("["+datas.get(position).getPnr_id()+"]");

            // Only the exact string "1" means in use; every other value clears the box, so a
            // reused row never keeps an earlier tick.
            if(datas.get(position).getPnr_use_status().equals("1")){
                ((ViewHolder) holder).checkbox_partner.setChecked(true);
            }else {
                ((ViewHolder) holder).checkbox_partner.setChecked(false);
            }

            viewHolder.checkbox_partner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time so it follows inserts and removes made
                    // without a rebind, and a stale row is ignored.
                    int pos = viewHolder.getAdapterPosition();
                    if(pos == RecyclerView.NO_POSITION || datas.size() <= pos)return;
                    // Only a tick is reported; unticking is not passed to MainActivity here.
                    if(viewHolder.checkbox_partner.isChecked()){
                        ((MainActivity)mContext).setPartnerChecked(pos);
                    }
                }
            });

        }

    }



    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return  datas == null ? 0:datas.size();
    }



    /**
     * The notify follows the list change so RecyclerView shifts later rows and their clicks report
     * the new positions.
     */
    public void remove(int position){
        datas.remove(position);
        notifyItemRemoved(position);

    }


    /**
     * Position may equal the list size to append at the end.
     */
    public void add(PartnerBean bean, int position){
        datas.add(position,bean);
        notifyItemInserted(position);
    }



    @Override
    public int getItemViewType(int position) {
        if((position % 2) == 0){
            return 0;
        }else{
            return 0;
        }

    }

    public class ViewHolderImage extends RecyclerView.ViewHolder{

        public ViewHolderImage(View itemView) {
            super(itemView);
        }
    }


    /**
     * Looks up the row's views once per holder, so binding only sets values.
     */
    public class  ViewHolder extends RecyclerView.ViewHolder{
        ImageView image_view;
        TextView text_view_name;
        TextView text_view_partner_count;
        TextView text_view_id;
        CheckBox checkbox_partner;
        LinearLayout rl_item;
        public ViewHolder(View itemView) {
            super(itemView);

            text_view_name = itemView.findViewById(R.id.text_view_name);
            text_view_partner_count = itemView.findViewById(R.id.text_view_partner_count);
            text_view_id = itemView.findViewById(R.id.text_view_id);
            checkbox_partner = itemView.findViewById(R.id.checkbox_partner);
            image_view = itemView.findViewById(R.id.image_view);
            rl_item= itemView.findViewById(R.id.rl_item);


        }

    }


}
