/*
 * Feeds a RecyclerView with one row per AutoBean, plus one footer row that always sits after the
 * last entry. Each bind turns the bean's string codes into fixed Korean labels, a day list, a
 * start hour and icon visibility. It also resets views that a recycled holder may have changed.
 * Row taps go to an optional OnItemClickListener, while the delete button and the switch call the
 * autoSettingFragment of the MainActivity passed in as context. The footer shows one of three
 * states chosen through setLoadState. The list is held by reference, so remove and add edit the
 * caller's list directly.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.bean.AutoBean;

import java.util.List;

public class AutoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Constants _constants = Constants.getInstance();
    /**
     * Shared with the caller and changed in place by remove and add. It must not be null, since
     * getItemCount reads its size with no check.
     */
    private List<AutoBean> datas;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;
    private OnItemClickListener mItemClickListener;
    /**
     * View type codes: TYPE_ITEM for bean rows and TYPE_FOOTER for the extra last row, chosen by
     * getItemViewType.
     */
    private final int TYPE_ITEM = 1;// 正常的item项
    private final int TYPE_FOOTER = 2;// 最后一个item,应该加载Footer
    /**
     * Footer state, one of LOADING, LOADING_COMPLETE or LOADING_END below. It starts as
     * LOADING_COMPLETE, so the footer stays blank until setLoadState is called.
     */
    private int loadState = 2;// 1正在加载 2加载完成 3加载到底
    /**
     * Public so callers can pass these values to setLoadState.
     */
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;
    private int lastPosition = -1;

    public AutoAdapter(List<AutoBean> datas, Context context) {
        super();
        this.datas = datas;
        mContext = context;
        mLiLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Holds the views of one item_auto row and passes taps on the whole row to mItemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView text_view_title;
        TextView text_view_title_sub;
        TextView text_view_cycles;

        TextView text_view_times;
        ImageButton image_button_delete;
        SwitchCompat switch_;
        TextView text_view_free;

        LinearLayout ll_send;
        LinearLayout ll_sjType;

        ImageView image_view_ss;
        ImageView image_view_cp;
        ImageView image_view_es;
        ImageView image_view_lo;
        ImageView image_view_wmp;
        ImageView image_view_iac;
        ImageView image_view_gmkt;
        ImageView image_view_itp;

        TextView text_view_sjType;
        TextView text_view_type;

        /**
         * Layout defaults, read once in the constructor before any bind changes them. Types 9 and
         * 10 overwrite the caption and the block's visibility on a holder, so types 1 and 2 put
         * these values back when the holder is reused.
         */
        int sjType_visibility;
        CharSequence type_caption;

        public ViewHolder(View itemView) {
            super(itemView);
            text_view_title = (TextView) itemView.findViewById(R.id.text_view_title);
            text_view_title_sub = (TextView) itemView.findViewById(R.id.text_view_title_sub);
            text_view_cycles = (TextView) itemView.findViewById(R.id.text_view_cycles);

            text_view_times = (TextView) itemView.findViewById(R.id.text_view_times);

            image_button_delete = (ImageButton) itemView.findViewById(R.id.image_button_delete);
            switch_ = (SwitchCompat) itemView.findViewById(R.id.switch_);

            ll_send = (LinearLayout) itemView.findViewById(R.id.ll_send);
            ll_sjType = (LinearLayout) itemView.findViewById(R.id.ll_sjType);

            image_view_ss = (ImageView) itemView.findViewById(R.id.image_view_ss);
            image_view_cp = (ImageView) itemView.findViewById(R.id.image_view_cp);
            image_view_es = (ImageView) itemView.findViewById(R.id.image_view_es);
            image_view_lo = (ImageView) itemView.findViewById(R.id.image_view_lo);
            image_view_wmp = (ImageView) itemView.findViewById(R.id.image_view_wmp);
            image_view_iac = (ImageView) itemView.findViewById(R.id.image_view_iac);
            image_view_gmkt = (ImageView) itemView.findViewById(R.id.image_view_gmkt);
            image_view_itp = (ImageView) itemView.findViewById(R.id.image_view_itp);

            text_view_sjType = (TextView) itemView.findViewById(R.id.text_view_sjType);
            text_view_type = (TextView) itemView.findViewById(R.id.text_view_type);

            text_view_free = (TextView) itemView.findViewById(R.id.text_view_free);

            sjType_visibility = ll_sjType.getVisibility();
            type_caption = text_view_type.getText();

            // The holder itself is the row's click listener; see onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, or on a row whose entry was cleared for a reload, row taps do
            // nothing.
            if(mItemClickListener != null && getPosition() < datas.size()) {
                mItemClickListener.onItemClick(v,getPosition());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row layout or the footer layout, depending on getItemViewType. The footer
        // needs no bean data.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auto, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            return new FootViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            // Maps type codes "1" to "10" to fixed titles. Any other code leaves the title text as
            // the holder last had it.
            if(datas.get(position).getTypes().equals("1")) {
                viewHolder.text_view_title.setText("상품수집");
            } else if(datas.get(position).getTypes().equals("2")) {
                viewHolder.text_view_title.setText("마켓예약전송");
            } else if(datas.get(position).getTypes().equals("3")) {
                viewHolder.text_view_title.setText("주문수집");
            } else if(datas.get(position).getTypes().equals("4")) {
                viewHolder.text_view_title.setText("배송상태관리");
            } else if(datas.get(position).getTypes().equals("5")) {
                viewHolder.text_view_title.setText("품절상품관리");
            } else if(datas.get(position).getTypes().equals("6")) {
                viewHolder.text_view_title.setText("재입고상품관리");
            } else if(datas.get(position).getTypes().equals("7")) {
                viewHolder.text_view_title.setText("가격변동상품관리");
            } else if(datas.get(position).getTypes().equals("8")) {
                viewHolder.text_view_title.setText("마켓문의수집");
            } else if(datas.get(position).getTypes().equals("9")) {
                viewHolder.text_view_title.setText("주문없는상품관리");
            } else if(datas.get(position).getTypes().equals("10")) {
                viewHolder.text_view_title.setText("지재권리콜신고상품관리");
            }

            // A null or empty subject hides the subtitle line, because TextUtils.isEmpty treats
            // both cases alike.
            if (!TextUtils.isEmpty(datas.get(position).getSubject())) {
                viewHolder.text_view_title_sub.setText(datas.get(position).getSubject());
                viewHolder.text_view_title_sub.setVisibility(View.VISIBLE);
            } else {
                viewHolder.text_view_title_sub.setVisibility(View.GONE);
            }

            // Status "1" means on; any other value shows the switch as off.
            if (datas.get(position).getStatus().equals("1")) {
                viewHolder.switch_.setChecked(true);
            } else {
                viewHolder.switch_.setChecked(false);
            }

            // The text_view_free label shows only for entries that are switched on, and only when
            // Constants.isVip returns false for this context.
            if (datas.get(position).getStatus().equals("1") && !_constants.isVip(mContext)) {
                viewHolder.text_view_free.setVisibility(View.VISIBLE);
            } else {
                viewHolder.text_view_free.setVisibility(View.GONE);
            }

            // Type 1 hides the ll_send icon row completely. It restores the sjType block to its
            // layout defaults and blanks the block's value text.
            if(datas.get(position).getTypes().equals("1")) {
                viewHolder.ll_send.setVisibility(View.GONE);
                viewHolder.ll_sjType.setVisibility(viewHolder.sjType_visibility);
                viewHolder.text_view_type.setText(viewHolder.type_caption);
                viewHolder.text_view_sjType.setText("");
            } else if(datas.get(position).getTypes().equals("2")) {
                viewHolder.ll_send.setVisibility(View.VISIBLE);
                viewHolder.ll_sjType.setVisibility(viewHolder.sjType_visibility);
                viewHolder.text_view_type.setText(viewHolder.type_caption);

                if(!TextUtils.isEmpty(datas.get(position).getSs_tmpNo())) {
                    viewHolder.image_view_ss.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.image_view_ss.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(datas.get(position).getCp_tmpNo())) {
                    viewHolder.image_view_cp.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.image_view_cp.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(datas.get(position).getEs_tmpNo())) {
                    viewHolder.image_view_es.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.image_view_es.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(datas.get(position).getLo_tmpNo())) {
                    viewHolder.image_view_lo.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.image_view_lo.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(datas.get(position).getWmp_tmpNo())) {
                    viewHolder.image_view_wmp.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.image_view_wmp.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(datas.get(position).getIac_tmpNo())) {
                    viewHolder.image_view_iac.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.image_view_iac.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(datas.get(position).getGmkt_tmpNo())) {
                    viewHolder.image_view_gmkt.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.image_view_gmkt.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(datas.get(position).getItp_tmpNo())) {
                    viewHolder.image_view_itp.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.image_view_itp.setVisibility(View.GONE);
                }

                if (datas.get(position).getSjType().equals("1")) {
                    viewHolder.text_view_sjType.setText("1일전");
                } else if (datas.get(position).getSjType().equals("2")) {
                    viewHolder.text_view_sjType.setText("오늘");
                } else if (datas.get(position).getSjType().equals("3")) {
                    viewHolder.text_view_sjType.setText("최근1주일");
                }
            } else {
                viewHolder.ll_send.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(datas.get(position).getSs()) && datas.get(position).getSs().equals("1")) {
                    viewHolder.image_view_ss.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.image_view_ss.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(datas.get(position).getCp()) && datas.get(position).getCp().equals("1")) {
                    viewHolder.image_view_cp.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.image_view_cp.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(datas.get(position).getEs()) && datas.get(position).getEs().equals("1")) {
                    viewHolder.image_view_es.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.image_view_es.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(datas.get(position).getLo()) && datas.get(position).getLo().equals("1")) {
                    viewHolder.image_view_lo.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.image_view_lo.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(datas.get(position).getWmp()) && datas.get(position).getWmp().equals("1")) {
                    viewHolder.image_view_wmp.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.image_view_wmp.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(datas.get(position).getIac()) && datas.get(position).getIac().equals("1")) {
                    viewHolder.image_view_iac.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.image_view_iac.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(datas.get(position).getGmkt()) && datas.get(position).getGmkt().equals("1")) {
                    viewHolder.image_view_gmkt.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.image_view_gmkt.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(datas.get(position).getItp()) && datas.get(position).getItp().equals("1")) {
                    viewHolder.image_view_itp.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.image_view_itp.setVisibility(View.GONE);
                }

                // Type 9 reuses the sjType block with its own caption and maps dmType codes "1" to
                // "5" to period labels. For example, "4" shows the 6-month label.
                if(datas.get(position).getTypes().equals("9")) {
                    viewHolder.ll_sjType.setVisibility(View.VISIBLE);
                    viewHolder.text_view_type.setText("모니터링기간");

                    if(datas.get(position).getDmType().equals("1")) {
                        viewHolder.text_view_sjType.setText("전송일로부터 1개월");
                    } else if(datas.get(position).getDmType().equals("2")) {
                        viewHolder.text_view_sjType.setText("전송일로부터 2개월");
                    } else if(datas.get(position).getDmType().equals("3")) {
                        viewHolder.text_view_sjType.setText("전송일로부터 3개월");
                    } else if(datas.get(position).getDmType().equals("4")) {
                        viewHolder.text_view_sjType.setText("전송일로부터 6개월");
                    } else if(datas.get(position).getDmType().equals("5")) {
                        viewHolder.text_view_sjType.setText("전송일로부터 1년");
                    }
                } else if(datas.get(position).getTypes().equals("10")) {
                    viewHolder.ll_sjType.setVisibility(View.VISIBLE);
                    viewHolder.text_view_type.setText("삭제옵션");
                    viewHolder.text_view_sjType.setText("전송리스트 및 마켓에서 동시삭제");
                } else {
                    viewHolder.ll_sjType.setVisibility(View.GONE);
                }
            }

            // The code "31" stands for every day. Otherwise the comma list is mapped one day at a
            // time: "1,3,5" builds ",월,수,금", the leading comma is dropped, and the text becomes
            // "매주 월,수,금 ". Codes outside 1 to 7 are skipped.
            if (datas.get(position).getCycles().equals("31")) {
                viewHolder.text_view_cycles.setText("매일 ");
            } else {
                String[] cycles = datas.get(position).getCycles().split(",");
                String temp = "";
                for (int j = 0; j < cycles.length; j++) {
                    if (cycles[j].equals("1")) {
                        temp += ",월";
                    } else if (cycles[j].equals("2")) {
                        temp += ",화";
                    } else if (cycles[j].equals("3")) {
                        temp += ",수";
                    } else if (cycles[j].equals("4")) {
                        temp += ",목";
                    } else if (cycles[j].equals("5")) {
                        temp += ",금";
                    } else if (cycles[j].equals("6")) {
                        temp += ",토";
                    } else if (cycles[j].equals("7")) {
                        temp += ",일";
                    }
                }

                // Strips only when something was added, because substring(1) on an empty string
                // would throw.
                if (!TextUtils.isEmpty(temp)) {
                    temp = temp.substring(1);
                }

                viewHolder.text_view_cycles.setText("매주 " + temp + " ");
            }

            // "vip30" has its own label. A numeric hour below 10 gets a leading zero, so "7" shows
            // "07시~" and "14" shows "14시~". A non-numeric value makes parseInt throw, and the
            // catch shows the raw value with the same suffix.
            try {
                if (datas.get(position).getTimes().equals("vip30")) {
                    viewHolder.text_view_times.setText("자동수집(10~30분간격)");
                } else if (Integer.parseInt(datas.get(position).getTimes()) < 10) {
                    viewHolder.text_view_times.setText("0" + datas.get(position).getTimes() + "시~");
                } else {
                    viewHolder.text_view_times.setText(datas.get(position).getTimes() + "시~");
                }
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.text_view_times.setText(datas.get(position).getTimes() + "시~");
            }

            // position is captured at bind time, and the listener is replaced on every bind. The
            // fragment clears the list before a reload refills it, so a stale index returns without
            // doing anything. These handlers cast mContext to MainActivity, so the adapter must be
            // built with that activity or a click throws ClassCastException.
            viewHolder.image_button_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (datas.size() <= position) return;
                    ((MainActivity) mContext).autoSettingFragment.delete(datas.get(position), view);
                }
            });

            viewHolder.switch_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (datas.size() <= position) return;
                    ((MainActivity) mContext).autoSettingFragment.setAutoStatus(datas.get(position).getNo(), viewHolder.switch_.isChecked() ? "1" : "0");
                }
            });
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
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
                    // The end marker appears only while the fragment's isLoading flag is true.
                    // Otherwise the footer views keep whatever state they were left in.
                    if (((MainActivity)mContext).autoSettingFragment.isLoading == true) {
                        footViewHolder.pbLoading.setVisibility(View.GONE);
                        footViewHolder.tvLoading.setVisibility(View.GONE);
                        footViewHolder.llEnd.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * One more than the list size, to make room for the footer. An empty list still yields one
     * row, the footer.
     */
    @Override
    public int getItemCount() {
        return datas.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // In a grid, the footer spans the whole row: with a span count of 3, the footer takes 3
        // and each item takes 1. Other layout managers are left unchanged.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 如果当前是footer的位置，那么该item占据整行，正常情况下占据1个单元格
                    return getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * 刪除指定位置的item
     */
    public void remove(int i) {
        // Removes from the shared list, then animates the change. An index outside the list makes
        // List.remove throw before any notify. The footer stays last, because its position comes
        // from the list size.
        datas.remove(i);
        notifyItemRemoved(i);
    }

    /**
     * 新增item、加一筆、要放入的的物件、要放入的點（position）
     */
    public void add(AutoBean bean, int i) {
        // Valid values of i run from 0 to datas.size(). Inserting at the size puts the bean just
        // before the footer.
        datas.add(i, bean);
        //在指定位置插入數據的通知（動畫）
        notifyItemInserted(i);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. With 3 beans the count is 4, so position 3 is
        // TYPE_FOOTER.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Views of layout_refresh_footer (spinner, loading text and end marker), which
     * onBindViewHolder shows or hides.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        FootViewHolder(View view) {
            super(view);
            pbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
            tvLoading = (TextView) view.findViewById(R.id.tv_loading);
            llEnd = (LinearLayout) view.findViewById(R.id.ll_end);
        }
    }

    //設置loadingFooter的狀態
    public void setLoadState(int state) {
        // notifyDataSetChanged rebinds every row, not just the footer, so the row listeners are
        // set again too.
        loadState = state;
        notifyDataSetChanged();
    }

    //添加Item點擊的事件
    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }

    /**
     * Keeps a single listener. A later call replaces it, and passing null turns row taps off.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
