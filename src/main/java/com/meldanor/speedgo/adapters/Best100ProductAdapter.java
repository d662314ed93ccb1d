/*
 * A RecyclerView adapter for the products inside one Best 100 group. Each row shows the rounded
 * price with a "원" suffix, the name, and an image loaded by Glide. Tapping the image opens
 * ProductViewActivity with the product's item number. Tapping the more button copies the product
 * into a ProductBean and passes it to MainActivity's curationFragment.showPop. The adapter also
 * serves as a PopupWindow dismiss listener that restores the window's alpha to full. Its context
 * must be a MainActivity, because both the popup path and the alpha change cast it.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.bean.CurationBest100Bean;
import com.meldanor.speedgo.bean.ProductBean;

import java.text.DecimalFormat;
import java.util.List;

public class Best100ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PopupWindow.OnDismissListener {
    Constants _constants = Constants.getInstance();
    /**
     * Groups digits by thousands. Prices are rounded before formatting, so no fraction appears;
     * for example "12345.6" becomes 12346 and shows as "12,346원".
     */
    DecimalFormat df = new DecimalFormat("###,###.####");

    private List<CurationBest100Bean.Product> datas;
    private LayoutInflater mLiLayoutInflater;
    private Context mContext;
    public String market;

    /* Constructor */
    public Best100ProductAdapter(List<CurationBest100Bean.Product> data, Context context, int order_list_postion) {
        // The list may be null, and getItemCount then reports 0. The third constructor argument is
        // not stored.
        this.datas = data;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Sets the alpha of the MainActivity window's attributes and applies them again. Valid values
     * run from 0.0 to 1.0, with 1 meaning fully opaque.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((MainActivity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;  // 0.0 ~ 1.0
        ((MainActivity) mContext).getWindow().setAttributes(lp);
    }

    /**************
     * popWindow 添加背景色
     ******************/
    @Override
    public void onDismiss() {
        // Whenever a popup using this listener closes, the window returns to full opacity.
        setBackgroundAlpha(1f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder myViewHolder;
        // getItemViewType returns 0 for every position, so rows are built as ViewHolder. Both
        // branches inflate the same layout.
        if (viewType == 0) {
            myViewHolder = new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_best100_product, parent, false));
        } else {
            myViewHolder = new ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_best100_product, parent, false));
        }
        return myViewHolder;
    }

    public class ViewHolderImage extends RecyclerView.ViewHolder {

        public ViewHolderImage(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 0) {
            final ViewHolder viewHolder = ((ViewHolder) holder);
            // The price string is parsed as a double and rounded to a long. A null or non-numeric
            // price makes Double.parseDouble throw during binding.
            viewHolder.text_view_price.setText(df.format(Math.round(Double.parseDouble(datas.get(position).getPrice()))) + "원");
            viewHolder.text_view_name.setText(datas.get(position).getItemName());
            // The Glide request is tied to mContext, and the image loads into the row's ImageView
            // without blocking the bind.
            Glide.with(mContext).load(datas.get(position).getImageUrl()).into(viewHolder.image_view);

            viewHolder.image_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is read at click time, so a click while the row has no adapter
                    // position or after the list has shrunk is ignored.
                    final int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || datas.size() <= position) return;
                    /* Open the product view */
                    Intent intent = new Intent(mContext, ProductViewActivity.class);
                    intent.putExtra("id", datas.get(position).getItemNo());
                    mContext.startActivity(intent);
                }
            });

            viewHolder.image_button_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // As with the image click, the position is read at click time and stale rows
                    // are ignored.
                    final int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || datas.size() <= position) return;
                    // Builds a new ProductBean from the row's fields for the popup; the category
                    // comes from getCategoryCode.
                    ProductBean item = new ProductBean();
                    item.setPrice(datas.get(position).getPrice());
                    item.setSellerNick(datas.get(position).getSellerNick());
                    item.setSellerId(datas.get(position).getSellerId());
                    item.setSsProductId(datas.get(position).getSsProductId());
                    item.setCpProductId(datas.get(position).getCpProductId());
                    item.setEsProductId(datas.get(position).getEsProductId());
                    item.setLoProductId(datas.get(position).getLoProductId());
                    item.setWmpProductId(datas.get(position).getWmpProductId());
                    item.setIacProductId(datas.get(position).getIacProductId());
                    item.setGmktProductId(datas.get(position).getGmktProductId());
                    item.setItpProductId(datas.get(position).getItpProductId());
                    item.setItemName(datas.get(position).getItemName());
                    item.setItemNo(datas.get(position).getItemNo());
                    item.setCategory(datas.get(position).getCategoryCode());
                    item.setFastDeli(datas.get(position).getFastDeli());
                    item.setImageUrl(datas.get(position).getImageUrl());

                    ((MainActivity) mContext).curationFragment.showPop(viewHolder.image_button_more, item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is attempted.
        return datas == null ? 0 : datas.size();
    }

    /* ViewHolder */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image_view;
        TextView text_view_type;
        TextView text_view_name;
        TextView text_view_price;
        ImageButton image_button_more;

        /**
         * Looks up the row's views and routes whole-row clicks to onClick below.
         */
        public ViewHolder(final View itemView) {
            super(itemView);
            image_view = itemView.findViewById(R.id.image_view);
            text_view_type = itemView.findViewById(R.id.text_view_type);
            text_view_name = itemView.findViewById(R.id.text_view_name);
            text_view_price = itemView.findViewById(R.id.text_view_price);
            image_button_more = itemView.findViewById(R.id.image_button_more);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * Removes the product from the shared list and animates its row out. An out-of-range position
     * makes List.remove throw.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Inserts the product at the given position and animates it in; the position must be between 0
     * and the current size.
     */
    public void add(CurationBest100Bean.Product addList, int position) {
        datas.add(position, addList);
        notifyItemInserted(position);
    }

    private OnItemClickListener mItemClickListener;

    /**
     * Sets the listener that ViewHolder.onClick calls; while it is null, row clicks do nothing.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }
}
