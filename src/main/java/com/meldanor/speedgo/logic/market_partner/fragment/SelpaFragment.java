/*
 * Configures the market page for the "selpa" type on top of MarketBase. It provides the type key,
 * a SelpaAdapter, its layout, a field check and a maximum count of 1. In initViews it makes the
 * notice text open WebViewActivity with a title and a guide URL built from maket_type, then calls
 * getPartner(true).
 */
package com.meldanor.speedgo.logic.market_partner.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.activities.WebViewActivity;
import com.meldanor.speedgo.bean.MarketBindBean;
import com.meldanor.speedgo.logic.market_partner.adapter.MarketAdapterBase;
import com.meldanor.speedgo.logic.market_partner.adapter.SelpaAdapter;

public class SelpaFragment extends MarketBase{
    SelpaAdapter adapter = new SelpaAdapter();

    public SelpaFragment() {
        super();
    }

    @Override
    public void initViews(View view){
        // API KEY 발급 방법 클릭
        text_view_notice.setOnClickListener(clickedView -> {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("title", "셀파APIKEY발급방법");
            intent.putExtra("url", "https://partner-api.example/domemeJoinGuide?type=" + maket_type);
            startActivity(intent);
        });

        getPartner(true);
    }

    @Override
    public String getMaketType() {
        return "selpa";
    }

    @Override
    public MarketAdapterBase getAdapter() {
        return adapter;
    }
    @Override
    public boolean checkFields(MarketBindBean bean){
        // The ID and the API key must both be non-empty. The check stops at the first empty one,
        // shows its alert and returns false.
        String id = bean.getId();
        if(TextUtils.isEmpty(id)){
            alertDialog.alert("아이디를 입력하세요");
            return false;
        }
        String pwd = bean.getApi_key();
        if(TextUtils.isEmpty(pwd)){
            alertDialog.alert("Api Key를 입력하세요");
            return false;
        }
        return true;
    }

    @Override
    public int getLayoutId(){
        return R.layout.fragment_market_selpa;
    }

    @Override
    public int getMaxCount() {
        return 1;
    }
}
