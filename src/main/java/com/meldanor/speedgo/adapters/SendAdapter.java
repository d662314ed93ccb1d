/*
 * Shows a list of sent product records for one market in a RecyclerView, followed by a single
 * loading footer row. Each data row copies its SendBean fields into the item_send views: prices,
 * badges, a logo chosen by the adapter-wide market code, and either the send date or, when status
 * is "ERROR", the failure detail. The footer always takes the last adapter position, so list
 * indices and adapter positions of data rows are the same, and getItemCount is one more than the
 * list size. Paging code moves the footer between states through setLoadState. add and remove
 * change the list the caller passed in and notify only the affected position.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.bean.SendBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.List;

public class SendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SendBean> datas;
    private LayoutInflater mLiLayoutInflater;
    private Context mContext;
    /**
     * View type codes returned by getItemViewType and read by onCreateViewHolder and the grid span
     * lookup; only the last position gets TYPE_FOOTER.
     */
    private final int TYPE_ITEM = 1;  //普通Item View
    private final int TYPE_FOOTER = 2;  //底部FootView
    /**
     * Starts as LOADING_COMPLETE (2). onBindViewHolder handles LOADING, LOADING_COMPLETE and
     * LOADING_END.
     */
    private int loadState = 2;      //上拉加载更多状态
    /**
     * Values the caller passes to setLoadState; onBindViewHolder switches on them to set the
     * footer views.
     */
    public final int LOADING = 1;   //正在加载状态
    public final int LOADING_COMPLETE = 2;  //加载完成状态
    public final int LOADING_END = 3;       //加载到底部状态
    private int lastPosition = -1;
    Constants _constants = Constants.getInstance();

    /**
     * market is matched against short codes to pick the logo drawable, and status "ERROR" turns
     * the date column into a failure reason; both are fixed for the adapter's lifetime and must be
     * non-null, since equals is called on them during every bind.
     */
    String market, status;
    /**
     * Applied only to values already rounded to whole numbers, so the optional fraction digits
     * never show; for example 1234567 formats as "1,234,567".
     */
    DecimalFormat df = new DecimalFormat("###,###.####");

    public SendAdapter(List<SendBean> datas, Context context, String market, String status) {
        this.datas = datas;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
        this.market = market;
        this.status = status;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the view gets layout params from the parent while the
        // RecyclerView itself decides when to attach it.
        if(viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_send, parent, false);
            return new ViewHolder(view);
        } else if(viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            return new FootViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.text_view_itemNo.setText(datas.get(position).getItemNo());
            viewHolder.text_view_sellerId.setText(datas.get(position).getSellerId() + "("+datas.get(position).getSellerNick()+")");
            Glide.with(mContext).load(datas.get(position).getImageUrl()).into(viewHolder.image_view);
            viewHolder.text_view_name.setText(datas.get(position).getItemName());

            // Price strings must parse as a double or parseDouble throws while binding; Math.round
            // drops the fraction, so "12345.6" becomes 12346 and is shown as "12,346원".
            viewHolder.text_view_price.setText(df.format(Math.round(Double.parseDouble(datas.get(position).getRealPrice())))+"원");
            viewHolder.text_view_supplyPrice.setText(df.format(Math.round(Double.parseDouble(datas.get(position).getSupplyPrice())))+"원");
            viewHolder.text_view_rate.setText(datas.get(position).getRate());
            viewHolder.text_view_op_rate.setText(datas.get(position).getOp_rate());
            viewHolder.text_view_fee.setText(datas.get(position).getFee() + "%");
            viewHolder.text_view_sellerDiscount.setText(datas.get(position).getSellerDiscount() + "%");
            viewHolder.text_view_addPrice.setText(datas.get(position).getAddPrice());
            viewHolder.text_view_delPrice.setText(datas.get(position).getDelPrice());

            viewHolder.text_view_sendDate.setText(datas.get(position).getSendDate());

            SendBean bean = datas.get(position);
            // Single line with an end ellipsis keeps a long error detail from growing the row; the
            // title switches to the failure-reason label.
            if (status.equals("ERROR")){
                viewHolder.text_view_sendDate.setSingleLine(true);
                viewHolder.text_view_sendDate.setEllipsize(TextUtils.TruncateAt.END);
                viewHolder.text_view_sendDate.setText(bean.getErrorDetail());
                viewHolder.text_view_sendDateTitle.setText("전송실패사유");
            }

            // The sold-out overlay shows only for exactly "1"; null, empty or any other value
            // hides it, and both branches set visibility so a recycled holder is reset.
            if (!TextUtils.isEmpty(datas.get(position).getSoldOut()) && datas.get(position).getSoldOut().equals("1")){
                viewHolder.ll_soldOut.setVisibility(View.VISIBLE);
            }else{
                viewHolder.ll_soldOut.setVisibility(View.GONE);
            }

            // "0" is shown as domestic and "1" as overseas. Any other value clears the label text
            // and background, so a recycled holder does not keep them.
            if (!TextUtils.isEmpty(datas.get(position).getFos()) && datas.get(position).getFos().equals("0")){
                viewHolder.text_view_fos.setText("국내");
                viewHolder.text_view_fos.setBackgroundResource(R.drawable.shape_ef6400_bg);
            }else if(!TextUtils.isEmpty(datas.get(position).getFos()) && datas.get(position).getFos().equals("1")){
                viewHolder.text_view_fos.setText("해외");
                viewHolder.text_view_fos.setBackgroundResource(R.drawable.shape_2683d0_bg);
            }else{
                viewHolder.text_view_fos.setText("");
                viewHolder.text_view_fos.setBackgroundResource(0);
            }

            if (!TextUtils.isEmpty(datas.get(position).getSellerGood()) && datas.get(position).getSellerGood().equals("1")){
                viewHolder.image_view_sellerGood.setVisibility(View.VISIBLE);
            }else{
                viewHolder.image_view_sellerGood.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(datas.get(position).getUseOption()) && datas.get(position).getUseOption().equals("1")){
                viewHolder.text_view_useOption.setVisibility(View.VISIBLE);
            }else{
                viewHolder.text_view_useOption.setVisibility(View.GONE);
            }

            // The logo depends on the adapter's market code, not on the record, so every row in
            // one adapter shows the same logo.
            if (market.equals("ss")){
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_1);
            }else if (market.equals("cp")){
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_2);
            }else if (market.equals("es")){
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_3);
            }else if (market.equals("lo")){
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_5);
            }else if (market.equals("wmp")){
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_6);
            }else if (market.equals("iac")){
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_7);
            }else if (market.equals("gmkt")){
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_8);
            }else if (market.equals("itp")){
                viewHolder.image_view_market.setBackgroundResource(R.drawable.log_10);
            }


            // The record's isSelected flag is read again on each bind, so the check overlay
            // follows the data after any notify call.
            if (datas.get(position).isSelected){
                viewHolder.view_checked.setVisibility(View.VISIBLE);
            }else{
                viewHolder.view_checked.setVisibility(View.GONE);
            }
            // Each click reads the holder's current adapter position and first checks that it is
            // still valid. The click only clears a selection and never sets one.
            // notifyDataSetChanged then rebinds every row.
            viewHolder.rl_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || datas.size() <= position)
                        return;
                    if (viewHolder.view_checked.getVisibility() ==View.VISIBLE){
                        datas.get(position).isSelected = false;
                        viewHolder.view_checked.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            });
            // 상품 더보기
            viewHolder.image_button_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || datas.size() <= position)
                        return;


                }
            });

            // Opens ProductViewActivity with the record's item number under the extra "id"; the
            // context given to the constructor must be a MainActivity because of the cast.
            viewHolder.image_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || datas.size() <= position)
                        return;

                    Intent intent = new Intent(mContext, ProductViewActivity.class);
                    intent.putExtra("id", datas.get(position).getItemNo());
                    ((MainActivity)mContext).startActivity(intent);
                }
            });
            // Opens the record's market URL with whatever app handles ACTION_VIEW; a null or empty
            // URL does nothing. The stored URL is percent-encoded and is decoded as UTF-8 first,
            // so "%2F" becomes "/" and "+" becomes a space.
            viewHolder.image_view_market.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || datas.size() <= position)
                        return;
                    if (TextUtils.isEmpty(datas.get(position).getMarketUrl()))
                        return;

                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    try {
                        String url = URLDecoder.decode(datas.get(position).getMarketUrl(), "UTF-8");
                        Constants.debug(url);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    mContext.startActivity(intent);
                }
            });

        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) holder;
            // INVISIBLE, rather than GONE, keeps the footer's height once loading completes. The
            // end marker shows only for LOADING_END.
            switch (loadState) {
                case LOADING: // 正在加载
                    footHolder.pbLoading.setVisibility(View.VISIBLE);
                    footHolder.tvLoading.setVisibility(View.VISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    break;

                case LOADING_COMPLETE: // 加载完成
                    footHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    break;

                case LOADING_END: // 加载到底部
                    footHolder.pbLoading.setVisibility(View.GONE);
                    footHolder.tvLoading.setVisibility(View.GONE);
                    footHolder.llEnd.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public int getItemCount() {
        // One extra position for the footer: three records give a count of 4 with the footer at
        // position 3, and an empty list still shows the footer alone.
        return datas.size() + 1; // footItem + datas.size()
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read only here, so it must be set on the RecyclerView before this
        // adapter is attached for the span lookup to apply.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // In a grid the footer spans every column so it sits below all rows; with a
                    // span count of 2, the footer gets size 2 and each data row gets 1. Other
                    // layout managers are left unchanged.
                    return getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    // 删除数据
    public void remove(int position) {
        // The index is both the list index and the adapter position, since the footer comes after
        // all data rows; an index out of range throws from List.remove, and the footer simply
        // shifts up by one.
        datas.remove(position);
        notifyItemRemoved(position);
    }

    // 添加数据
    public void add(SendBean bean, int position) {
        // Valid positions run from 0 to the list size; passing the size appends the record just
        // before the footer.
        datas.add(position, bean);
        notifyItemInserted(position);
    }


    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为FootView
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Looks up the row's views once per inflated layout so binding avoids repeated findViewById
     * calls, and forwards clicks on the whole item view to the registered item listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout rl_parent;
        ImageView image_view;
        TextView text_view_itemNo, text_view_sellerId, text_view_name, text_view_price, text_view_supplyPrice,
                text_view_rate;
        ImageButton image_button_more;
        TextView text_view_op_rate,text_view_fee,text_view_sellerDiscount,text_view_addPrice,text_view_delPrice, text_view_sendDate, text_view_sendDateTitle;
        ImageView image_view_market;
        View view_checked;
        LinearLayout ll_soldOut;
        TextView text_view_fos;
        TextView text_view_useOption;
        ImageView image_view_sellerGood;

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
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // The listener is optional; with none registered the click is ignored, otherwise
                // it gets the clicked view and the holder's position.
                mItemClickListener.onItemClick(view, getPosition());
            }
        }
    }

    /**
     * Holds the footer's spinner, loading text and end-of-list marker, which the footer branch of
     * onBindViewHolder shows or hides by loadState.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        FootViewHolder(View view) {
            super(view);
            pbLoading = view.findViewById(R.id.pb_loading);
            tvLoading = view.findViewById(R.id.tv_loading);
            llEnd = view.findViewById(R.id.ll_end);
        }
    }


    /**
     * 设置上拉加载状态
     */
    public void setLoadState(int loadState) {
        // Values other than LOADING, LOADING_COMPLETE or LOADING_END hit the default case and
        // leave the footer views as they were; notifyDataSetChanged rebinds every row, not only
        // the footer.
        this.loadState = loadState;
        notifyDataSetChanged();
    }



    /**
     * Null until SetOnItemClickListener is called; ViewHolder.onClick checks for null before using
     * it.
     */
    private OnItemClickListener mItemClickListener;

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, final int position);
    }

}
