/*
 * Shows hashtags as RecyclerView rows styled by the check status of each tag. A status of "1"
 * gives one background, the x and pin_off icons and white text, and "0" gives another background,
 * the x2 and icon_n82 icons and #393939 text. Taps on a row's delete icon, pin icon or body hand
 * that row's HashtagBean to MyboxSearchActivity's showDeletePop, setHashTagWish or inputHashtag,
 * so the context must be that activity. The list is held by reference, and remove and add change
 * it in place and notify the RecyclerView in the same call.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MyboxSearchActivity;
import com.meldanor.speedgo.bean.HashtagBean;

import java.util.List;

public class HashtagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so remove and add change the caller's list.
     */
    private List<HashtagBean> datas;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;

    public HashtagAdapter(List<HashtagBean> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
        mLiLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always reports 0, so every row is built as a ViewHolder.
        if (viewType == 0) {
            return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_hashtag, parent,
                    false));
        } else {
            return new ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_hashtag, parent,
                    false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder.getItemViewType() == 0) {
            // The cast holds because type 0 rows are always created as ViewHolder.
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.text_view_tag.setText(datas.get(position).getTags());
            // A null status throws NullPointerException. A status other than "1" or "0" changes no
            // styling, so a recycled row keeps its previous look.
            if (datas.get(position).getChkStatus().equals("1")) {
                viewHolder.ll_item.setBackgroundResource(R.drawable.shape_2a62cc_bg);
                viewHolder.image_view_delete.setImageResource(R.drawable.x);
                viewHolder.image_view_pin.setImageResource(R.drawable.pin_off);
                viewHolder.text_view_tag.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (datas.get(position).getChkStatus().equals("0")) {
                viewHolder.ll_item.setBackgroundResource(R.drawable.shape_dcdcdc_bg);
                viewHolder.image_view_delete.setImageResource(R.drawable.x2);
                viewHolder.image_view_pin.setImageResource(R.drawable.icon_n82);
                viewHolder.text_view_tag.setTextColor(Color.parseColor("#393939"));
            }

            // The row's current adapter position is read at click time. The checks skip clicks
            // for rows no longer in the list. The delete prompt itself belongs to the activity.
            viewHolder.image_view_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = viewHolder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION || datas.size() <= pos){
                        return;
                    }
                    ((MyboxSearchActivity) mContext).showDeletePop(datas.get(pos));
                }
            });

            // A pin tap passes the tapped row's bean to the activity's setHashTagWish.
            viewHolder.image_view_pin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = viewHolder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION || datas.size() <= pos){
                        return;
                    }
                    ((MyboxSearchActivity) mContext).setHashTagWish(datas.get(pos));

                }
            });

            // A tap on the row body passes the bean to the activity's inputHashtag.
            viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = viewHolder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION || datas.size() <= pos){
                        return;
                    }
                    ((MyboxSearchActivity) mContext).inputHashtag(datas.get(pos));

                }
            });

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
    public void add(HashtagBean bean, int position) {
        // position may range from 0 to the current size, where the size appends at the end.
        datas.add(position, bean);
        notifyItemInserted(position);

    }

    Constants _constants = Constants.getInstance();

    /**
     * Looks up the tag text, the pin and delete icons and the row container once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView text_view_tag;
        ImageView image_view_pin;
        ImageView image_view_delete;
        RelativeLayout ll_item;

        public ViewHolder(View view) {
            super(view);
            text_view_tag = (TextView) view.findViewById(R.id.text_view_tag);
            image_view_pin = (ImageView) view.findViewById(R.id.image_view_pin);
            image_view_delete = (ImageView) view.findViewById(R.id.image_view_delete);
            ll_item = (RelativeLayout) view.findViewById(R.id.ll_item);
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
