/*
 * Shows a ranked list of keyword strings, numbering each row from 1 and giving the first three
 * ranks their own badge drawable. Tapping a row's rl_item opens ProductsActivity for that keyword
 * and then closes the keyword popup held by MainActivity's curation fragment, so the Context must
 * be a MainActivity. A separate OnItemClickListener, registered through SetOnItemClickListener, is
 * called from the holder's own click handler on the whole item view.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.MainActivity;
import com.meldanor.speedgo.activities.ProductsActivity;

import java.util.List;

public class MdKeywordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Constants _constants = Constants.getInstance();

    private List<String> datas;
    private LayoutInflater mLiLayoutInflater;
    private Context mContext;

    public MdKeywordAdapter(List<String> data, Context context) {
        this.datas = data;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * The holder registers itself as the item view's click listener in its constructor and reads
     * the listener field only at tap time, so a listener set after the rows exist still takes
     * effect.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView text_view_no;
        TextView text_view_keywd;
        RelativeLayout rl_item;


        public ViewHolder(View view) {
            super(view);

            text_view_no = (TextView) view.findViewById(R.id.text_view_no);
            text_view_keywd = (TextView) view.findViewById(R.id.text_view_keywd);
            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);

            //리스너 객체 생성 및 전달
            view.setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {

            // With no registered listener, taps reaching the item view do nothing here.
            if (mItemClickListener != null) {

                mItemClickListener.onItemClick(v, getPosition());

            }
        }
    }

    public class ViewHolderImage extends RecyclerView.ViewHolder {

        public ViewHolderImage(View view) {
            super(view);

        }
    }
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View view = mLiLayoutInflater.inflate(R.layout.item_md_keyword2, parent, false);

            return new ViewHolder(view);
        } else {
            View view = mLiLayoutInflater.inflate(R.layout.item_md_keyword2, parent, false);

            return new ViewHolderImage(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder.getItemViewType() == 0) {
            // Positions 0 to 2 are the top three ranks. Every other row sets the second drawable
            // explicitly, so a recycled top-three holder does not keep the first one. Position 4,
            // for example, shows "5" on the 14305f oval.
            if(position == 0 || position == 1 || position == 2) {
                ((ViewHolder) viewHolder).text_view_no.setBackgroundResource(R.drawable.shape_195fe3_oval);
            } else {
                ((ViewHolder) viewHolder).text_view_no.setBackgroundResource(R.drawable.shape_14305f_oval);
            }
            ((ViewHolder) viewHolder).text_view_no.setText(String.valueOf(position + 1));
            ((ViewHolder) viewHolder).text_view_keywd.setText(datas.get(position));

            ((ViewHolder)viewHolder).rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row is being removed or the data changed before a new
                    // layout pass; the tap is dropped then.
                    int currentPosition = viewHolder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(mContext, ProductsActivity.class);
                    // Uses the row's current adapter position, and sends the keyword as
                    // the "itemName" extra.
                    intent.putExtra("itemName", datas.get(currentPosition));
                    // The activity is started before the popup is dismissed. The cast throws
                    // ClassCastException if the adapter was built with any other Context, and
                    // curationFragment and pwMdKeyword must be non-null by then.
                    mContext.startActivity(intent);
                    ((MainActivity)mContext).curationFragment.pwMdKeyword.dismiss();
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        if (datas == null) {
            return 0;
        } else {
            return datas.size();
        }
    }

    /**
     * Drops one keyword and notifies only that row; later ranks shift up, but their numbers change
     * only when those rows are rebound.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Inserts at position, which may be 0 to size, and notifies only the new row.
     */
    public void add(String bean, int position) {
        datas.add(position, bean);
        notifyItemInserted(position);
    }

    //리스너 객체를 전달하는 메서드
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {

        // Replaces any earlier listener; passing null turns off the holder-level callback.
        this.mItemClickListener = mItemClickListener;
    }

    //리스너 객체 참조를 저장하는 변수
    private OnItemClickListener mItemClickListener;


    //리스너 인터페이스
    public interface OnItemClickListener {

        /**
         * position is the holder's position at tap time, counted from 0.
         */
        void onItemClick(View v, int position);

    }
}
