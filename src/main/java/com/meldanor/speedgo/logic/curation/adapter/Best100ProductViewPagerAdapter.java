/*
 * Binds product rows exactly as Best100ProductAdapter does; it differs only in returning
 * item_best100_product as its layout.
 */
package com.meldanor.speedgo.logic.curation.adapter;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.base.bean.MyProductBean;

import java.util.List;

public class Best100ProductViewPagerAdapter extends Best100ProductAdapter {

    public Best100ProductViewPagerAdapter(List<MyProductBean> data) {
        super(data);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_best100_product;
    }
}
