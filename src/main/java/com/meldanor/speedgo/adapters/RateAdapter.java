/*
 * Shows a list of RateBean rows in a RecyclerView, each with an item number and a status label
 * taken from a Y or N flag. The constructor keeps the caller's list by reference, so add and
 * remove change that same list and then tell the RecyclerView which single position changed.
 * getItemViewType picks the holder class in onCreateViewHolder, and onBindViewHolder fills views
 * only for type 0 holders.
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

public class RateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing rows. A null list makes getItemCount report 0, but add and remove need a non-null
     * list.
     */
    private List<RateBean> datas;

    private LayoutInflater mLiLayoutInflater;

    private Context mContext;

    Constants _constants = Constants.getInstance();


    public RateAdapter(List<RateBean> datas, Context context){
        this.datas = datas;
        mContext = context;
        // The inflater is built once from the context and reused for every holder this adapter
        // creates.
        mLiLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if(viewType == 0){
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // passed only so the layout params of item_rate are resolved.
            return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_rate, parent, false));
        }else{
            return new RateAdapter.ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_rate, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if(holder.getItemViewType() == 0){

            ViewHolder viewHolder = (ViewHolder)holder;
            viewHolder.text_view_itemNo.setText(datas.get(position).getItemNo());
            // Status Y and N map to two fixed labels; any other value sets no text, so the status
            // view keeps whatever it last showed.
            if(datas.get(position).getStatus().equals("Y")){
                viewHolder.text_view_status.setText("성공");
            }else if(datas.get(position).getStatus().equals("N")){
                viewHolder.text_view_status.setText("실패");
            }


        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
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
        // Every position reports type 0, so each row gets a ViewHolder and goes through the type 0
        // branch when bound.
        return 0;
    }

    /**
     * position must be in 0..size-1, or List.remove throws before the RecyclerView is notified;
     * notifying after the change lets only that row animate out.
     */
    public void remove(int position){
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * position may range from 0 to size; adding at size appends, and the RecyclerView is told
     * about that last index.
     */
    public void add(RateBean msgBean, int position){
        datas.add(position, msgBean);
        notifyItemInserted(position);
    }
}
