/*
 * Configures the market page for the "onchannel" type on top of MarketBase. It supplies the market
 * type, its list adapter, its layout, the field checks for a bind entry and a maximum count of 1.
 * Once views are ready it links the notice text to an in-app web page and then calls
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
import com.meldanor.speedgo.logic.market_partner.adapter.OnchannelAdapter;

public class OnchannelFragment extends MarketBase {
    OnchannelAdapter adapter = new OnchannelAdapter();

    public OnchannelFragment() {
        super();
    }
    @Override
    public void initViews(View view) {
        // 회원가입 방법 클릭
        text_view_notice.setOnClickListener(clickedView -> {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("title", "회원가입방법");
            intent.putExtra("url", "https://partner-api.example/domemeJoinGuide?type=" + maket_type);
            startActivity(intent);
        });

        getPartner(true);
    }

    @Override
    public String getMaketType() {
        return "onchannel";
    }

    @Override
    public MarketAdapterBase getAdapter() {
        return adapter;
    }

    @Override
    public boolean checkFields(MarketBindBean bean) {
        // The ID is checked before the API key, so only the first empty field's alert is shown;
        // the method returns true only when both are non-empty.
        String id = bean.getId();
        if (TextUtils.isEmpty(id)) {
            alertDialog.alert("아이디를 입력하세요");
            return false;
        }
        String pwd = bean.getApi_key();
        if (TextUtils.isEmpty(pwd)) {
            alertDialog.alert("Api Key를 입력하세요");
            return false;
        }
        return true;
    }

    @Override
    public int getLayoutId(){
        return R.layout.fragment_market_on_channel;
    }

    @Override
    public int getMaxCount() {
        return 1;
    }
}
