package com.meldanor.speedgo.logic.curation.adapter;

import android.content.Context;

import com.meldanor.speedgo.logic.products.adapter.ProductAdapter;

public class EventProductsAdapter extends ProductAdapter {

    public EventProductsAdapter(Context context) {
        super(context);
    }
}
