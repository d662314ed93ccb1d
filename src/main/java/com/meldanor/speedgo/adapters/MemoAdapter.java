/*
 * Lists memo beans with their add time and contents, each row carrying a delete button. A tap on
 * the button looks up the row's current index and passes the bean and that index to
 * OrderMemosActivity.memoDelete, so the adapter must be built with that activity as its Context.
 * remove and add change the shared list and notify the single affected row.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.OrderMemosActivity;
import com.meldanor.speedgo.bean.MemoBean;

import java.util.List;

public class MemoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Constants _constants = Constants.getInstance();

    /**
     * Held by reference; a null list makes getItemCount return 0.
     */
    private List<MemoBean> datas;
    private LayoutInflater mLiLayoutInflater;
    private Context mContext;

    public MemoAdapter(List<MemoBean> data, Context context) {
        this.datas = data;
        this.mContext = context;
        this.mLiLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Row holder for item_memo; the delete button is the only view that gets a listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageButton image_button_delete;

        TextView text_view_date;
        TextView text_view_content;

        public ViewHolder(View view) {

            super(view);

            text_view_date = (TextView) view.findViewById(R.id.text_view_date);
            text_view_content = (TextView) view.findViewById(R.id.text_view_content);
            image_button_delete = (ImageButton) view.findViewById(R.id.image_button_delete);
        }
    }

    public class ViewHolderImage extends RecyclerView.ViewHolder {

        public ViewHolderImage(View view) {
            super(view);

        }
    }
    /**
     * Every position reports type 0, so each row is built as ViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View view = mLiLayoutInflater.inflate(R.layout.item_memo, parent, false);

            return new ViewHolder(view);
        } else {
            View view = mLiLayoutInflater.inflate(R.layout.item_memo, parent, false);

            return new ViewHolderImage(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == 0) {
            ((ViewHolder) viewHolder).text_view_date.setText(datas.get(position).getAddtime());
            ((ViewHolder) viewHolder).text_view_content.setText(datas.get(position).getContents());

            // The index is read from the holder when tapped. The checks below ignore taps whose
            // index is unknown or has fallen past the end of the list.
            ((ViewHolder) viewHolder).image_button_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean and the index come from the same read, so memoDelete receives the
                    // row that was tapped. The cast throws ClassCastException when mContext is not
                    // an OrderMemosActivity.
                    int finalPosition = viewHolder.getAdapterPosition();
                    if (finalPosition != RecyclerView.NO_POSITION && datas.size() > finalPosition) {
                        ((OrderMemosActivity) mContext).memoDelete(datas.get(finalPosition), finalPosition);
                    }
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
     * Expects an index valid for the current list, such as the one memoDelete received; any other
     * index throws from List.remove.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Inserts at position, shifting later memos down by one, and notifies only the new row.
     */
    public void add(MemoBean bean, int position) {
        datas.add(position, bean);
        notifyItemInserted(position);
    }
}
