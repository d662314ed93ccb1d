/*
 * Shows best-100 products as RecyclerView rows, each with a price, a name and an image loaded
 * through Glide. Taps on a row's image, auto area and competitor area start ProductViewActivity,
 * AutoProductActivity or ProductsActivity, with extras taken from the row or from the shared
 * curationBest100Bean. The product list is the caller's own list: remove and add change it in
 * place and notify the RecyclerView in the same call. Whole-row taps go to the listener set by
 * SetOnItemClickListener. onDismiss, when registered on a popup, restores the host window's
 * opacity.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.AutoProductActivity;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.activities.ProductsActivity;
import com.meldanor.speedgo.bean.CurationBest100Bean;
import com.meldanor.speedgo.bean.ProductBean;
import com.meldanor.speedgo.fragments.PallBoardSubFragment;

import java.text.DecimalFormat;
import java.util.List;

public class Best100ProductAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PopupWindow.OnDismissListener{
    /**
     * Held by reference, so remove and add change the caller's list and outside changes show up at
     * the next bind.
     */
    private List<CurationBest100Bean.Product> datas;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;
    /**
     * Groups thousands with commas and allows up to four decimals, but bind passes an already
     * rounded value, so no decimals appear.
     */
    DecimalFormat df;
    /**
     * Read when the competitor area is tapped, so it must be assigned before any row can be
     * tapped.
     */
    public CurationBest100Bean curationBest100Bean;
    public PallBoardSubFragment pallBoardSubFragment;
    public String market ;
    /**
     * The inflater is built once from the context. The context must be a MainActivity for
     * setBackgroundAlpha to work.
     */
    public Best100ProductAdapter2(List<CurationBest100Bean.Product> datas, Context context, int order_list_postion) {
        this.datas = datas;
        this.mContext = context;
        mLiLayoutInflater = LayoutInflater.from(mContext);
        df = new DecimalFormat("###,###.####");

    }
    /**
     * Sets the opacity of the whole host window, from 0 (transparent) to 1 (opaque). It casts the
     * context to MainActivity, so any other context throws ClassCastException.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams layoutParams = ((MainActivity) mContext).getWindow().getAttributes();
        layoutParams.alpha = bgAlpha;
        ((MainActivity) mContext).getWindow().setAttributes(layoutParams);
    }
    /**
     * Undoes any dimming applied through setBackgroundAlpha once a popup closes.
     */
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType reports 0 for every position, so each row is built as a ViewHolder.
        if(viewType == 0){
            return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_best100_product_2, parent,
                    false));
        }else{
            return new ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_best100_product_2, parent,
                    false));
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder.getItemViewType() == 0){

            // The cast holds because only type 0 rows reach this branch. The price string is
            // parsed, rounded to a whole number and then formatted, so "12345.6" is shown as
            // "12,346원". A null or non-numeric price throws here.
            final ViewHolder viewHolder = (ViewHolder) holder;
            // 상품가격
            viewHolder.text_view_price.setText(df.format(Math.round(Double.parseDouble(datas.get(position).getPrice()))) +"원");
            // 상품명
            viewHolder.text_view_name.setText(datas.get(position).getItemName());

            // 간편상품이미지 Glide
            Glide.with(mContext).load(datas.get(position).getImageUrl()).into(viewHolder.image_view);

            // 이미지 클릭
            viewHolder.image_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's current position is read at click time. A row that is no
                    // longer in the adapter is ignored instead of throwing.
                    int pos = viewHolder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION || datas.size() <= pos){
                        return;
                    }
                    Intent intent = new Intent(mContext , ProductViewActivity.class);
                    intent.putExtra("id",datas.get(pos).getItemNo());
                    mContext.startActivity(intent);
                }
            });

            // 자동화작업 클릭
            viewHolder.ll_auto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The VIP check comes before the position check, so non-members get only the
                    // toast and no activity starts.
                    if (!_constants.isVip(mContext)){
                        _constants.showToast(mContext,"구독회원만 이용 가능한 서비스입니다");
                        return;
                    }

                    int pos = viewHolder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION || datas.size() <= pos){
                        return;
                    }
                    Intent intent = new Intent(mContext, AutoProductActivity.class);
                    // The item's name, not its number, is passed as the search keyword.
                    intent.putExtra("keyword",datas.get(pos).getItemName());
                    mContext.startActivity(intent);
                }
            });
            // 경쟁상품 클릭
            viewHolder.ll_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This guard compares the position captured at bind time with the list size.
                    if (datas.size() <= position){
                        return;
                    }
                    Intent intent = new Intent(mContext, ProductsActivity.class);
                    // The extra is the curation keyword shared by every row, not a value from the
                    // tapped product.
                    intent.putExtra("itemName",curationBest100Bean.getKwd());
                    mContext.startActivity(intent);
                }
            });

            // more 클릭
            viewHolder.image_button_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (datas.size() <= position){
                        return;
                    }
                    // Copies the row's price, seller fields, per-market product ids, name, number,
                    // category code, fast-delivery value and image URL into a new ProductBean.
                    ProductBean productBean = new ProductBean();
                    productBean.setPrice(datas.get(position).getPrice());
                    productBean.setSellerNick(datas.get(position).getSellerNick());
                    productBean.setSellerId(datas.get(position).getSellerId());
                    productBean.setSsProductId(datas.get(position).getSsProductId());
                    productBean.setCpProductId(datas.get(position).getCpProductId());
                    productBean.setEsProductId(datas.get(position).getEsProductId());
                    productBean.setLoProductId(datas.get(position).getLoProductId());
                    productBean.setWmpProductId(datas.get(position).getWmpProductId());
                    productBean.setIacProductId(datas.get(position).getIacProductId());
                    productBean.setGmktProductId(datas.get(position).getGmktProductId());
                    productBean.setItpProductId(datas.get(position).getItpProductId());
                    productBean.setItemName(datas.get(position).getItemName());
                    productBean.setItemNo(datas.get(position).getItemNo());
                    productBean.setCategory(datas.get(position).getCategoryCode());
                    productBean.setFastDeli(datas.get(position).getFastDeli());
                    productBean.setImageUrl(datas.get(position).getImageUrl());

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

                 return 0;


    }
    //移除数据
    public void remove(int position) {
        // position must lie within the list, or the list throws IndexOutOfBoundsException. The
        // notify call keeps the RecyclerView's positions matched to the list.
        datas.remove(position);
        notifyItemRemoved(position);

    }

    //添加数据
    public void add(CurationBest100Bean.Product bean, int position) {
        // position may range from 0 to the current size, where the size appends at the end.
        datas.add(position, bean);
        notifyItemInserted(position);

    }
    /**
     * Shared Constants instance used by the auto tap for the VIP check and the toast.
     */
    Constants _constants = Constants.getInstance();
    /**
     * Looks up each child view once per holder. The holder also listens for taps on the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView image_view;
        TextView text_view_type;
        TextView text_view_name;
        TextView text_view_price;
        ImageButton image_button_more;
        LinearLayout ll_auto;
        LinearLayout ll_more;

        public ViewHolder(View view) {
            super(view);

            image_view = (ImageView) view.findViewById(R.id.image_view);
            text_view_type = (TextView) view.findViewById(R.id.text_view_type);
            text_view_name = (TextView) view.findViewById(R.id.text_view_name);
            text_view_price = (TextView) view.findViewById(R.id.text_view_price);
            image_button_more = (ImageButton) view.findViewById(R.id.image_button_more);
            ll_auto = (LinearLayout) view.findViewById(R.id.ll_auto);
            ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // Without a listener set, a row tap does nothing.
                mItemClickListener.onItemClick(v, getPosition());
            }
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
    /**
     * Stays null until SetOnItemClickListener is called.
     */
    private OnItemClickListener mItemClickListener;

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}
