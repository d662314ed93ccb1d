/*
 * Binds SendBean rows of a paginated list into the item_send layout and keeps track of which rows
 * are selected. A ViewHolder looks up every row view once, and bindItemViewHolder fills those
 * views from the bean. Along the way it formats prices, swaps the date row for the error reason
 * when the adapter was built with status "ERROR", and toggles badges from "1" flags. Selection
 * lives in each bean's isSelected field. The bulk methods flip that field across the whole data
 * list and then rebind, and getSelectedData and getSelectedCount read it back.
 */
package com.meldanor.speedgo.logic.send.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.adapter.PaginationAdapter;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.bean.SendBean;
import com.meldanor.speedgo.utils.ImageUtils;
import com.meldanor.speedgo.utils.PriceUtils;

import java.util.ArrayList;
import java.util.List;

public class SendAdapter extends PaginationAdapter<SendBean> {

    /**
     * Supplies the logo drawn on every row. It must be non-null, because bindItemViewHolder calls
     * getMarketLogoResId on it for each position.
     */
    MarketBean marketBean;
    /**
     * Fixed for the adapter's life and compared with "ERROR" on every bind. It must be non-null,
     * since equals is called on it.
     */
    String SendStatus;

    //+ ViewHolder UI构造 -------------------------------------------------------------------↓
    public SendAdapter(MarketBean marketBean,  String SendStatus) {
        this.marketBean = marketBean;
        this.SendStatus = SendStatus;
    }
    
