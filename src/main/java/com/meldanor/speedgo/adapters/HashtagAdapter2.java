/*
 * Shows a list of hashtag beans as tappable tag rows and hands the tapped bean to whichever screen
 * objects have been attached. The host builds it with a list and a Context, then sets one or more
 * of the public screen fields. On each tap, the listener set in onBindViewHolder reads the row's
 * current index and checks it against the list. It then calls inputHashtag on every non-null
 * screen field, and on the Context when that is an EventProductsActivity. remove and add edit the
 * shared list in place and notify the RecyclerView of the single changed row.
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
import com.meldanor.speedgo.activities.EventProductsActivity;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.activities.ProductsActivity;
import com.meldanor.speedgo.bean.HashtagBean;
import com.meldanor.speedgo.fragments.Best100SubFragment;
import com.meldanor.speedgo.fragments.CurationFragment;
import com.meldanor.speedgo.fragments.PallBoardSubFragment;
import com.meldanor.speedgo.fragments.PnrProductsFragment;

import java.util.List;

public class HashtagAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Constants _constants = Constants.getInstance();

    /**
     * Held by reference, so changes the caller makes to this list show up on the next bind;
     * getItemCount treats a null list as empty.
     */
    private List<HashtagBean> datas;
    private LayoutInflater mLiLayoutInflater;
    private Context mContext;

    /**
     * None of these is set by the constructor; on a tap every field that is non-null receives the
     * same bean, so setting two of them delivers the tag to both.
     */
    public ProductViewActivity productViewActivity;
    public PnrProductsFragment pnrProductsFragment;
    public PallBoardSubFragment pallBoardSubFragment;
    public Best100SubFragment best100SubFragment;
    public ProductsActivity productsActivity;
    public CurationFragment curationFragment;

    public HashtagAdapter2(List<HashtagBean> data, Context context) {
        this.datas = data;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Row holder for item_hashtag2; binding writes only the tag text and the click listener on
     * ll_item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_view_delete;
        ImageView image_view_pin;
        TextView text_view_tag;
        RelativeLayout ll_item;

        public ViewHolder(View view) {

            super(view);

            text_view_tag = (TextView) view.findViewById(R.id.text_view_tag);
            image_view_pin = (ImageView) view.findViewById(R.id.image_view_pin);

            ll_item = (RelativeLayout) view.findViewById(R.id.ll_item);
        }
    }

    public class ViewHolderImage extends RecyclerView.ViewHolder {

        public ViewHolderImage(View view) {
            super(view);

        }
    }
    /**
     * Every position reports type 0, so onCreateViewHolder and onBindViewHolder take their first
     * branch for each row.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View view = mLiLayoutInflater.inflate(R.layout.item_hashtag2, parent, false);

            return new ViewHolder(view);
        } else {
            View view = mLiLayoutInflater.inflate(R.layout.item_hashtag2, parent, false);

            return new ViewHolderImage(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == 0) {
            ((ViewHolder) viewHolder).text_view_tag.setText(datas.get(position).getTags());

            // The index is read again at click time, so removals or inserts without a rebind
            // still pass the tag shown in the row.
            ((ViewHolder) viewHolder).ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps whose current index is no longer inside the list are ignored, so they
                    // cannot throw IndexOutOfBoundsException.
                    final int finalPosition = viewHolder.getAdapterPosition();
                    if(finalPosition != RecyclerView.NO_POSITION && datas.size() > finalPosition) {
                        if(productViewActivity != null) { productViewActivity.inputHashtag(datas.get(finalPosition)); }
                        if(pnrProductsFragment != null) { pnrProductsFragment.inputHashtag(datas.get(finalPosition)); }
                        if(pallBoardSubFragment != null) { pallBoardSubFragment.inputHashtag(datas.get(finalPosition)); }
                        if(best100SubFragment != null) { best100SubFragment.inputHashtag(datas.get(finalPosition)); }
                        if(curationFragment != null) { curationFragment.inputHashtag(datas.get(finalPosition)); }
                        // The Context is tested with instanceof rather than kept in a field, so an
                        // adapter built with an EventProductsActivity context also reports taps to
                        // it.
                        if(mContext instanceof EventProductsActivity) {      ((EventProductsActivity)mContext).inputHashtag(datas.get(finalPosition)); }

                    }
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        if (datas == null) {
            return 0;
        } else {
            return datas.size();
        }
    }

    /**
     * Removes from the shared list and announces one removal, so later rows shift up by one
     * without a full rebind; an index outside the list throws from List.remove.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Inserts before position, where 0 to size is allowed, and shifts later rows down; adding at 2
     * in a list of 5 turns the old row 2 into row 3.
     */
    public void add(HashtagBean bean, int position) {
        datas.add(position, bean);
        notifyItemInserted(position);
    }
}
