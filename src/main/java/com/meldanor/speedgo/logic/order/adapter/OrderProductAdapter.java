/*
 * Binds each OrderBean of one order group to a product card inside OrderAdapter's nested list. The
 * status label comes from dmm_status, then is replaced for partner types other than domeme. The
 * partner type read from Constants also chooses the product-page link, the user logo, and whether
 * the domeme price and buttons or the eggdome button rows are shown. Card taps open the order
 * detail screen, the logs screen or a browser page. Eggdome buttons are forwarded to listeners
 * registered through the setters, each receiving the entry, the outer group index and the product
 * index.
 */
package com.meldanor.speedgo.logic.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.OrderLogsActivity;
import com.meldanor.speedgo.activities.OrderProductViewActivity;
import com.meldanor.speedgo.base.adapter.BaseAdapter;
import com.meldanor.speedgo.base.bean.UserTypeBean;
import com.meldanor.speedgo.bean.MarketBean;
import com.meldanor.speedgo.bean.OrderBean;
import com.meldanor.speedgo.utils.ImageUtils;

import java.io.Serializable;
import java.util.List;

public class OrderProductAdapter extends BaseAdapter<OrderBean> {
    /**
     * Shared instance that supplies the partner type, the eggdome check and toast display.
     */
    Constants _constants = Constants.getInstance();
    /**
     * Optional callbacks; each is checked for null before it is invoked, so an unset listener
     * makes its button do nothing.
     */
    private OnInitBindProductItemViewListner onInitBindProductItemViewListner;
    private OnConfirmQuotationpriceListener onConfirmQuotationpriceListener;
    private OnPaymentShortcutListener onPaymentShortcutListener;
    private OnOrderSetPayListener onOrderSetPayListener;
    private OnOrderFinishListener onOrderFinishListener;

