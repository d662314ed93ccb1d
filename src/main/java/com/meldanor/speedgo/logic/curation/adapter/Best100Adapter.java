/*
 * Binds each ranked group row: its one-based number, its name, and a nested vertical list of the
 * group's products shown by a fresh Best100ProductAdapter. Callbacks from the inner adapter's
 * listener are passed on through one optional outer listener, together with the outer row's holder
 * and position, so a caller gets both the group and the product involved. The lambda reads the
 * listener field when the callback runs, not when the row is bound, so a listener set after
 * binding still receives callbacks.
 */
package com.meldanor.speedgo.logic.curation.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.adapter.PaginationAdapter;
import com.meldanor.speedgo.logic.curation.bean.Best100Bean;

public class Best100Adapter extends PaginationAdapter<Best100Bean> {

    /**
     * Null until setOnInitBindItemViewListner is called; while it is null, callbacks from the
     * inner adapters are dropped.
     */
    OnInitBindItemViewListner onInitBindItemViewListner;

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View root, int viewType) {
        return new ViewHolder(root);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        Best100Bean bean = getItem(position);

        ViewHolder holder = (ViewHolder) viewHolder;

        // The rank is one-based from the adapter position, so the row at position 0 shows 1.
        holder.text_view_no.setText(String.valueOf(position + 1));
        holder.text_view_itemName.setText(bean.getItemName());

        // A new inner adapter and layout manager are built on every bind, so a recycled row never
        // keeps the previous group's products or listener.
        Best100ProductAdapter adapter = new Best100ProductAdapter(bean.getProducts());
        adapter.setOnInitBindItemViewListner((baseHolder, pos) -> {

            if (onInitBindItemViewListner != null) {
                // The outer row's holder and position come first, then the inner product's holder
                // and position.
                onInitBindItemViewListner.onInitBindItemViewListner(viewHolder, position, baseHolder, pos);
            }
        });

        holder.recycler_view.setLayoutManager(new LinearLayoutManager(currContext));
        holder.recycler_view.setAdapter(adapter);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView text_view_no;
        public TextView text_view_itemName;
        public RelativeLayout rl_more;
        public LinearLayout ll_more;
        public RecyclerView recycler_view;

        public ViewHolder(View root) {
            super(root);

            text_view_no = root.findViewById(R.id.text_view_no);
            text_view_itemName = root.findViewById(R.id.text_view_itemName);
            rl_more = root.findViewById(R.id.rl_more);
            ll_more = root.findViewById(R.id.ll_more);
            recycler_view = root.findViewById(R.id.recycler_view);
        }
    }

    public void setOnInitBindItemViewListner(OnInitBindItemViewListner onInitBindItemViewListner) {
        this.onInitBindItemViewListner = onInitBindItemViewListner;
    }

    public interface OnInitBindItemViewListner {

        void onInitBindItemViewListner(RecyclerView.ViewHolder viewHolder, int position, RecyclerView.ViewHolder baseHolder, int pos);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_best100_2;
    }
}
