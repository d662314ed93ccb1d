/*
 * Product list adapter that adds nothing to ProductAdapter except its own type.
 */
package com.meldanor.speedgo.logic.pnr_products.adapter;

import android.content.Context;

import com.meldanor.speedgo.logic.products.adapter.ProductAdapter;

public class PnrProductAdapter extends ProductAdapter {

    public PnrProductAdapter(Context context) {
        super(context);
    }
}
