package com.meldanor.speedgo.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.bean.QuestionBean;

import java.util.List;

/**
 * The inquiry list of the home screen: the same rows, footer and click listener as
 * QuestionAdapter. Its rows carry only id, title and date, so they show as what they open as
 * (MainFragment): unanswered inquiries of market "ss".
 */
public class QuestionAdapter2 extends QuestionAdapter {

    private final List<QuestionBean> rows;

    public QuestionAdapter2(List<QuestionBean> mDatas, Context context) {
        super(mDatas, context);
        rows = mDatas;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < rows.size()) {
            QuestionBean bean = rows.get(position);
            if (bean.getAnswered() == null) {
                bean.setAnswered("N");
            }
            if (bean.getMarket() == null) {
                bean.setMarket("ss");
            }
        }
        super.onBindViewHolder(holder, position);
    }

    public interface OnItemClickListener extends QuestionAdapter.OnItemClickListener {
    }
}
