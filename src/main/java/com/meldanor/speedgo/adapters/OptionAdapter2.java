/*
 * Shows product options read-only, each with its name and quantity and a price line built from the
 * product price plus an optional supplement. handleSupPrice parses the supplement and puts a plus
 * sign before positive amounts, and a colour span marks the base price part of the line. Only view
 * type 0 is ever returned, so every row is a ViewHolder. The list is kept by reference, and add
 * and remove edit it in place.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.OptionBean;
import com.meldanor.speedgo.utils.PriceUtils;

import java.util.List;

public class OptionAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<OptionBean> datas;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;
    Constants _constants= Constants.getInstance();

    public OptionAdapter2(List<OptionBean> datas, Context context) {
        this.datas = datas;
        mContext = context;
        mLiLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_option2, parent, false));
        }
        return new ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_option2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        if (holder.getItemViewType() == 0) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // For example, name "Red" with qty 2 shows as "Red(2개)".
            String name=datas.get(position).getName()+ "("+ datas.get(position).getQty()+"개)";
            viewHolder.text_view_name.setText(name);

            String productPrice=PriceUtils.priceFormat(datas.get(position).getProduct_price(), true)+"원";
            String supPrice = handleSupPrice(datas.get(position).getSupPrice());
            String productPrices;
            // The supplement is added in parentheses only when handleSupPrice returns text that is
            // neither empty nor exactly "0". An unparseable supplement gives empty text, so only
            // the base price is shown.
            if (!TextUtils.isEmpty(supPrice) && !"0".equals(supPrice)){
                productPrices=productPrice+ " ("+ supPrice +"원)";
            } else {
                productPrices=productPrice;
            }

            SpannableString spannableString = new SpannableString(productPrices);
            // productPrices always begins with productPrice, so this index is 0. The span
            // therefore covers the base price and its unit, and the supplement stays uncoloured.
            int startIndex_=productPrices.indexOf(productPrice);
            int endIndex_=startIndex_+productPrice.length();
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2683D0")), startIndex_, endIndex_, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.text_view_price.setText(spannableString);
            // The separate supplement view stays hidden because the supplement is already part of
            // the price line.
            viewHolder.text_view_sup_price.setVisibility(View.GONE);

        }
    }

    /**
     * Parses the supplement as a long and formats it with PriceUtils, adding "+" only above zero.
     * For example, "500" becomes "+" followed by the formatted 500, while "-500" and "0" get no
     * prefix.
     */
    String handleSupPrice(String price){
        long priceLong;
        try {
            priceLong = Long.parseLong(price);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return priceLong > 0 ? "+"+ PriceUtils.priceFormat(String.valueOf(priceLong), true) : PriceUtils.priceFormat(String.valueOf(priceLong), true);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }



    public void remove( int position) {
        datas.remove(position) ;
        notifyItemRemoved(position );

    }
    public void add(OptionBean bean, int position) {
        datas.add(position,bean) ;
        notifyItemInserted(position);

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView text_view_name,text_view_sup_price, text_view_qty,text_view_price;

        public ViewHolder(View itemView) {
            super(itemView);
            text_view_name = (TextView) itemView.findViewById(R.id.text_view_name);
            text_view_qty = (TextView) itemView.findViewById(R.id.text_view_qty);
            text_view_price = (TextView) itemView.findViewById(R.id.text_view_price);
            text_view_sup_price = (TextView) itemView.findViewById(R.id.text_view_sup_price);
        }
    }

    public class ViewHolderImage extends RecyclerView.ViewHolder {
        public ViewHolderImage(View itemView) {
            super(itemView);
        }
    }
}
