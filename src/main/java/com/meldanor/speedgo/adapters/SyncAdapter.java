/*
 * Lists SyncBean entries, showing each one's item number, product ID and a status label chosen
 * from its status code. getItemViewType returns 0 for every position, so onCreateViewHolder and
 * onBindViewHolder take only the ViewHolder path. remove and add change the held list and send the
 * matching single-item notification.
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
import com.meldanor.speedgo.bean.SyncBean;

import java.util.List;

public class SyncAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Constants _constants = Constants.getInstance();

    private Context mContext;
    private LayoutInflater mLiLayoutInflater;
    /**
     * Held by reference, so remove and add also change the list the caller passed in; a null list
     * is shown as empty by getItemCount.
     */
    private List<SyncBean> datas = null;

    public SyncAdapter(List<SyncBean> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建返回ViewHolder
        if (viewType == 0) { //item布局
            return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_sync, parent, false));
        } else {  //底部FootView布局
            // Any non-zero type gets a ViewHolderImage inflated from the same row layout, and
            // onBindViewHolder leaves it unbound.
            return new ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_sync, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {  //这里加载数据的时候要注意，是否包含footView,关系到position是否正确
        //进行界面显示
        if (holder.getItemViewType() == 0) { //item布局
            ViewHolder vh = (ViewHolder) holder;
            // Each field is read straight from the bean at this position; getStatus() must not
            // return null, because equals is called on it below.
            vh.text_view_itemNo.setText(datas.get(position).getItemNo());
            vh.text_view_ProductID.setText(datas.get(position).getProductId());

            // Status "Y" and "N" each map to a status label. Any other value clears the text, so a
            // recycled row does not show the label from its previous binding.
            if(datas.get(position).getStatus().equals("Y"))
            {
                vh.text_view_status.setText("판매중");
            }
            else if(datas.get(position).getStatus().equals("N"))
            {
                vh.text_view_status.setText("판매중지");
            }
            else
            {
                vh.text_view_status.setText("");
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        //根据position确定加载布局
        return 0;
    }

    @Override
    public int getItemCount() {
        //返回要显示的个数
        return datas == null ? 0 : datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView text_view_itemNo, text_view_ProductID,text_view_status;
        ImageView image_view_market;
        RelativeLayout rl_item;

        public ViewHolder(View itemView) {
            super(itemView);
            //对应布局的id
            text_view_itemNo = (TextView) itemView.findViewById(R.id.text_view_itemNo);
            text_view_ProductID = (TextView) itemView.findViewById(R.id.text_view_ProductID);
            image_view_market = (ImageView) itemView.findViewById(R.id.image_view_market);
            text_view_status = (TextView) itemView.findViewById(R.id.text_view_status);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);

        }
    }

    public class ViewHolderImage extends RecyclerView.ViewHolder {
        //如果有FootView就要加这个ViewHolder
        public ViewHolderImage(View itemView) {
            super(itemView);
        }
    }

    public void remove(int position) {
        //移除的刷新
        datas.remove(position);
        // position must be a valid list index; notifyItemRemoved lets the RecyclerView animate
        // just that row instead of rebinding all of them.
        notifyItemRemoved(position);
    }

    public void add(SyncBean bean, int position) {
        //添加的刷新
        datas.add(position, bean);
        // position may equal the list size to append; the notify call follows the insertion so the
        // new count is already visible to the RecyclerView.
        notifyItemInserted(position);
    }
}