    private BaseAdapter.OnItemClickListener mItemClickListener;
    /**
     * Index of this group in the outer OrderAdapter list, passed unchanged to every callback.
     */
    int order_list_postion;
    MarketBean marketBean;
    /**
     * The group list is held as given, so the outer adapter and this one read the same entries.
     */
    public OrderProductAdapter(List<OrderBean> datas, MarketBean marketBean, int order_list_postion) {
        this.data = datas;
        this.order_list_postion = order_list_postion;
        this.marketBean = marketBean;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_order_product;
    }


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }


    @Override
    public void bindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Local copy captured by the click lambdas below.
        final Context currContext = this.currContext;
        final ViewHolder itemHolder = (ViewHolder) holder;
        final OrderBean bean = getItem(position);

        // Decides the label override, logo, link and button layout; it must be non-null because
        // equals is called on it.
        String pnr_type = _constants.getPnr_type(currContext);

        // bean.dmm_status 기준으로
        // 신규주문  - 옵션선택및정보확인       new
        // 결제완료  - 주문내역확인       payend
        // 배송준비중  - 주문내역확인   shipready
        // 배송중   - 주문내역확인   shiping
        // 배송완료   - 주문내역확인   shipend
        // 구매종료  - 주문내역확인   theend
        // 개별주문완료 - 주문내역확인  c_end
        // 주문제외  - 주문내역확인           c_out
        // 주문불가  - 주문내역확인       c_cancel

        String dmm_status = bean.getDmm_status();
        // Every branch sets both text and colour, because a recycled holder keeps the previous
        // entry's values. Only c_cancel is shown in red, and any unlisted status falls through to
        // the final default label. dmm_status must not be null.
        if (dmm_status.equals("new")) {
            itemHolder.text_view_dmm_status.setText("신규주문");
            itemHolder.text_view_dmm_status.setTextColor(Color.parseColor("#000000"));
            // This button text later becomes the title of the detail screen; only new gets the
            // option-selection label.
            itemHolder.text_view_option_view.setText("옵션선택및정보확인");
        } else if (dmm_status.equals("payend")) {
            itemHolder.text_view_dmm_status.setText("결제완료");
            itemHolder.text_view_dmm_status.setTextColor(Color.parseColor("#000000"));
            itemHolder.text_view_option_view.setText("주문내역확인");
        } else if (dmm_status.equals("shipready")) {
            itemHolder.text_view_dmm_status.setText("배송준비중");
            itemHolder.text_view_dmm_status.setTextColor(Color.parseColor("#000000"));
            itemHolder.text_view_option_view.setText("주문내역확인");
        } else if (dmm_status.equals("shiping")) {
            itemHolder.text_view_dmm_status.setText("배송중");
            itemHolder.text_view_dmm_status.setTextColor(Color.parseColor("#000000"));
            itemHolder.text_view_option_view.setText("주문내역확인");
        } else if (dmm_status.equals("shipend")) {
            itemHolder.text_view_dmm_status.setText("배송완료");
            itemHolder.text_view_dmm_status.setTextColor(Color.parseColor("#000000"));
            itemHolder.text_view_option_view.setText("주문내역확인");
        } else if (dmm_status.equals("theend")) {
            itemHolder.text_view_dmm_status.setText("구매종료");
            itemHolder.text_view_dmm_status.setTextColor(Color.parseColor("#000000"));
            itemHolder.text_view_option_view.setText("주문내역확인");
        } else if (dmm_status.equals("c_end")) {
            itemHolder.text_view_dmm_status.setText("개별주문완료");
            itemHolder.text_view_dmm_status.setTextColor(Color.parseColor("#000000"));
            itemHolder.text_view_option_view.setText("주문내역확인");
        } else if (dmm_status.equals("c_out")) {
            itemHolder.text_view_dmm_status.setText("주문제외");
            itemHolder.text_view_dmm_status.setTextColor(Color.parseColor("#000000"));
            itemHolder.text_view_option_view.setText("주문내역확인");
        } else if (dmm_status.equals("c_cancel")) {
            itemHolder.text_view_dmm_status.setText("주문불가");
            itemHolder.text_view_dmm_status.setTextColor(Color.parseColor("#FF0000"));

            itemHolder.text_view_option_view.setText("주문내역확인");
        } else {
            itemHolder.text_view_dmm_status.setText("주문완료");
            itemHolder.text_view_dmm_status.setTextColor(Color.parseColor("#000000"));
            itemHolder.text_view_option_view.setText("주문내역확인");
        }

        // The cancel marker and row appear only for c_out, not for c_cancel.
        if (dmm_status.equals("c_out")) {
            itemHolder.view_cancel.setVisibility(View.VISIBLE);
            itemHolder.ll_cancel.setVisibility(View.VISIBLE);
        } else {
            itemHolder.view_cancel.setVisibility(View.GONE);
            itemHolder.ll_cancel.setVisibility(View.GONE);
        }

        // Runs after the status chain, so for other partner types only the text is replaced and
        // the chosen colour stays; for example, a c_cancel entry for an eggdome user shows
        // eggdome_order_state in red.
        if (pnr_type.equals("domeme")) {
            // domeme users keep the dmm_status label
        } else if (pnr_type.equals("eggdome")) {
            // Concatenating with an empty string turns a null value into the text null instead of
            // throwing.
            itemHolder.text_view_dmm_status.setText("" + bean.getEggdome_order_state());
        } else {
            itemHolder.text_view_dmm_status.setText("" + bean.getPartner_status());
        }

        itemHolder.image_view_market_user.setImageResource(UserTypeBean.getUserLogoResIdForType(pnr_type));

        // Visibility is set both ways for recycled holders; only eggdome users get their button
        // rows rebuilt from the entry's state.
        if (_constants.isEggdomeUser(currContext)) {
            itemHolder.ll_domemePrice.setVisibility(View.GONE);
            itemHolder.ll_domeme_buttons.setVisibility(View.GONE);
            itemHolder.ll_eggdome_buttons.setVisibility(View.VISIBLE);

            updateEggdomeStatus(itemHolder, position);
        } else {
            itemHolder.ll_domemePrice.setVisibility(View.VISIBLE);
            itemHolder.ll_domeme_buttons.setVisibility(View.VISIBLE);
            itemHolder.ll_eggdome_buttons.setVisibility(View.GONE);
        }
        itemHolder.image_view_market.setBackgroundResource(marketBean.getMarketLogoResId());

        ImageUtils.load(itemHolder.image_view_ProductImage, bean.getImgUrl(), 20);
        itemHolder.text_view_market_status.setText(bean.getMarket_status());
        itemHolder.text_view_ProductID.setText(bean.getProductID());
        itemHolder.text_view_itemNo.setText(bean.getItemNo());
        itemHolder.text_view_ProductName.setText(bean.getProductName());
        itemHolder.text_view_ProductOption.setText(bean.getProductOption());
        // A quantity of 3 is shown as X3.
        itemHolder.text_view_Quantity.setText("X" + bean.getQuantity());
        itemHolder.text_view_ReceiverName.setText(bean.getReceiverName());
        itemHolder.text_view_marketPrice.setText(bean.getMarketPrice() + "원");
        itemHolder.text_view_domemePrice.setText(bean.getDomemePrice() + "원");



        // "1" marks a changed price
        if (bean.getChangedPrice().equals("1")) {
            // Only the exact text 1 shows the marker and any other value hides it; a null
            // changed-price value fails at the equals call.
            itemHolder.text_view_changed_price.setVisibility(View.VISIBLE);
        }else{
            itemHolder.text_view_changed_price.setVisibility(View.GONE);
        }


        // The entry is looked up by position when tapped. The detail screen receives it with the
        // market code and, as its title, the label chosen by the status chain.
        itemHolder.text_view_option_view.setOnClickListener(view -> {
            Intent intent = new Intent(currContext, OrderProductViewActivity.class);
            intent.putExtra("order", (Serializable) getItem(position));

            intent.putExtra("market", marketBean.code);
            intent.putExtra("title", itemHolder.text_view_option_view.getText());
            currContext.startActivity(intent);
        });

        // Each partner type is tested separately and all four links end with the item number. For
        // any other type, url stays empty, so a toast is shown instead of a page.
        itemHolder.text_view_open_web_view.setOnClickListener(view -> {
            if(bean == null)
                return;

            String url = "";
            if (pnr_type.equals("domeme")) {
                url = "http://mdomeme.domeggook.com/mobile/item/item_view.php?market=supply&no="+bean.getItemNo();
            }
            if (pnr_type.equals("selpa")) {
                url = "https://www.hubseller.co.kr/?menuType=product&mode=view&prodCode="+bean.getItemNo();
            }
            if (pnr_type.equals("domesin")) {
                url = "http://www.domesin.com/shop.html?p=view.html&icode="+bean.getItemNo();
            }

            if (pnr_type.equals("onchannel")) {
                url = "https://www.onch3.co.kr/dbcenter_renewal/index.php?keyword="+bean.getItemNo();
            }
            if(TextUtils.isEmpty(url)){
                _constants.showToast(currContext, "no url");
                return;
            }
            // ACTION_VIEW lets the system choose the app that shows the page.
            Intent browserIntent_a = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            currContext.startActivity(browserIntent_a);
        });

        // The logs screen gets the same order and market extras as the detail screen, without a
        // title.
        itemHolder.image_view_log_view.setOnClickListener(view -> {
            Intent intent = new Intent(currContext, OrderLogsActivity.class);
            intent.putExtra("order", (Serializable) getItem(position));

            intent.putExtra("market", marketBean.code);
            currContext.startActivity(intent);
        });



        // Called last, so a listener can override any view state set above for this card.
        if (onInitBindProductItemViewListner != null) {
            onInitBindProductItemViewListner.onInitBindView(itemHolder, order_list_postion, position, bean);
        }
    }


    /**
     * Chooses the eggdome controls from dmm_status and eggdome_status. new shows two buttons wired
     * to the order-finish and set-pay listeners. payend or shipready with eggdome_status 1 shows
     * two buttons wired to the quotation and payment listeners, and the same statuses with 0 show
     * only the text row. Any other combination leaves both rows hidden; for example, shipready
     * with status 2 shows neither.
     */
    public void updateEggdomeStatus(ViewHolder viewHolder, int position){
        final OrderBean bean = getItem(position);
        String dmm_status = bean.getDmm_status();
        int eggdome_status = bean.getEggdome_status();
        //기본세팅
        viewHolder.ll_eggdome_buttons_text.setVisibility(View.GONE);
        // Both rows start hidden so a recycled holder never keeps a row shown for the previous
        // entry.
        viewHolder.ll_eggdome_buttons_btn.setVisibility(View.GONE);
        if(dmm_status.equals("new")){
            viewHolder.ll_eggdome_buttons_btn.setVisibility(View.VISIBLE);
            viewHolder.text_view_eggdome_btn1.setText("개별주문완료처리");
            viewHolder.text_view_eggdome_btn2.setText("대행신청서생성");

            // Listeners are reassigned on each bind, replacing those from the holder's previous
            // entry; the captured bean and position identify this entry.
            viewHolder.text_view_eggdome_btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onOrderFinishListener!= null) {
                        onOrderFinishListener.onOrderFinish(bean, order_list_postion, position);
                    }
                }
            });
            viewHolder.text_view_eggdome_btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onOrderSetPayListener!= null) {
                        onOrderSetPayListener.onOrderSetPay(bean, order_list_postion, position);
                    }
                }
            });
        }else{
            // payend/shipready with eggdome_status 1: quotation and payment buttons
            if((dmm_status.equals("payend") || dmm_status.equals("shipready")) && eggdome_status == 1){
                viewHolder.ll_eggdome_buttons_btn.setVisibility(View.VISIBLE);
                viewHolder.text_view_eggdome_btn1.setText("견적서확인");
                viewHolder.text_view_eggdome_btn2.setText("결제바로가기");

                // Same two button slots as the new branch, relabelled and wired to different
                // callbacks.
                viewHolder.text_view_eggdome_btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onConfirmQuotationpriceListener!= null) {
                            onConfirmQuotationpriceListener.onConfirmQuotationprice(bean, order_list_postion, position);
                        }

                    }
                });
                viewHolder.text_view_eggdome_btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onPaymentShortcutListener!= null) {
                            onPaymentShortcutListener.onPaymentShortcut(bean, order_list_postion, position);
                        }

                    }
                });
            }
            // payend/shipready with eggdome_status 0: text only
            else if((dmm_status.equals("payend") || dmm_status.equals("shipready")) && eggdome_status == 0){
                // Only the text row is shown here, and no button listener is set.
                viewHolder.ll_eggdome_buttons_text.setVisibility(View.VISIBLE);
            }
        }
    }




    public void setOnOrderFinishListener(OnOrderFinishListener onOrderFinishListener) {
        this.onOrderFinishListener = onOrderFinishListener;
    }
    /**
     * Fired by the first eggdome button of a new entry; the arguments are the entry, the outer
     * group index and the entry's index within the group.
     */
    public interface OnOrderFinishListener {
        void onOrderFinish(OrderBean orderBean, int order_list_postion, int product_item_postion);
    }

    public void setOnOrderSetPayListener(OnOrderSetPayListener onOrderSetPayListener) {
        this.onOrderSetPayListener = onOrderSetPayListener;
    }
    /**
     * Fired by the second eggdome button of a new entry, with the same arguments.
     */
    public interface OnOrderSetPayListener {
        void onOrderSetPay(OrderBean orderBean, int order_list_postion, int product_item_postion);
    }


    public void setOnConfirmQuotationpriceListener(OnConfirmQuotationpriceListener onConfirmQuotationpriceListener) {
        this.onConfirmQuotationpriceListener = onConfirmQuotationpriceListener;
    }
    /**
     * Fired by the first eggdome button when a payend or shipready entry has eggdome_status 1.
     */
    public interface OnConfirmQuotationpriceListener {
        void onConfirmQuotationprice(OrderBean orderBean, int order_list_postion, int product_item_postion);
    }

    public void setOnPaymentShortcutListener(OnPaymentShortcutListener onPaymentShortcutListener) {
        this.onPaymentShortcutListener = onPaymentShortcutListener;
    }
    /**
     * Fired by the second eggdome button in that same state.
     */
    public interface OnPaymentShortcutListener {
        void onPaymentShortcut(OrderBean orderBean, int order_list_postion, int product_item_postion);
    }


    public void setOnInitBindProductItemViewListner(OnInitBindProductItemViewListner onInitBindProductItemViewListner) {
        this.onInitBindProductItemViewListner = onInitBindProductItemViewListner;
    }
    /**
     * Called at the end of every bind; callers can cast the holder to this class's ViewHolder to
     * reach its public views.
     */
    public interface OnInitBindProductItemViewListner {
        void onInitBindView(RecyclerView.ViewHolder holder, int order_list_postion, int product_item_postion, OrderBean orderBean);
    }

    /**
     * Holds one card's views. Public fields are also reachable from a bind listener outside this
     * package; the others are reachable only inside it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text_view_market_status;
        public TextView text_view_dmm_status;
        public TextView text_view_ProductID;
        public TextView text_view_open_web_view;
        public TextView text_view_itemNo;
        public TextView text_view_ProductName;
        public TextView text_view_ProductOption;
        public TextView text_view_Quantity;
        public TextView text_view_ReceiverName;
        public TextView text_view_marketPrice;
        public TextView text_view_domemePrice;

        public TextView text_view_option_view;
        public TextView text_view_out;

        public TextView text_view_cancel;
        View view_cancel;
        LinearLayout ll_cancel;

        LinearLayout ll_domemePrice;
        ImageView image_view_ProductImage;
        LinearLayout ll_domeme_buttons;
        LinearLayout ll_eggdome_buttons;
        LinearLayout ll_eggdome_buttons_text;
        LinearLayout ll_eggdome_buttons_btn;
        TextView text_view_order_eggdome_status;
        TextView text_view_eggdome_btn1;
        TextView text_view_eggdome_btn2;

        ImageView image_view_market;
        ImageView image_view_market_user;
        FrameLayout fl_item;

        ImageView image_view_log_view;

        public TextView text_view_changed_price;

        /**
         * Each view is looked up once when the holder is created; an id missing from the inflated
         * layout leaves its field null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            text_view_market_status = itemView.findViewById(R.id.text_view_market_status);
            text_view_dmm_status = itemView.findViewById(R.id.text_view_dmm_status);
            text_view_ProductID = itemView.findViewById(R.id.text_view_ProductID);
            text_view_itemNo = itemView.findViewById(R.id.text_view_itemNo);
            text_view_ProductName = itemView.findViewById(R.id.text_view_ProductName);
            text_view_ProductOption = itemView.findViewById(R.id.text_view_ProductOption);
            text_view_Quantity = itemView.findViewById(R.id.text_view_Quantity);
            text_view_ReceiverName = itemView.findViewById(R.id.text_view_ReceiverName);
            text_view_marketPrice = itemView.findViewById(R.id.text_view_marketPrice);
            text_view_domemePrice = itemView.findViewById(R.id.text_view_domemePrice);
            text_view_option_view = itemView.findViewById(R.id.text_view_option_view);
            text_view_out = itemView.findViewById(R.id.text_view_out);
            text_view_open_web_view = itemView.findViewById(R.id.text_view_open_web_view);

            image_view_log_view = itemView.findViewById(R.id.image_view_log_view);

            text_view_cancel = itemView.findViewById(R.id.text_view_cancel);
            view_cancel = itemView.findViewById(R.id.view_cancel);
            ll_cancel = itemView.findViewById(R.id.ll_cancel);

            ll_domemePrice = itemView.findViewById(R.id.ll_domemePrice);
            image_view_ProductImage = itemView.findViewById(R.id.image_view_ProductImage);
            ll_domeme_buttons = itemView.findViewById(R.id.ll_domeme_buttons);

            ll_eggdome_buttons = itemView.findViewById(R.id.ll_eggdome_buttons);
            ll_eggdome_buttons_text = itemView.findViewById(R.id.ll_eggdome_buttons_text);
            ll_eggdome_buttons_btn = itemView.findViewById(R.id.ll_eggdome_buttons_btn);
            text_view_order_eggdome_status = itemView.findViewById(R.id.text_view_order_eggdome_status);
            text_view_eggdome_btn1 = itemView.findViewById(R.id.text_view_eggdome_btn1);
            text_view_eggdome_btn2 = itemView.findViewById(R.id.text_view_eggdome_btn2);
            image_view_market = itemView.findViewById(R.id.image_view_market);
            image_view_market_user = itemView.findViewById(R.id.image_view_market_user);

            fl_item = itemView.findViewById(R.id.fl_item);
            text_view_changed_price = itemView.findViewById(R.id.text_view_changed_price);
        }
    }

}
