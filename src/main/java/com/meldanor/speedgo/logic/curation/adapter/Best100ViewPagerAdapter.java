/*
 * Reuses Best100Adapter's view holder and listener forwarding, but numbers rows from each bean's
 * own position string and nests Best100ProductViewPagerAdapter rows inside the item_best100
 * layout.
 */
package com.meldanor.speedgo.logic.curation.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.logic.curation.bean.Best100Bean;

public class Best100ViewPagerAdapter extends Best100Adapter {

    /**
     * Replaces the parent's bind entirely rather than calling super, so a change to
     * Best100Adapter's bind must be repeated here.
     */
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        Best100Bean bean = getItem(position);

        Best100Adapter.ViewHolder holder = (Best100Adapter.ViewHolder) viewHolder;

        // getPosition must hold a base-ten integer, or parseInt throws NumberFormatException; for
        // example "4" shows 5.
        holder.text_view_no.setText(Integer.parseInt(bean.getPosition()) + 1 + "");
        holder.text_view_itemName.setText(bean.getItemName());

        Best100ProductViewPagerAdapter adapter = new Best100ProductViewPagerAdapter(bean.getProducts());

        adapter.setOnInitBindItemViewListner((baseHolder, pos) -> {

            if (onInitBindItemViewListner != null) {
                onInitBindItemViewListner.onInitBindItemViewListner(viewHolder, position, baseHolder, pos);
            }
        });

        holder.recycler_view.setLayoutManager(new LinearLayoutManager(currContext));
        holder.recycler_view.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_best100;
    }
}
