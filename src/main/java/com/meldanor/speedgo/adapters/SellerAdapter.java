/*
 * Binds a list of seller beans to RecyclerView rows and adds one loading footer after the last
 * seller, so the adapter always reports one more item than the list holds. Each seller row shows
 * the seller's id and nick, folder name, memo, a status label with a switch, and a selection
 * marker. Its buttons read the row's current position when clicked, then either hand the matching
 * bean to the seller fragment of the hosting MainActivity or open PnrProductsActivity. The adapter
 * shares state with that fragment: it changes the fragment's selected count and label, the
 * fragment's isLoading flag gates the end-of-list footer, and setLoadState chooses what the footer
 * shows. The context must be a MainActivity, because the row handlers and the end-state footer
 * cast it.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.PnrProductsActivity;
import com.meldanor.speedgo.bean.SellerBean;

import java.util.ArrayList;
import java.util.List;

public class SellerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLiLayoutInflater;
    private Context mContext;
    /**
     * The list is stored by reference, not copied, so add and remove change the caller's list, and
     * selection flags are written into the caller's beans.
     */
    private List<SellerBean> datas;

    Constants _constants = Constants.getInstance();

    public SellerAdapter(List<SellerBean> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
    }

    //공급사 항목뷰
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView text_view_sellerId;
        TextView text_view_status;
        TextView text_view_folder;
        TextView text_view_memo;

        ImageButton image_button_more;
        View view_checked;
        RelativeLayout rl_parent;

        SwitchCompat switch_status;

        TextView text_view_product;

        /**
         * Looks up the child views once, so binding only sets text and listeners; plain clicks on
         * the row go to the optional item listener.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            text_view_sellerId = itemView.findViewById(R.id.text_view_sellerId);
            text_view_status = itemView.findViewById(R.id.text_view_status);
            text_view_folder = itemView.findViewById(R.id.text_view_folder);
            text_view_memo = itemView.findViewById(R.id.text_view_memo);
            image_button_more = itemView.findViewById(R.id.image_button_more);
            view_checked = itemView.findViewById(R.id.view_checked);
            rl_parent = itemView.findViewById(R.id.rl_parent);
            switch_status = itemView.findViewById(R.id.switch_status);
            text_view_product = itemView.findViewById(R.id.text_view_product);

            // Child views that get their own listeners in onBindViewHolder handle their own
            // clicks, so this fires only for parts of the row without a listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // If no listener was set through SetOnItemClickListener, the click does nothing.
            if (mItemClickListener != null) {
                // The position is the holder's current adapter position, as in the listeners set
                // below.
                mItemClickListener.onItemClick(v, this.getPosition());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The last position inflates the footer layout and every other position inflates a seller
        // row; any other view type returns null.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seller, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            return new FootViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Footer and seller rows share this method, and the holder's class picks the branch,
        // because the footer position has no bean in the list.
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Shows the id followed by the nick in parentheses; for example, id abc and nick shop
            // give abc(shop).
            viewHolder.text_view_sellerId.setText(datas.get(position).getSellerId() + "(" + datas.get(position).getSellerNick() + ")");
            viewHolder.text_view_folder.setText(datas.get(position).getFolder());
            viewHolder.text_view_folder.setText(datas.get(position).getFolderName());
            viewHolder.text_view_memo.setText(datas.get(position).getMemo());
            // A status of "0" shows the active label and turns the switch on; any other value
            // shows the hidden label and turns it off. A null status throws here, since equals is
            // called on it.
            if (datas.get(position).getStatus().equals("0")) {
                viewHolder.text_view_status.setText("사용");
                viewHolder.text_view_status.setTextColor(Color.parseColor("#23C228"));
                viewHolder.switch_status.setChecked(true);
            } else {
                viewHolder.text_view_status.setText("숨김");
                viewHolder.text_view_status.setTextColor(Color.parseColor("#9E9E9E"));
                viewHolder.switch_status.setChecked(false);
            }
            // The marker follows the bean's isSelected flag, so the selection survives view
            // recycling and the full rebind done by a row click.
            if (datas.get(position).isSelected) {
                viewHolder.view_checked.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view_checked.setVisibility(View.GONE);
            }

            // Every bind sets these listeners again, replacing the ones left from the holder's
            // previous row.
            viewHolder.image_button_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time. If the row has no position or it is
                    // out of range, the click is ignored.
                    final int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || datas.size() <= position) return;
                    ((MainActivity) mContext).sellerFragment.showPop(viewHolder.image_button_more, datas.get(position));
                }
            });

            // By the time this runs the switch has already toggled. A switch that is now on sends
            // "0" for a one-seller list, and one that is now off sends "1". The label is updated
            // here to match the switch, but the bean's status field is not changed by this
            // handler.
            viewHolder.switch_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || datas.size() <= position) return;
                    ArrayList<SellerBean> sellers = new ArrayList<>();
                    sellers.add(datas.get(position));
                    ((MainActivity) mContext).sellerFragment.setSellerStatus(sellers, viewHolder.switch_status.isChecked() ? "0" : "1");
                    if (viewHolder.switch_status.isChecked()) {
                        viewHolder.text_view_status.setText("사용");
                        viewHolder.text_view_status.setTextColor(Color.parseColor("#23C228"));
                        viewHolder.switch_status.setChecked(true);
                    } else {
                        viewHolder.text_view_status.setText("숨김");
                        viewHolder.text_view_status.setTextColor(Color.parseColor("#9E9E9E"));
                        viewHolder.switch_status.setChecked(false);
                    }
                }
            });

            viewHolder.text_view_memo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || datas.size() <= position) return;
                    ((MainActivity) mContext).sellerFragment.showPop_seller(v, datas.get(position));
                }
            });

            // Opens the products screen for this seller and passes its id under the extra key
            // sellerId.
            viewHolder.text_view_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || datas.size() <= position) return;
                    Intent intent = new Intent(mContext, PnrProductsActivity.class);
                    intent.putExtra("sellerId", datas.get(position).getSellerId());
                    mContext.startActivity(intent);
                }
            });

            // Toggles the row's selection, moving the bean flag, the marker and the fragment's
            // selected count together. The count label shows the count followed by a slash; for
            // example, with 2 selected, selecting one more sets the count to 3 and the label to
            // 3/.
            viewHolder.rl_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || datas.size() <= position) return;
                    // The marker's visibility sets the direction of the toggle, and binding keeps
                    // it equal to the bean's flag.
                    if (viewHolder.view_checked.getVisibility() == View.VISIBLE) {
                        datas.get(position).isSelected = false;
                        viewHolder.view_checked.setVisibility(View.GONE);
                        ((MainActivity) mContext).sellerFragment.selected_count--;
                        ((MainActivity) mContext).sellerFragment.text_view_selected.setText(String.valueOf(((MainActivity) mContext).sellerFragment.selected_count) + "/");
                    } else {
                        datas.get(position).isSelected = true;
                        viewHolder.view_checked.setVisibility(View.VISIBLE);
                        ((MainActivity) mContext).sellerFragment.selected_count++;
                        ((MainActivity) mContext).sellerFragment.text_view_selected.setText(String.valueOf(((MainActivity) mContext).sellerFragment.selected_count) + "/");
                    }
                    // Rebinds every seller row and the footer, not just this row.
                    notifyDataSetChanged();
                }
            });


        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) holder;
            // LOADING shows the spinner and text. LOADING_COMPLETE hides them but keeps their
            // space. LOADING_END shows the end layout. Any other value leaves the footer as it
            // was.
            switch (loadState) {
                case LOADING: // 正在加载
                    footHolder.pbLoading.setVisibility(View.VISIBLE);
                    footHolder.tvLoading.setVisibility(View.VISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    break;

                case LOADING_COMPLETE: // 未加载
                    footHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    break;

                case LOADING_END: // 加载到底
                    // The end layout appears only while the fragment's isLoading flag is true;
                    // otherwise the footer keeps the visibilities it was last given.
                    if (((MainActivity) mContext).sellerFragment.isLoading) {
                        footHolder.pbLoading.setVisibility(View.GONE);
                        footHolder.tvLoading.setVisibility(View.GONE);
                        footHolder.llEnd.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }


    }

    @Override
    public int getItemCount() {
        // The extra position is the footer, so an empty list still yields one row: the footer at
        // position 0.
        return datas.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // In a grid the footer takes the full span count, so it sits on its own line while each
        // seller takes one cell; other layout managers are left unchanged.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * The position indexes the list, and an index outside it throws from the list. The footer
     * moves up one place by itself, because the count is derived from the list size.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * insertPosition may run from 0 to the list size; inserting at the size puts the item just
     * before the footer.
     */
    public void add(SellerBean item, int insertPosition) {
        datas.add(insertPosition, item);
        notifyItemInserted(insertPosition);
    }

    private final int TYPE_ITEM = 1;//普通Item View
    private final int TYPE_FOOTER = 2;//底部FootView

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 sellers the count is 4, so position 3 is the footer and positions 0
        // to 2 are sellers.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Starts at the LOADING_COMPLETE value, so the footer's spinner and text begin invisible.
     */
    private int loadState = 2;// 1  : 로딩중  2 : 로딩완료  3 : 모든 로딩 완료
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;

    /**
     * 상태 설정 함수
     *
     * @param state
     */
    public void setLoadState(int state) {
        // Expects one of the three load constants; the full rebind lets the footer pick up the new
        // state.
        loadState = state;
        notifyDataSetChanged();
    }

    /**
     * Holds the spinner, loading text and end layout that the footer branch of onBindViewHolder
     * toggles.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        FootViewHolder(View itemView) {
            super(itemView);

            pbLoading = itemView.findViewById(R.id.pb_loading);
            tvLoading = itemView.findViewById(R.id.tv_loading);
            llEnd = itemView.findViewById(R.id.ll_end);
        }
    }

    /**
     * 클릭이벤트
     */
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        /**
         * 클릭이벤트
         *
         * @param view
         * @param position
         */
        void onItemClick(View view, int position);
    }

    /**
     * Replaces any earlier listener; passing null turns off forwarding of whole-row clicks.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    private int lastPosition = -1;
}