    /**
     * bindItemViewHolder casts every holder it receives to this ViewHolder type, so the two
     * methods must change together.
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view, int viewType) {
        return new ViewHolder(view);

    }

    /**
     * Looks up each row view once, when the holder is created, so binding only sets values instead
     * of searching the layout each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_parent;
        public ImageView image_view;

        TextView text_view_itemNo,
                text_view_sellerId,
                text_view_name,
                text_view_price,
                text_view_supplyPrice,
                text_view_rate,
                text_view_op_rate,
                text_view_fee,
                text_view_sellerDiscount,
                text_view_addPrice,
                text_view_delPrice,
                text_view_sendDate,
                text_view_sendDateTitle;
        public ImageView image_view_market, image_view_sellerGood;
        View view_checked;
        LinearLayout ll_soldOut;
        TextView text_view_fos;
        TextView text_view_useOption;
        public ImageButton image_button_more;

        public ViewHolder(View itemView) {
            super(itemView);

            rl_parent = itemView.findViewById(R.id.rl_parent);
            image_view = itemView.findViewById(R.id.image_view);

            text_view_itemNo = itemView.findViewById(R.id.text_view_itemNo);
            text_view_sellerId = itemView.findViewById(R.id.text_view_sellerId);
            text_view_name = itemView.findViewById(R.id.text_view_name);
            text_view_price = itemView.findViewById(R.id.text_view_price);
            text_view_supplyPrice = itemView.findViewById(R.id.text_view_supplyPrice);
            text_view_rate = itemView.findViewById(R.id.text_view_rate);
            image_button_more = itemView.findViewById(R.id.image_button_more);
            text_view_op_rate = itemView.findViewById(R.id.text_view_op_rate);
            text_view_fee = itemView.findViewById(R.id.text_view_fee);
            text_view_sellerDiscount = itemView.findViewById(R.id.text_view_sellerDiscount);
            text_view_addPrice = itemView.findViewById(R.id.text_view_addPrice);
            text_view_delPrice = itemView.findViewById(R.id.text_view_delPrice);
            text_view_sendDate = itemView.findViewById(R.id.text_view_sendDate);
            text_view_sendDateTitle = itemView.findViewById(R.id.text_view_sendDateTitle);
            image_view_market = itemView.findViewById(R.id.image_view_market);
            view_checked = itemView.findViewById(R.id.view_checked);
            ll_soldOut = itemView.findViewById(R.id.ll_soldOut);
            text_view_fos = itemView.findViewById(R.id.text_view_fos);
            text_view_useOption = itemView.findViewById(R.id.text_view_useOption);
            image_view_sellerGood = itemView.findViewById(R.id.image_view_sellerGood);

        }
    }

    //- ViewHolder UI构造 -------------------------------------------------------------------↑

    @Override
    public int getLayoutId() {
        return R.layout.item_send;
    }

    //+ ViewHolder UI绑定 -------------------------------------------------------------------↓
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;

        SendBean item = getItem(position);

        viewHolder.text_view_itemNo.setText(item.getItemNo());
        // Builds "id(nick)": seller "s1" with nick "n1" gives "s1(n1)". A null nick is
        // concatenated as the text "null".
        viewHolder.text_view_sellerId.setText(item.getSellerId()+ "("+ item.getSellerNick()+")");
        ImageUtils.load(viewHolder.image_view, item.getImageUrl(), 20);
        viewHolder.text_view_name.setText(item.getItemName());
        // realPrice is parsed to a double, rounded with Math.round and passed through the shared
        // decimal format before "원" is appended. For example, "1999.5" becomes 2000 before
        // formatting. A null, empty or non-numeric string throws while parsing, so the bean must
        // carry a number here, and supplyPrice on the next line follows the same rule.
        viewHolder.text_view_price.setText(PriceUtils.getDecimalFormat().format(Math.round(Double.parseDouble(item.getRealPrice()))) + "원");
        viewHolder.text_view_supplyPrice.setText(PriceUtils.getDecimalFormat().format(Math.round(Double.parseDouble(item.getSupplyPrice()))) + "원");
        viewHolder.text_view_rate.setText(item.getRate());
        viewHolder.text_view_op_rate.setText(item.getOp_rate());
        // fee and sellerDiscount get a "%" suffix, while rate and op_rate above are shown exactly
        // as stored.
        viewHolder.text_view_fee.setText(item.getFee()+"%");
        viewHolder.text_view_sellerDiscount.setText(item.getSellerDiscount()+"%");
        viewHolder.text_view_addPrice.setText(item.getAddPrice());
        viewHolder.text_view_delPrice.setText(item.getDelPrice());
        viewHolder.text_view_sendDate.setText(item.getSendDate());
        // In the error list the date row shows the failure reason instead
        if (SendStatus.equals("ERROR")){
            viewHolder.text_view_sendDate.setSingleLine(true);
            viewHolder.text_view_sendDate.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.text_view_sendDate.setText(item.getErrorDetail());
            viewHolder.text_view_sendDateTitle.setText("전송실패사유");
        }

        // The isEmpty check keeps equals from being called on a null flag. Only "1" shows the
        // sold-out band. Both branches set visibility, so a recycled row is always reset.
        if (!TextUtils.isEmpty(item.getSoldOut()) && item.getSoldOut().equals("1")){
            viewHolder.ll_soldOut.setVisibility(View.VISIBLE);
        }else {
            viewHolder.ll_soldOut.setVisibility(View.GONE);
        }
        // Only "0" and "1" set a label. For any other value the view's text and background are
        // cleared, so a recycled row does not keep them.
        if (!TextUtils.isEmpty(item.getFos()) && item.getFos().equals("0")){
            viewHolder.text_view_fos.setText("국내");
            viewHolder.text_view_fos.setBackgroundResource(R.drawable.shape_ef6400_bg);
        }else if (!TextUtils.isEmpty(item.getFos()) && item.getFos().equals("1")){
            viewHolder.text_view_fos.setText("해외");
            viewHolder.text_view_fos.setBackgroundResource(R.drawable.shape_2683d0_bg);
        }else {
            viewHolder.text_view_fos.setText("");
            viewHolder.text_view_fos.setBackgroundResource(0);
        }

        if (!TextUtils.isEmpty(item.getSellerGood()) && item.getSellerGood().equals("1")){
            viewHolder.image_view_sellerGood.setVisibility(View.VISIBLE);
        }else {
            viewHolder.image_view_sellerGood.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getUseOption()) && item.getUseOption().equals("1")){
            viewHolder.text_view_useOption.setVisibility(View.VISIBLE);
        }else {
            viewHolder.text_view_useOption.setVisibility(View.GONE);
        }

        viewHolder.image_view_market.setBackgroundResource(marketBean.getMarketLogoResId());

        // isSelected is read straight from the bean, so the check overlay shows whatever the
        // selection methods below last wrote.
        if (item.isSelected) {
            viewHolder.view_checked.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view_checked.setVisibility(View.GONE);
        }

    }


    public void clearSelectedData() {
        // The loop variable shadows the inherited data list only inside the loop body; the
        // expression after the colon still reads the list.
        for (SendBean data : data) {
            data.isSelected = false;
        }
        // A full rebind is needed because any row's overlay may have changed. Without it, visible
        // rows would keep their old check state.
        notifyDataSetChanged();
    }

    public void selectAllData() {
        for (SendBean data : data) {
            data.isSelected = true;
        }
        notifyDataSetChanged();

    }

    /**
     * Collects the selected beans into a new list, in list order. The result holds the same bean
     * objects, and it is empty, not null, when nothing is selected.
     */
    public List<SendBean> getSelectedData() {
        List<SendBean> selectedData = new ArrayList<>();
        for (SendBean data : data) {
            if (data.isSelected) {
                selectedData.add(data);
            }
        }

        return selectedData;
    }

    /**
     * Rebuilds the selected list on each call, so the cost grows with the size of the whole list,
     * not with the number of selected rows.
     */
    public int getSelectedCount() {
        return getSelectedData().size();

    }




    //- ViewHolder UI绑定 -------------------------------------------------------------------↑

}
