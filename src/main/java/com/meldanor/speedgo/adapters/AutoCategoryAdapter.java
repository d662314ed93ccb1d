/*
 * Shows CategoryBean entries as radio buttons in a RecyclerView, with the single selection kept in
 * each bean's isSelected flag. A click marks only the clicked entry as selected, clears all the
 * others, and redraws every row so the buttons match the flags. getItemViewType always returns 0,
 * so every row uses ViewHolder. The list is held by reference, so selection changes are seen by
 * the caller.
 */
package com.meldanor.speedgo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.Constants;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.CategoryBean;

import java.util.List;

public class AutoCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Constants _constants = Constants.getInstance();
    private List<CategoryBean> datas;
    private Context mContext;
    private LayoutInflater mLiLayoutInflater;

    public AutoCategoryAdapter(List<CategoryBean> datas, Context context) {
        super();
        this.datas = datas;
        mContext = context;
        mLiLayoutInflater = LayoutInflater.from(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RadioButton rb_category;

        public ViewHolder(View itemView) {
            super(itemView);

            rb_category = (RadioButton) itemView.findViewById(R.id.rb_category);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_auto_category, parent, false));
        } else {
            return new ViewHolderImage(mLiLayoutInflater.inflate(R.layout.item_auto_category, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each bind reads isSelected again, so a recycled row shows the state of the bean it now
        // holds.
        if (holder.getItemViewType() == 0) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.rb_category.setText(datas.get(position).getCa_name());
            if (datas.get(position).isSelected) {
                viewHolder.rb_category.setChecked(true);
            } else {
                viewHolder.rb_category.setChecked(false);
            }

            viewHolder.rb_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current adapter position is read at click time. A row with no position
                    // or an index past the list returns without changing anything.
                    int clicked = viewHolder.getAdapterPosition();
                    if (clicked == RecyclerView.NO_POSITION || datas.size() <= clicked) {
                        return;
                    }

                    // 只保留被點擊的項目為選中狀態
                    for (int i = 0; i < datas.size(); i++) {
                        if (i == clicked) {
                            datas.get(i).isSelected = true;
                        } else {
                            datas.get(i).isSelected = false;
                        }
                    }

                    // A full refresh is needed because the row that was selected before may be
                    // anywhere in the list.
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here.
        return datas == null ? 0 : datas.size();
    }

    /**
     * 刪除指定位置的item
     */
    public void remove(int i) {
        // An index outside the list makes List.remove throw before any notify runs.
        datas.remove(i);
        notifyItemRemoved(i);
    }

    /**
     * 新增item、加一筆、要放入的的物件、要放入的點（position）
     */
    public void add(CategoryBean bean, int i) {
        // Valid values of i run from 0 to datas.size(); any other index makes List.add throw.
        datas.add(i, bean);
        //在指定位置插入數據的通知（動畫）
        notifyItemInserted(i);
    }

    public class ViewHolderImage extends RecyclerView.ViewHolder {
        public ViewHolderImage(View itemView) {
            super(itemView);
        }
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
