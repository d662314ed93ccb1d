/*
 * Binds a numbered product list with the seller, image, price, badge flags and a rank-change
 * indicator. The selection flag is kept on each bean itself. Most flags are strings compared with
 * "0" or "1", and each bind sets every flag view's visibility both ways because holders are
 * recycled. The selection helpers walk the whole data list and redraw every row. setMyBoxStatus
 * updates one product by its item number and refreshes a single row.
 */
package com.meldanor.speedgo.logic.curation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.adapter.PaginationAdapter;
import com.meldanor.speedgo.base.bean.MyProductBean;
import com.meldanor.speedgo.utils.ImageUtils;
import com.meldanor.speedgo.utils.PriceUtils;

import java.util.ArrayList;
import java.util.List;

public class WeeklyPublicationAdapter extends PaginationAdapter<MyProductBean> {

    /**
     * getAuth is called on every bind, so a changed auth value shows on the next rebind.
     */
    Constants _constants = Constants.getInstance();
    /**
     * Used only for the getAuth lookup; the adapter holds it for its whole lifetime.
     */
    Context context;

    public WeeklyPublicationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View root, int viewType) {
        return new ViewHolder(root);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;

        MyProductBean bean = getItem(position);

        viewHolder.text_view_itemNo.setText(bean.getItemNo());
        // Seller id comes first and the nick follows in parentheses: id abc and nick Joe give
        // abc(Joe); a null part prints as the text null.
        viewHolder.text_view_sellerId.setText(bean.getSellerId() + "(" + bean.getSellerNick() + ")");

        ImageUtils.load(viewHolder.image_view, bean.getImageUrl(), 20);

        viewHolder.text_view_name.setText(bean.getItemName());
        viewHolder.text_view_no.setVisibility(View.VISIBLE);
        viewHolder.text_view_no.setText(String.valueOf(position + 1));

        // Forced visible on every bind; nothing in this adapter hides it.
        viewHolder.ll_pall_board.setVisibility(View.VISIBLE);

        // Only the auth value "1" appends the won sign; any other value shows the bare formatted
        // number. getAuth must not return null, or equals throws.
        if (_constants.getAuth(context).equals("1")) {
            viewHolder.text_view_price.setText(PriceUtils.priceFormat(bean.getPrice(), true) + "원");
        } else {
            viewHolder.text_view_price.setText(PriceUtils.priceFormat(bean.getPrice(), true));
        }

        // Only exactly "0" hides the quick badge; any other value, empty included, shows it. A
        // null fastDeli throws.
        if (bean.getFastDeli().equals("0")) {
            viewHolder.ll_quick.setVisibility(View.GONE);
        } else {
            viewHolder.ll_quick.setVisibility(View.VISIBLE);
        }

        // "0" and "1" pick the label and the badge background; any other value clears both. fos
        // must be non-null.
        if (bean.getFos().equals("0")) {
            viewHolder.text_view_fos.setText("국내");
            viewHolder.text_view_fos.setBackgroundResource(R.drawable.shape_ef6400_bg);
        } else if (bean.getFos().equals("1")) {
            viewHolder.text_view_fos.setText("해외");
            viewHolder.text_view_fos.setBackgroundResource(R.drawable.shape_2683d0_bg);
        } else {
            viewHolder.text_view_fos.setText("");
            viewHolder.text_view_fos.setBackgroundResource(0);
        }

        // Only "1" shows the badge. A null value throws here, unlike the three flags below, which
        // check for empty first.
        if (bean.getSellerGood().equals("1")) {
            viewHolder.image_view_sellerGood.setVisibility(View.VISIBLE);
        } else {
            viewHolder.image_view_sellerGood.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty also covers null, so a missing value hides the view instead of
        // throwing.
        if (!TextUtils.isEmpty(bean.getUseOption()) && bean.getUseOption().equals("1")) {
            viewHolder.text_view_useOption.setVisibility(View.VISIBLE);
        } else {
            viewHolder.text_view_useOption.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getPriceCompare()) && bean.getPriceCompare().equals("1")) {
            viewHolder.text_view_priceCompare.setVisibility(View.VISIBLE);
        } else {
            viewHolder.text_view_priceCompare.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getMyBox()) && bean.getMyBox().equals("1")) {
            viewHolder.image_view_mybox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.image_view_mybox.setVisibility(View.GONE);
        }

        // The check mark mirrors the bean's isSelected flag, which the selection helpers below
        // change.
        if (bean.isSelected) {
            viewHolder.view_checked.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view_checked.setVisibility(View.GONE);
        }

        // Hidden first, so a null or unmatched status leaves no indicator behind from a recycled
        // row.
        viewHolder.ll_rank.setVisibility(View.GONE);

        // A switch on a null String throws, which is why the null check comes first.
        if (bean.getRankStatus() != null) {

            switch (bean.getRankStatus()) {
                case "up":

                    viewHolder.ll_rank.setVisibility(View.VISIBLE);
                    // The arrow is made visible again because the new and same cases hide it on
                    // shared holders.
                    viewHolder.image_view_rank.setVisibility(View.VISIBLE);
                    viewHolder.image_view_rank.setImageResource(R.drawable.arrows_up);
                    viewHolder.text_view_rank.setTextColor(Color.parseColor("#FF1F39"));
                    // Any sign in rankCnt is stripped and the sign implied by the status is added,
                    // so "-3" and "3" both show "+3". rankCnt must be non-null for up and down.
                    viewHolder.text_view_rank.setText("+" + bean.getRankCnt().replace("-", "").replace("+", ""));
                    break;

                case "new":

                    viewHolder.ll_rank.setVisibility(View.VISIBLE);
                    viewHolder.image_view_rank.setVisibility(View.GONE);
                    viewHolder.text_view_rank.setTextColor(Color.parseColor("#FF1F39"));
                    viewHolder.text_view_rank.setText("신규");
                    break;

                case "down":

                    viewHolder.ll_rank.setVisibility(View.VISIBLE);
                    viewHolder.image_view_rank.setVisibility(View.VISIBLE);
                    viewHolder.image_view_rank.setImageResource(R.drawable.arrows_down);
                    viewHolder.text_view_rank.setTextColor(Color.parseColor("#2683D0"));
                    // Same stripping as for up, so "+2" under down shows "-2".
                    viewHolder.text_view_rank.setText("-" + bean.getRankCnt().replace("-", "").replace("+", ""));
                    break;

                case "same":

                    viewHolder.ll_rank.setVisibility(View.VISIBLE);
                    viewHolder.image_view_rank.setVisibility(View.GONE);
                    viewHolder.text_view_rank.setTextColor(Color.parseColor("#000000"));
                    // An unchanged rank shows a plain black dash with no arrow.
                    viewHolder.text_view_rank.setText("-");
                    break;
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_parent;
        public TextView text_view_no;
        public TextView text_view_itemNo;
        public TextView text_view_sellerId;
        public TextView text_view_name;
        public TextView text_view_price;
        public ImageButton image_button_more;
        public ImageView image_view;
        public LinearLayout ll_quick;
        View view_checked;
        public TextView text_view_fos;
        public TextView text_view_useOption;
        public ImageView image_view_sellerGood;
        public TextView text_view_priceCompare;
        public ImageView image_view_mybox;
        public LinearLayout ll_pall_board;

        public LinearLayout ll_auto;
        public LinearLayout ll_more;

        public LinearLayout ll_rank;
        public TextView text_view_rank;
        public ImageView image_view_rank;

        public ViewHolder(View root) {
            super(root);

            rl_parent = root.findViewById(R.id.rl_parent);
            text_view_no = root.findViewById(R.id.text_view_no);
            text_view_itemNo = root.findViewById(R.id.text_view_itemNo);
            text_view_sellerId = root.findViewById(R.id.text_view_sellerId);
            text_view_name = root.findViewById(R.id.text_view_name);
            text_view_price = root.findViewById(R.id.text_view_price);
            image_button_more = root.findViewById(R.id.image_button_more);
            image_view = root.findViewById(R.id.image_view);
            ll_quick = root.findViewById(R.id.ll_quick);
            view_checked = root.findViewById(R.id.view_checked);
            text_view_fos = root.findViewById(R.id.text_view_fos);
            text_view_useOption = root.findViewById(R.id.text_view_useOption);
            image_view_sellerGood = root.findViewById(R.id.image_view_sellerGood);
            text_view_priceCompare = root.findViewById(R.id.text_view_priceCompare);
            image_view_mybox = root.findViewById(R.id.image_view_mybox);
            ll_pall_board = root.findViewById(R.id.ll_pall_board);

            ll_auto = root.findViewById(R.id.ll_auto);
            ll_more = root.findViewById(R.id.ll_more);

            ll_rank = root.findViewById(R.id.ll_rank);
            text_view_rank = root.findViewById(R.id.text_view_rank);
            image_view_rank = root.findViewById(R.id.image_view_rank);
        }
    }

    /**
     * 선택된 모든 데이터 선택해제
     */
    public void clearSelectedData() {

        // Clears the flag on every bean, then redraws all rows so each check mark hides.
        for (MyProductBean bean : data) {

            bean.isSelected = false;
        }

        notifyDataSetChanged();
    }

    /**
     * 모든 데이터 선택
     */
    public void selectAllData() {

        // Sets the flag on every bean, then redraws all rows so each check mark shows.
        for (MyProductBean bean : data) {

            bean.isSelected = true;
        }

        notifyDataSetChanged();
    }

    /**
     * 선택된 항목 리스트 반환
     */
    public List<MyProductBean> getSelectedData() {

        // Returns a new list in data order that holds the same bean objects, so changing a
        // returned bean's flags changes the adapter's own data.
        List<MyProductBean> list = new ArrayList<>();

        for (MyProductBean bean : data) {

            if (bean.isSelected) {

                list.add(bean);
            }
        }

        return list;
    }

    /**
     * 선택된 항목 갯수 반환
     */
    public int getSelectedCount() {

        // Counts by building the whole selected list, one full pass over the data per call.
        List<MyProductBean> list = getSelectedData();

        return list.size();
    }

    /**
     * 특정 상품 MyBOX 상태 변경
     */
    public void setMyBoxStatus(String itemNo, boolean isShow) {

        // pos follows the index of the bean being checked and stops at the first match; for
        // example, a match at the third bean leaves pos at 2.
        int pos = 0;
        for (MyProductBean bean : data) {

            // Every itemNo checked must be non-null; later beans with the same number are not
            // updated.
            if (bean.getItemNo().equals(itemNo)) {

                // Stored as "1" or "0", the values bind checks to show or hide image_view_mybox.
                bean.setMyBox(isShow ? "1" : "0");
                break;
            }
            pos++;
        }

        // Redraws only that row instead of the whole list.
        notifyItemChanged(pos);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every view bind sets, or bind throws on a null holder field.
        return R.layout.item_weekly_publication;
    }
}
