package com.meldanor.speedgo.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.bean.CurationBest100Bean;

import java.util.ArrayList;

/**
 * Best100 groups of one market tab: the rows and loading footer of Best100Adapter, each numbered
 * by its position and listing its products with Best100ProductAdapter2, whose "more" searches the
 * group's keyword.
 */
public class Best100Adapter2 extends Best100Adapter {

    private ArrayList<CurationBest100Bean> datas;
    private Context mContext;

    public Best100Adapter2(ArrayList<CurationBest100Bean> data, Context context) {
        super(data, context, null);
        this.datas = data;
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) holder;
            itemHolder.text_view_no.setText(String.valueOf(position + 1));

            Best100ProductAdapter2 pAdapter = new Best100ProductAdapter2(datas.get(position).getProducts(), mContext, position);
            pAdapter.curationBest100Bean = datas.get(position);
            itemHolder.recycler_view.setAdapter(pAdapter);
        }
    }
}
