package com.meldanor.speedgo.adapters;

import android.content.Context;

import com.meldanor.speedgo.bean.QuestionBean;

import java.util.List;

/**
 * The inquiry list of the home screen: the same rows, footer and click listener as
 * QuestionAdapter.
 */
public class QuestionAdapter2 extends QuestionAdapter {

    public QuestionAdapter2(List<QuestionBean> mDatas, Context context) {
        super(mDatas, context);
    }

    public interface OnItemClickListener extends QuestionAdapter.OnItemClickListener {
    }
}
