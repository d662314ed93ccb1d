/*
 * Binds a list of product beans to RecyclerView rows and appends one footer row that shows the
 * paging state. Each product row shows seller, name, price and flag badges, and its click handlers
 * open product screens, toggle a selection check or show a popup. Selection counts and popups go
 * to a PallBoardSubFragment (set in the public field) when the context is a MainActivity, or to
 * the context itself when it is an EventProductsActivity. The host calls setLoadState to switch
 * the footer between loading, idle and end-of-list.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.content.Intent;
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
import com.meldanor.speedgo.activities.AutoProductActivity;
import com.meldanor.speedgo.activities.EventProductsActivity;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.PnrProductsActivity;
import com.meldanor.speedgo.activities.ProductViewActivity;
import com.meldanor.speedgo.activities.ProductsActivity;
import com.meldanor.speedgo.bean.ProductBean;
import com.meldanor.speedgo.fragments.PallBoardSubFragment;

import java.text.DecimalFormat;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, stored by reference, so remove and add change the host's list and the row
     * positions used by every click handler.
     */
    private List<ProductBean> datas;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;
    /**
     * Shared Constants instance, used for the VIP check, the toast, and the auth flag that selects
     * the price format.
     */
    Constants _constants = Constants.getInstance();
    /**
     * getItemViewType returns only these two view types, and onCreateViewHolder inflates a
     * different layout for each.
     */
    private final int TYPE_ITEM = 1;//普通Item View
    private final int TYPE_FOOTER = 2;//底部FootView
    /**
     * Read only when the footer is bound, so a change needs setLoadState to rebind it.
     */
    private int loadState = 2;//上拉加载状态,默认为2（加载完成）
    public final int LOADING = 1;//正在加载
    public final int LOADING_COMPLETE = 2;//加载完成
    public final int LOADING_END = 3;//加载到底

    private int lastPosition = -1;

    /**
     * When non-null, rows show their rank and the pall board strip, and selection counts and
     * popups go to this fragment while the context is a MainActivity.
     */
    public PallBoardSubFragment pallBoardSubFragment;

    /**
     * Groups digits by three and allows up to four fraction digits; because the price is rounded
     * first, no fraction digits appear, so "12345.6" is shown as "12,346".
     */
    DecimalFormat df = new DecimalFormat("###,###.####");

    public ProductAdapter(List<ProductBean> datas, Context context) {
        this.datas = datas;
        mContext = context;
        mLiLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Inflates item_product for product rows and layout_refresh_footer for the footer; the final
     * null is reached only for a view type that getItemViewType never produces.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            return new FootViewHolder(view);
        }
        return null;
    }

    /**
     * Fills a product row from datas.get(position) and sets up its click listeners, or sets the
     * footer's visibility from loadState.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // This block runs only while a fragment is attached, and nothing here hides these
            // views when it is null.
            if (pallBoardSubFragment != null) {
                viewHolder.text_view_no.setVisibility(View.VISIBLE);
                // The rank is 1-based, so the first row shows "1".
                viewHolder.text_view_no.setText(String.valueOf(position + 1));
                viewHolder.ll_pall_board.setVisibility(View.VISIBLE);

                viewHolder.ll_auto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Non-VIP users get a toast and nothing opens.
                        if (!_constants.isVip(mContext)) {
                            _constants.showToast(mContext, "구독회원만 이용 가능한 서비스입니다");
                            return;
                        }
                        // The position is read again at click time because the row may have moved
                        // or been removed since it was bound.
                        final int position = viewHolder.getAdapterPosition();
                        if (position < 0 || datas.size() <= position) {
                            return;
                        }
                        Intent intent = new Intent(mContext, AutoProductActivity.class);
                        intent.putExtra("keyword", datas.get(position).getItemName());
                        mContext.startActivity(intent);
                    }
                });

                // Opens ProductsActivity with the row's item name; unlike the auto option this has
                // no VIP check.
                viewHolder.ll_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = viewHolder.getAdapterPosition();
                        if (position < 0 || datas.size() <= position) {
                            return;
                        }
                        Intent intent = new Intent(mContext, ProductsActivity.class);
                        intent.putExtra("itemName", datas.get(position).getItemName());
                        mContext.startActivity(intent);
                    }
                });
            }

            viewHolder.text_view_itemNo.setText(datas.get(position).getItemNo());
            viewHolder.text_view_sellerId.setText(datas.get(position).getSellerId() + "(" + datas.get(position).getSellerNick() + ")");

            Glide.with(mContext).load(datas.get(position).getImageUrl()).into(viewHolder.image_view);

            viewHolder.text_view_name.setText(datas.get(position).getItemName());
            // With auth "1" the price string is parsed, rounded to a whole number, grouped and
            // given the won suffix; otherwise the raw string is shown unchanged.
            if(_constants.getAuth(mContext).equals("1")) {
                viewHolder.text_view_price.setText(df.format(Math.round(Double.parseDouble(datas.get(position).getPrice()))) + "원");
            } else {
                viewHolder.text_view_price.setText(datas.get(position).getPrice());
            }


            // Any fastDeli value other than "0" shows the quick-delivery strip.
            if (datas.get(position).getFastDeli().equals("0")) {
                viewHolder.ll_quick.setVisibility(View.GONE);
            } else {
                viewHolder.ll_quick.setVisibility(View.VISIBLE);
            }

            // fos "0" and "1" each get their own Korean label and coloured background; any other
            // value clears both so a recycled row keeps no stale badge.
            if (datas.get(position).getFos().equals("0")) {
                viewHolder.text_view_fos.setText("국내");
                viewHolder.text_view_fos.setBackgroundResource(R.drawable.shape_ef6400_bg);
            } else if (datas.get(position).getFos().equals("1")) {
                viewHolder.text_view_fos.setText("해외");
                viewHolder.text_view_fos.setBackgroundResource(R.drawable.shape_2683d0_bg);
            } else {
                viewHolder.text_view_fos.setText("");
                viewHolder.text_view_fos.setBackgroundResource(0);
            }

            if (datas.get(position).getSellerGood().equals("1")) {
                viewHolder.image_view_sellerGood.setVisibility(View.VISIBLE);
            } else {
                viewHolder.image_view_sellerGood.setVisibility(View.GONE);
            }

            // The useOption, priceCompare and myBox badges are shown only for exactly "1"; an
            // empty or null value counts as not set.
            if (!TextUtils.isEmpty(datas.get(position).getUseOption()) && datas.get(position).getUseOption().equals("1")) {
                viewHolder.text_view_useOption.setVisibility(View.VISIBLE);
            } else {
                viewHolder.text_view_useOption.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(datas.get(position).getPriceCompare()) && datas.get(position).getPriceCompare().equals("1")) {
                viewHolder.text_view_priceCompare.setVisibility(View.VISIBLE);
            } else {
                viewHolder.text_view_priceCompare.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(datas.get(position).getMyBox()) && datas.get(position).getMyBox().equals("1")) {
                viewHolder.image_view_mybox.setVisibility(View.VISIBLE);
            } else {
                viewHolder.image_view_mybox.setVisibility(View.GONE);
            }

            // Restores the check overlay from the bean, because the holder may have been recycled
            // from another row.
            if (datas.get(position).isSelected) {
                viewHolder.view_checked.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view_checked.setVisibility(View.GONE);
            }

            viewHolder.rl_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is clicked. This returns early when the
                    // row is no longer in the list.
                    final int position = viewHolder.getAdapterPosition();
                    if (position < 0 || datas.size() <= position) {
                        return;
                    }

                    // The current state is read from the overlay's visibility, not from the bean;
                    // both are kept in step here and by the rebind below.
                    if (viewHolder.view_checked.getVisibility() == View.VISIBLE) {
                        datas.get(position).isSelected = false;
                        viewHolder.view_checked.setVisibility(View.GONE);

                        // In ProductsActivity and PnrProductsActivity only the bean flag changes
                        // and no count is kept.
                        if (mContext instanceof ProductsActivity) {

                        } else if (mContext instanceof MainActivity) {
                            if (pallBoardSubFragment != null) {
                                // The counter is shown with a trailing "/" so the layout can place
                                // a total after it, e.g. 3 selected shows "3/".
                                pallBoardSubFragment.selected_count -= 1;
                                pallBoardSubFragment.text_view_selected.setText(String.valueOf(pallBoardSubFragment.selected_count) + "/");
                            }
                        } else if (mContext instanceof PnrProductsActivity) {

                        } else if (mContext instanceof EventProductsActivity) {
                            ((EventProductsActivity)mContext).selected_count -= 1;
                            ((EventProductsActivity)mContext).text_view_selected.setText(String.valueOf(((EventProductsActivity)mContext).selected_count) + "/");
                        }
                    } else {
                        // Selecting mirrors the branch above: the bean flag is set, the overlay is
                        // shown and the host's counter goes up by one.
                        datas.get(position).isSelected = true;
                        viewHolder.view_checked.setVisibility(View.VISIBLE);

                        if (mContext instanceof ProductsActivity) {

                        } else if (mContext instanceof MainActivity) {
                            if (pallBoardSubFragment != null) {
                                pallBoardSubFragment.selected_count += 1;
                                pallBoardSubFragment.text_view_selected.setText(String.valueOf(pallBoardSubFragment.selected_count) + "/");
                            }
                        } else if (mContext instanceof PnrProductsActivity) {

                        } else if (mContext instanceof EventProductsActivity) {
                            ((EventProductsActivity)mContext).selected_count += 1;
                            ((EventProductsActivity)mContext).text_view_selected.setText(String.valueOf(((EventProductsActivity)mContext).selected_count) + "/");
                        }
                    }

                    // Rebinding the row sets the overlay again from isSelected, so the view
                    // matches the data.
                    notifyItemChanged(position);
                }
            });

            // Tapping the image opens ProductViewActivity with the whole bean as an extra; a
            // context that is none of the four activity types starts nothing.
            viewHolder.image_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = viewHolder.getAdapterPosition();
                    if (position < 0 || datas.size() <= position) {
                        return;
                    }

                    Intent intent = new Intent(mContext, ProductViewActivity.class);
                    intent.putExtra("product", datas.get(position));
                    // All four branches call startActivity with the same intent; only the cast
                    // differs.
                    if (mContext instanceof ProductsActivity) {
                        ((ProductsActivity)mContext).startActivity(intent);
                    } else if (mContext instanceof MainActivity) {
                        ((MainActivity)mContext).startActivity(intent);
                    } else if (mContext instanceof PnrProductsActivity) {
                        ((PnrProductsActivity)mContext).startActivity(intent);
                    } else if (mContext instanceof EventProductsActivity) {
                        ((EventProductsActivity)mContext).startActivity(intent);
                    }
                }
            });

            // The more button shows a popup anchored to itself, through the fragment under
            // MainActivity or the activity itself for EventProductsActivity; other hosts do
            // nothing.
            viewHolder.image_button_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = viewHolder.getAdapterPosition();
                    if (position < 0 || datas.size() <= position) {
                        return;
                    }

                    if (mContext instanceof ProductsActivity) {

                    } else if (mContext instanceof MainActivity) {
                        if (pallBoardSubFragment != null) {
                            pallBoardSubFragment.showPop(viewHolder.image_button_more, datas.get(position));
                        }
                    } else if (mContext instanceof PnrProductsActivity) {

                    } else if (mContext instanceof EventProductsActivity) {
                        ((EventProductsActivity)mContext).showPop(viewHolder.image_button_more, datas.get(position));
                    }
                }
            });
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // LOADING shows the spinner and text, LOADING_COMPLETE hides them but keeps their
            // space, and LOADING_END swaps them for the end view.
            switch (loadState) {
                case LOADING: // 正在加载
                    footViewHolder.pbLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_COMPLETE: // 加载完成
                    footViewHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_END: // 加载到底
                    // The end view is shown only under MainActivity or EventProductsActivity and
                    // only while that host's isLoading is true; otherwise the footer views keep
                    // whatever visibility they already had.
                    if (mContext instanceof ProductsActivity) {

                    } else if (mContext instanceof MainActivity) {
                        if (pallBoardSubFragment != null && pallBoardSubFragment.isLoading) {
                            footViewHolder.pbLoading.setVisibility(View.GONE);
                            footViewHolder.tvLoading.setVisibility(View.GONE);
                            footViewHolder.llEnd.setVisibility(View.VISIBLE);
                        }
                    } else if (mContext instanceof PnrProductsActivity) {

                    } else if (mContext instanceof EventProductsActivity) {
                        if (((EventProductsActivity)mContext).isLoading) {
                            footViewHolder.pbLoading.setVisibility(View.GONE);
                            footViewHolder.tvLoading.setVisibility(View.GONE);
                            footViewHolder.llEnd.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * One more than the data size, for the footer; an empty list still gives one row, the footer.
     */
    @Override
    public int getItemCount() {
        return datas.size() + 1;
    }

    /**
     * In a grid the footer spans every column while product rows take one cell each; with span
     * count 2 the footer takes 2 cells.
     */
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == TYPE_FOOTER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Holds the product row's views, found once in the constructor, and forwards whole-row clicks
     * to the optional OnItemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout rl_parent;
        TextView text_view_no;
        TextView text_view_itemNo;
        TextView text_view_sellerId;
        TextView text_view_name;
        TextView text_view_price;
        ImageButton image_button_more;
        ImageView image_view;
        LinearLayout ll_quick;
        View view_checked;
        TextView text_view_fos;
        TextView text_view_useOption;
        ImageView image_view_sellerGood;
        TextView text_view_priceCompare;
        ImageView image_view_mybox;

        /**
         * The pall board strip with the auto and more buttons; shown only when a fragment is
         * attached.
         */
        LinearLayout ll_pall_board;
        LinearLayout ll_auto;
        LinearLayout ll_more;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_parent = (RelativeLayout) itemView.findViewById(R.id.rl_parent);
            text_view_no = (TextView) itemView.findViewById(R.id.text_view_no);
            text_view_itemNo = (TextView) itemView.findViewById(R.id.text_view_itemNo);
            text_view_sellerId = (TextView) itemView.findViewById(R.id.text_view_sellerId);
            text_view_name = (TextView) itemView.findViewById(R.id.text_view_name);
            text_view_price = (TextView) itemView.findViewById(R.id.text_view_price);
            image_button_more = (ImageButton) itemView.findViewById(R.id.image_button_more);
            image_view = (ImageView) itemView.findViewById(R.id.image_view);
            ll_quick = (LinearLayout) itemView.findViewById(R.id.ll_quick);
            view_checked = itemView.findViewById(R.id.view_checked);
            text_view_fos = (TextView) itemView.findViewById(R.id.text_view_fos);
            text_view_useOption = (TextView) itemView.findViewById(R.id.text_view_useOption);
            image_view_sellerGood = (ImageView) itemView.findViewById(R.id.image_view_sellerGood);
            text_view_priceCompare = (TextView) itemView.findViewById(R.id.text_view_priceCompare);
            image_view_mybox = (ImageView) itemView.findViewById(R.id.image_view_mybox);

            ll_pall_board = (LinearLayout) itemView.findViewById(R.id.ll_pall_board);
            ll_auto = (LinearLayout) itemView.findViewById(R.id.ll_auto);
            ll_more = (LinearLayout) itemView.findViewById(R.id.ll_more);

            // The holder is the item view's own click listener, and onClick reports the row
            // position to mItemClickListener.
            itemView.setOnClickListener(this);
        }

        /**
         * Nothing happens when no listener has been set through SetOnItemClickListener.
         */
        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, getPosition());
            }
        }
    }

    /**
     * Removes from the shared list and animates just that row; the position must be a data index,
     * below datas.size(), or List.remove throws.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Inserts into the shared list at a data index from 0 to datas.size() and animates just the
     * new row.
     */
    public void add(ProductBean bean, int position) {
        datas.add(position, bean);
        notifyItemInserted(position);
    }

    /**
     * 底部FootView布局
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        FootViewHolder(View itemView) {
            super(itemView);
            pbLoading = (ProgressBar) itemView.findViewById(R.id.pb_loading);
            tvLoading = (TextView) itemView.findViewById(R.id.tv_loading);
            llEnd = (LinearLayout) itemView.findViewById(R.id.ll_end);
        }
    }

    /**
     * Only the last adapter position, index datas.size(), is the footer; with 5 products,
     * positions 0 to 4 are items and 5 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * 设置上拉加载状态
     *
     * @param loadState 1.正在加载 2.加载完成 3.加载到底
     */
    public void setLoadState(int loadState) {

        // Valid values are LOADING, LOADING_COMPLETE and LOADING_END; any other value binds the
        // footer with no visibility change.
        this.loadState = loadState;
        // Rebinds every row, not only the footer, so item views are refreshed too.
        notifyDataSetChanged();
    }

    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Optional and null by default; ViewHolder.onClick checks for null before calling it.
     */
    private OnItemClickListener mItemClickListener;

    /**
     * Replaces any earlier listener; passing null turns off whole-row click reporting.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
