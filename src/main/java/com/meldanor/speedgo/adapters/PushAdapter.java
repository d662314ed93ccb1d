/*
 * Shows a list of Pushs records as rows with an unread marker and a checked marker, and turns a
 * tap into navigation. A tap marks the row read in memory, writes it through a Room PushDao and
 * rebinds the list. It then routes on the push type: it may return a result to PushsActivity and
 * finish it, start another activity, or finish PushsActivity alone. A long press toggles the row's
 * is_checked flag. When autoPushsFragment is set, the unread marker is hidden and taps stop before
 * anything is changed. The adapter works on the caller's list object directly, so add, remove and
 * the click handlers change the caller's data too.
 */
package com.meldanor.speedgo.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.NoticeViewActivity;
import com.meldanor.speedgo.activities.ProductsActivity;
import com.meldanor.speedgo.activities.PushsActivity;
import com.meldanor.speedgo.activities.UseQuestionViewActivity;
import com.meldanor.speedgo.logic.auto.fragment.AutoPushsFragment;
import com.meldanor.speedgo.roomdata.AppDatabase;
import com.meldanor.speedgo.roomdata.PushDao;
import com.meldanor.speedgo.roomdata.Pushs;

import java.util.List;

public class PushAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Constants _constants = Constants.getInstance();

    /**
     * The caller's list, kept by reference; add, remove, taps and long presses all change it in
     * place.
     */
    private List<Pushs> datas;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;
    private OnItemClickListener mItemClickListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Public switch read at both bind time and click time. While it is non-null, rows never show
     * the unread marker and taps do nothing after the position check.
     */
    public AutoPushsFragment autoPushsFragment;

    public AppDatabase db;
    PushDao pushDao;

    public PushAdapter(List<Pushs> mDatas, Context context) {

        this.datas = mDatas;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);

        // Each adapter instance builds its own Room database handle named "AppDatabase".
        // allowMainThreadQueries lets the pushDao.update call in the click handler run on the UI
        // thread without Room rejecting it.
        db = Room.databaseBuilder(context, AppDatabase.class, "AppDatabase").allowMainThreadQueries().build();

        pushDao = db.pushDao();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType always returns 0, so this branch produces a ViewHolder. Both branches
        // inflate the same item_push layout.
        if (viewType == 0) {
            final View view = mLiLayoutInflater.inflate(R.layout.item_push, parent, false);
            return new ViewHolder(view);
        } else {
            final View view = mLiLayoutInflater.inflate(R.layout.item_push, parent, false);
            return new ViewHolderImage(view);
        }
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Only holders of type 0 are bound; a holder of any other type would be left with whatever
        // its layout shows.
        if (holder.getItemViewType() == 0) {
            final ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.text_view_title.setText(datas.get(position).getTitle());
            viewHolder.text_view_content.setText(datas.get(position).getContent());
            viewHolder.text_view_date.setText(datas.get(position).getDate());

            // Both markers are set explicitly in each branch, so a recycled row never keeps the
            // state of the push it showed before.
            if (datas.get(position).isIs_read()) {
                viewHolder.view_is_read.setVisibility(View.GONE);
            } else {
                viewHolder.view_is_read.setVisibility(View.VISIBLE);
            }

            if (datas.get(position).is_checked) {
                viewHolder.view_checked.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view_checked.setVisibility(View.GONE);
            }

            // Runs after the read check and overrides it, so in auto mode the unread marker stays
            // hidden even for unread pushs.
            if (autoPushsFragment != null) {
                viewHolder.view_is_read.setVisibility(View.GONE);
            }

            // position is captured at bind time, hence the SuppressLint. The click reads the
            // holder's current position instead and returns early if the row is no longer shown.
            viewHolder.rl_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reads the position at click time. The row may have moved or been removed
                    // since it was bound, and the check below drops taps on rows that are no
                    // longer in the list.
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || datas.size() <= position) {
                        return;
                    }

                    // In auto mode the tap returns here: the push is not marked read and no
                    // navigation happens.
                    if (autoPushsFragment != null) {

                        return;
                    }

                    Pushs pushs = datas.get(position);
                    // The read flag is set and written to the database before routing. This way
                    // the change is kept even when PushsActivity finishes in the branches below.
                    pushs.setIs_read(true);

                    pushDao.update(pushs);

                    datas.get(position).setIs_read(true);
                    // Rebinds every row so the tapped row's unread marker disappears, since the
                    // bind code hides it once isIs_read is true.
                    notifyDataSetChanged();

                    // Routing by type. A null type throws NullPointerException here, and an
                    // unlisted type is only marked read.
                    // Result branches pass "type" back to the caller and finish PushsActivity.
                    // Most of them also pass "market".
                    if (pushs.getType().equals("order")) {

                        // Hands the push type and market back to whatever started PushsActivity
                        // for a result. mContext must be a PushsActivity here, or the cast throws
                        // ClassCastException.
                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        intent.putExtra("market", pushs.getMarket());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("notice")) {

                        // Opens the notice detail screen and passes the push's own id as "id".
                        // PushsActivity stays open underneath.
                        Intent intent = new Intent(mContext, NoticeViewActivity.class);
                        intent.putExtra("id", pushs.getId());
                        mContext.startActivity(intent);

                    } else if (pushs.getType().equals("renew")) {

                        // Opens the question view screen with the push id. As with notice,
                        // PushsActivity is not finished.
                        Intent intent = new Intent(mContext, UseQuestionViewActivity.class);
                        intent.putExtra("id", pushs.getId());
                        mContext.startActivity(intent);

                    } else if (pushs.getType().equals("main_soldout")) {

                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("main_reinven")) {

                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("main_price")) {

                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("main_no_order")) {

                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("mybox_send")) {

                        // This result carries only the type, with no market extra. The receiver
                        // must not expect "market" for this type, nor for the two types that
                        // follow.
                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);

                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("pnr_product_send")) {

                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);

                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("pall_product_send")) {

                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);

                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("products_send")) {

                        // FLAG_ACTIVITY_SINGLE_TOP reuses a ProductsActivity already at the top of
                        // the task instead of stacking a new one. PushsActivity is left running.
                        Intent intent = new Intent(mContext, ProductsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mContext.startActivity(intent);
                    } else if (pushs.getType().equals("send_list_update")) {

                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        intent.putExtra("market", pushs.getMarket());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("send_list_rate")) {

                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        intent.putExtra("market", pushs.getMarket());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("send_list_soldout")) {

                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        intent.putExtra("market", pushs.getMarket());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("send_list_delete")) {

                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        intent.putExtra("market", pushs.getMarket());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("stop_sell_list_soldout")) {

                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        intent.putExtra("market", pushs.getMarket());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("stop_sell_list_delete")) {

                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        intent.putExtra("market", pushs.getMarket());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("price_list_update")) {

                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        intent.putExtra("market", pushs.getMarket());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("price_list_soldout")) {

                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        intent.putExtra("market", pushs.getMarket());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("price_list_delete")) {

                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        intent.putExtra("market", pushs.getMarket());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("soldout_list_resum")) {

                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        intent.putExtra("market", pushs.getMarket());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("soldout_list_delete")) {

                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        intent.putExtra("market", pushs.getMarket());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("error_list_send")) {

                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        intent.putExtra("market", pushs.getMarket());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("error_list_delete")) {

                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        intent.putExtra("market", pushs.getMarket());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("send_list_sync")) {

                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        intent.putExtra("market", pushs.getMarket());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("stop_sell_list_sync")) {

                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        intent.putExtra("market", pushs.getMarket());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("price_list_sync")) {

                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        intent.putExtra("market", pushs.getMarket());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("sold_out_list_sync")) {

                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        intent.putExtra("market", pushs.getMarket());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("error_list_sync")) {

                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        intent.putExtra("market", pushs.getMarket());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((PushsActivity) mContext).finish();

                    } else if (pushs.getType().equals("question")) {

                        Intent intent = new Intent();
                        intent.putExtra("type", pushs.getType());
                        intent.putExtra("market", pushs.getMarket());
                        ((PushsActivity) mContext).setResult(Activity.RESULT_OK, intent);
                        ((PushsActivity) mContext).finish();

                    }
                }
            });

            // Long press toggles selection only; it does not mark read or navigate.
            viewHolder.rl_parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Uses the position captured when the row was bound, not the holder's current
                    // one. If the list has shrunk to that size or below, the press is consumed
                    // with no change.
                    if (datas.size() <= position) {
                        return true;
                    }

                    // The check marker's visibility mirrors is_checked, because bind sets one from
                    // the other. Toggling on visibility therefore flips the stored flag.
                    if (viewHolder.view_checked.getVisibility() == View.VISIBLE) {
                        datas.get(position).is_checked = false;
                        viewHolder.view_checked.setVisibility(View.GONE);
                    } else {
                        datas.get(position).is_checked = true;
                        viewHolder.view_checked.setVisibility(View.VISIBLE);
                    }

                    // Returning true consumes the press, so the short-click handler does not also
                    // fire for it.
                    notifyDataSetChanged();
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so a null list can be passed to the constructor without
        // breaking the count.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The only type used. ViewHolderImage is created only for a nonzero type.
        return 0;
    }

    /**
     * Callback contract for a long press with the row position. The adapter stores it through
     * setOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * position must be within 0 to size-1, or the list throws IndexOutOfBoundsException.
     * notifyItemRemoved animates just that row, and the rows after it shift up by one.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * position may range from 0 to size inclusive. Inserting at size appends, and the rows at or
     * after position shift down.
     */
    public void add(Pushs item, int position) {
        datas.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Caches the item_push views once per holder, so binding does not look them up again.
     * rl_parent is the row's click and long-press target.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView text_view_title;
        TextView text_view_content;
        TextView text_view_date;
        View view_is_read;
        View view_checked;
        RelativeLayout rl_parent;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text_view_title = itemView.findViewById(R.id.text_view_title);
            text_view_content = itemView.findViewById(R.id.text_view_content);
            text_view_date = itemView.findViewById(R.id.text_view_date);
            view_is_read = itemView.findViewById(R.id.view_is_read);
            view_checked = itemView.findViewById(R.id.view_checked);

            rl_parent = itemView.findViewById(R.id.rl_parent);
        }
    }

    /**
     * Holds no views; it only wraps the inflated row.
     */
    public class ViewHolderImage extends RecyclerView.ViewHolder {

        public ViewHolderImage(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * Stores the listener in onItemClickListener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
