/*
 * Binds one OrderStatusBean per row. A row shows the partner type's image and name, the text
 * counts for each order stage, and the formatted sale count and price. After filling the views, it
 * sizes the row: a lone item spans the full width, and the last item gets a right margin equal to
 * its left margin. Holders are recycled, so each size rule has an else branch that puts back the
 * width and right margin captured from the first holder bound.
 */
package com.meldanor.speedgo.logic.home.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.adapter.SimpleBaseAdapter;
import com.meldanor.speedgo.base.bean.UserTypeBean;
import com.meldanor.speedgo.customview.PartnerImg;
import com.meldanor.speedgo.logic.home.bean.OrderStatusBean;
import com.meldanor.speedgo.utils.PriceUtils;

public class HomeOrderStatusAdapter extends SimpleBaseAdapter<OrderStatusBean> {

    // Layout values as inflated, taken from the first holder bound
    private Integer defaultWidth;
    /**
     * Stays null until the first bind, which sets it together with defaultWidth.
     */
    private Integer defaultRightMargin;

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OrderStatusBean item = getItem(position);

        // A null item returns before anything is set, so the holder keeps the contents and layout
        // of whatever it showed before.
        if (item == null) {
            return;
        }

        PartnerImg partner_img = holder.itemView.findViewById(R.id.partner_img);
        TextView text_view_partner_name = holder.itemView.findViewById(R.id.text_view_partner_name);
        TextView text_view_new = holder.itemView.findViewById(R.id.text_view_new);
        TextView tv_status_new_order = holder.itemView.findViewById(R.id.tv_status_new_order);
        LinearLayout rl_parent = holder.itemView.findViewById(R.id.rl_parent);

        CardView card_view_new_order = holder.itemView.findViewById(R.id.card_view_new_order);

        LinearLayout ll_payend = holder.itemView.findViewById(R.id.ll_payend);
        LinearLayout ll_shipready = holder.itemView.findViewById(R.id.ll_shipready);
        LinearLayout ll_shiping = holder.itemView.findViewById(R.id.ll_shiping);
        LinearLayout ll_shipend = holder.itemView.findViewById(R.id.ll_shipend);
        TextView text_view_payend = holder.itemView.findViewById(R.id.text_view_payend);
        TextView text_view_shipready = holder.itemView.findViewById(R.id.text_view_shipready);
        TextView text_view_shiping = holder.itemView.findViewById(R.id.text_view_shiping);
        TextView text_view_shipend = holder.itemView.findViewById(R.id.text_view_shipend);

        TextView tv_sale_count = holder.itemView.findViewById(R.id.tv_sale_count);
        TextView tv_sale_price = holder.itemView.findViewById(R.id.tv_sale_price);

        partner_img.setUserType(item.getPnr_type());
        text_view_partner_name.setText(UserTypeBean.getNameForType(item.getPnr_type()));

        // Count defaults to -1, so only a positive count is used. For count 3, the type name gets
        // "3" appended and the image is given 3.
        if (item.getCount() > 0) {
            text_view_partner_name.setText(text_view_partner_name.getText().toString() + item.getCount());
            partner_img.setCount(item.getCount());
        }

        text_view_new.setText(item.getNewX());
        text_view_payend.setText(item.getPayend());
        text_view_shipready.setText(item.getShipready());
        text_view_shiping.setText(item.getShiping());
        text_view_shipend.setText(item.getShipend());

        tv_sale_count.setText(PriceUtils.priceFormat(item.getSale_count(), true));
        tv_sale_price.setText(PriceUtils.priceFormat(item.getSale_price(), true));

        // Must run before the size changes below, so that it records the values as inflated. If it
        // ran later, a MATCH_PARENT width or a copied margin could become the default that every
        // later bind restores.
        if (defaultWidth == null) {
            defaultWidth = rl_parent.getLayoutParams().width;
            defaultRightMargin = ((ViewGroup.MarginLayoutParams) card_view_new_order.getLayoutParams()).rightMargin;
        }

        // A single item fills the whole width
        if (getData().size() == 1) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rl_parent.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rl_parent.setLayoutParams(layoutParams);
        } else {
            // A recycled holder may still carry MATCH_PARENT from a time when the list had one
            // item, so the captured width is set back explicitly.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rl_parent.getLayoutParams();
            layoutParams.width = defaultWidth;
            rl_parent.setLayoutParams(layoutParams);
        }

        // The last item gets the same margin on both sides
        if (position == getData().size() - 1) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) card_view_new_order.getLayoutParams();
            // Example: a left margin of 12 px gives the last card a right margin of 12 px, so its
            // spacing is even at the end of the row.
            layoutParams.rightMargin = layoutParams.leftMargin;
            card_view_new_order.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) card_view_new_order.getLayoutParams();
            // Undoes the last-item margin when a holder that showed the last row is reused for
            // another position.
            layoutParams.rightMargin = defaultRightMargin;
            card_view_new_order.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_order_status_item;
    }
}
