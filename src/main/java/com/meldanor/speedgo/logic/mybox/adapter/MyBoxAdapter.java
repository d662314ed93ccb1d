/*
 * Shows the user's saved products as a paged list of rows. Each row has the product's number,
 * seller, image, price, tag, domestic or overseas badge, option and quick-delivery markers, and a
 * checked overlay. Every ViewHolder builds one hidden, tagged logo view per market in
 * SpeedgoApplication's market list. The bind step then reads a matching "<code>ProductId" field on
 * the product by reflection and shows the logos of the markets where the product is registered.
 * Selection lives in each bean's isSelected flag; the bulk select and clear methods change that
 * flag and redraw all rows, and the getters read it back.
 */
package com.meldanor.speedgo.logic.mybox.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;
import com.meldanor.speedgo.base.adapter.PaginationAdapter;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.utils.LogUtils;
import com.meldanor.speedgo.utils.PriceUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MyBoxAdapter extends PaginationAdapter<MyProductBean> {

    public MyBoxAdapter(List<MyProductBean> data) {
        super(data);
    }

    public MyBoxAdapter() { }

    /**
     * The context argument is not used; only the list is passed to the base class.
     */
    public MyBoxAdapter(List<MyProductBean> data, Context context) {
        super(data);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        MyProductBean bean = data.get(position);

        vh.text_view_itemNo.setText(data.get(position).getItemNo());
        vh.text_view_sellerId.setText(data.get(position).getSellerId() + "(" + data.get(position).getSellerNick() + ")");
        Glide.with(currContext).load(data.get(position).getImageUrl()).into(vh.image_view);
        vh.text_view_name.setText(data.get(position).getItemName());
        // The supply price is parsed as a double and rounded to a whole number before formatting,
        // so "12345.6" becomes 12346 and then gets the won suffix. A value that is not a number
        // throws here.
        vh.text_view_price.setText(PriceUtils.getDecimalFormat().format(Math.round(Double.parseDouble(data.get(position).getSupplyPrice()))) + "원");
        if(!TextUtils.isEmpty(bean.getTags())){
            vh.text_view_tag.setVisibility(View.VISIBLE);
            vh.text_view_tag.setText(data.get(position).getTags());
        }
        else{
            vh.text_view_tag.setVisibility(View.GONE);
        }

        // national foreign
        if(data.get(position).getFos().equals("0")){
            vh.text_view_fos.setText("국내");
            vh.text_view_fos.setBackgroundResource(R.drawable.shape_ef6400_bg);
        }
        else if(data.get(position).getFos().equals("1")){
            vh.text_view_fos.setText("해외");
            vh.text_view_fos.setBackgroundResource(R.drawable.shape_2683d0_bg);
        }
        else{
            vh.text_view_fos.setText("");
            vh.text_view_fos.setBackgroundResource(0);
        }

        try{
            // A value that is not a whole number, such as "1.5", fails parseInt and ends up hidden
            // through the catch; only a positive integer shows the marker.
            if(!TextUtils.isEmpty(bean.getPriceMinimum()) && !bean.getPriceMinimum().equals("0")
                    && Integer.parseInt(bean.getPriceMinimum()) > 0){
                vh.ll_price_minimum.setVisibility(View.VISIBLE);
            }
            else vh.ll_price_minimum.setVisibility(View.GONE);
        }catch (NumberFormatException e){
            vh.ll_price_minimum.setVisibility(View.GONE);
        }

        try{
            // Quick delivery shows only for the exact string "1".
            if(!TextUtils.isEmpty(bean.getFastDeli()) && bean.getFastDeli().equals("1")){
                vh.ll_quick.setVisibility(View.VISIBLE);
            }
            else vh.ll_quick.setVisibility(View.GONE);
        }catch (NumberFormatException e){
            vh.ll_price_minimum.setVisibility(View.GONE);
        }

        if(data.get(position).getSellerGood().equals("1")){
            vh.image_view_sellerGood.setVisibility(View.VISIBLE);
        }
        else{
            vh.image_view_sellerGood.setVisibility(View.GONE);
        }

        if(data.get(position).getUseOption().equals("1")){
            vh.text_view_useOption.setVisibility(View.VISIBLE);
        }
        else{
            vh.text_view_useOption.setVisibility(View.GONE);
        }

        // The checked overlay follows the bean's isSelected flag, which the selection methods
        // below change.
        if(data.get(position).isSelected){
            vh.view_checked.setVisibility(View.VISIBLE);
        }
        else{
            vh.view_checked.setVisibility(View.GONE);
        }

        // "No market" starts out visible and is hidden as soon as any market has a non-zero
        // product ID.
        vh.text_view_nomarket.setVisibility(View.VISIBLE);
        // Show the logo of each market the product is registered in, read via the "<code>ProductId" field
        for(MarketBean marketBean: SpeedgoApplication.getMarketList()){
            try {
                String code = marketBean.code + "ProductId";
                // getField finds only public fields, including inherited ones, so the product
                // class must declare each "<code>ProductId" field as public.
                Field field = data.get(position).getClass().getField(code);
                Object value = field.get(data.get(position));
                // A null value hides the logo like "0". A missing field or no logo view with that
                // tag throws. The exception is logged, and that market's logo keeps its previous
                // visibility.
                if(value == null || value.toString().equals("0")){
                    vh.ll_market_logo.findViewWithTag(marketBean.code).setVisibility(View.GONE);
                    continue;
                }
                vh.ll_market_logo.findViewWithTag(marketBean.code).setVisibility(View.VISIBLE);
                vh.text_view_nomarket.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error(tag,e.getMessage());
            }
        }
    }

    /**
     * Clears every item's flag and then redraws all rows, so every checked overlay disappears.
     */
    public void clearSelectedData(){
        for(MyProductBean bean: data){
            bean.isSelected = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Marks every loaded item as selected, including rows not currently on screen.
     */
    public void selectAllData(){
        for(MyProductBean bean: data){
            bean.isSelected = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list of the selected items in list order; it is empty when nothing is
     * selected.
     */
    public List<MyProductBean> getSelectedData(){
        List<MyProductBean> selectedData = new ArrayList<>();
        for(MyProductBean bean: data){
            if(bean.isSelected) selectedData.add(bean);
        }
        return selectedData;
    }

    /**
     * Counts the same flags that getSelectedData collects, so the two always agree.
     */
    public int getSelectedCount(){
        int count = 0;
        for(MyProductBean bean: data){
            if(bean.isSelected) count++;
        }
        return count;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mybox_adatpter;
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout rl_parent;
        public TextView text_view_itemNo;
        public ImageView image_view;
        public TextView text_view_sellerId;
        public TextView text_view_name;
        View view_checked;
        public TextView text_view_price;
        public TextView text_view_tag;
        public TextView text_view_nomarket;
        public TextView text_view_fos;
        public TextView text_view_useOption;
        public ImageButton image_button_more;
        public ImageView image_view_sellerGood;
        public LinearLayout ll_market_logo;
        public ImageView image_view_gm;
        public ImageView image_view_ss;
        public ImageView image_view_es;
        public ImageView image_view_os;
        public ImageView image_view_cp;
        public ImageView image_view_itp;
        public ImageView image_view_wm;
        public ImageView image_view_sgs;
        public ImageView image_view_ld;
        public LinearLayout ll_price_minimum;
        public LinearLayout ll_quick;


        public ViewHolder(View view){
            super(view);
            Context context = view.getContext();
            rl_parent = view.findViewById(R.id.rl_parent);
            text_view_itemNo = view.findViewById(R.id.text_view_itemNo);
            text_view_sellerId = view.findViewById(R.id.text_view_sellerId);
            text_view_name = view.findViewById(R.id.text_view_name);
            text_view_price = view.findViewById(R.id.text_view_price);
            text_view_tag = view.findViewById(R.id.text_view_tag);
            text_view_nomarket = view.findViewById(R.id.text_view_nomarket);
            image_button_more = view.findViewById(R.id.image_button_more);
            image_view = view.findViewById(R.id.image_view);
            view_checked = view.findViewById(R.id.view_checked);
            text_view_fos = view.findViewById(R.id.text_view_fos);
            text_view_useOption = view.findViewById(R.id.text_view_useOption);
            image_view_sellerGood = view.findViewById(R.id.image_view_sellerGood);
            ll_price_minimum = view.findViewById(R.id.ll_price_minimum);
            // Both markers start hidden; bind shows them only when the product data calls for it.
            ll_price_minimum.setVisibility(View.GONE);
            ll_quick = view.findViewById(R.id.ll_quick);
            ll_quick.setVisibility(View.GONE);
            ll_market_logo = view.findViewById(R.id.ll_market_logo);

            // One logo view is added per market, tagged with its code so bind can find it with
            // findViewWithTag. Sizes are in dp scaled by display density: at density 2.0 a logo is
            // 40×40 px with a 16 px left margin.
            for(MarketBean bean: SpeedgoApplication.getMarketList()) {
                ImageView imageView = new ImageView(view.getContext());
                int width = (int) (20 * context.getResources().getDisplayMetrics().density);
                int height = (int) (20 * context.getResources().getDisplayMetrics().density);
                int margin = (int) (8 * context.getResources().getDisplayMetrics().density);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.setMargins(margin, 0, 0, 0);
                imageView.setLayoutParams(params);

                // Each logo starts hidden; bind shows only the markets where the product is
                // registered.
                imageView.setVisibility(View.GONE);
                imageView.setTag(bean.code);
                imageView.setImageResource(bean.logoResId);
                ll_market_logo.addView(imageView);
            }
        }
    }
}
