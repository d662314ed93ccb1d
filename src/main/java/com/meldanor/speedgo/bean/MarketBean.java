/*
 * Describes one selling market by code, display name, list position and logo drawable, and builds
 * logo views for it. getAllMarketList is where the eight markets are defined, and getAllMarketMap
 * indexes them by code. The code-based lookups read the map held by SpeedgoApplication instead.
 * The code-and-template constructors fill logoResId through that same lookup, so an unknown code
 * leaves it at 0.
 */
package com.meldanor.speedgo.bean;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.SpeedgoApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarketBean implements Serializable {
    /**
     * Strings start as "" rather than null, so a bean made by the no-argument constructor can be
     * shown or compared without a null check.
     */
    public String id = "";
    public String templateNo = "";
    public String code = "";
    public String name = "";
    public String sstore = "";
    public String random_txt = "";
    public int position = 0;
    public int logoResId = 0;

    public MarketBean() {
    }

    /**
     * 获取 用于显示的 MarketBean[]
     *
     * @return List<MarketBean>
     */
    public static List<MarketBean> getAllMarketList() {
        // Each call builds a new list of new objects, so changing a returned bean never alters
        // later calls; positions run from 1 to 8 in list order.
        List<MarketBean> marketBeanList = new ArrayList<>();

        MarketBean ss = new MarketBean();
        ss.code = "ss";
        ss.name = "스마트스토어";
        ss.position = 1;
        ss.logoResId = R.drawable.log_1;
        marketBeanList.add(ss);


        MarketBean cp = new MarketBean();
        cp.code = "cp";
        cp.name = "쿠팡";
        cp.position = 2;
        cp.logoResId = R.drawable.log_2;
        marketBeanList.add(cp);


        MarketBean es = new MarketBean();
        es.code = "es";
        es.name = "11번가";
        es.position = 3;
        es.logoResId = R.drawable.log_3;
        marketBeanList.add(es);


        MarketBean lo = new MarketBean();
        lo.code = "lo";
        lo.name = "롯데ON";
        lo.position = 4;
        lo.logoResId = R.drawable.log_5;
        marketBeanList.add(lo);

        MarketBean wmp = new MarketBean();
        wmp.code = "wmp";
        wmp.name = "위메프";
        wmp.position = 5;
        wmp.logoResId = R.drawable.log_6;
        marketBeanList.add(wmp);

        MarketBean iac = new MarketBean();
        iac.code = "iac";
        iac.name = "옥션";
        iac.position = 6;
        iac.logoResId = R.drawable.log_7;
        marketBeanList.add(iac);

        MarketBean gmkt = new MarketBean();
        gmkt.code = "gmkt";
        gmkt.name = "G마켓";
        gmkt.position = 7;
        gmkt.logoResId = R.drawable.log_8;
        marketBeanList.add(gmkt);

        MarketBean itp = new MarketBean();
        itp.code = "itp";
        itp.name = "인터파크쇼핑";
        itp.position = 8;
        itp.logoResId = R.drawable.log_10;
        marketBeanList.add(itp);

        return marketBeanList;
    }

    /**
     * 获取 按 code 索引的 MarketBean
     *
     * @return HashMap<String, MarketBean>
     */
    public static HashMap<String, MarketBean> getAllMarketMap() {
        HashMap<String, MarketBean> marketBeanMap = new HashMap<>();

        for (MarketBean marketBean : MarketBean.getAllMarketList()) {
            // Keyed by code; if two entries shared a code, the later one would replace the
            // earlier.
            marketBeanMap.put(marketBean.code, marketBean);
        }

        return marketBeanMap;
    }

    public static int getMarketLogoResIdForCode(String code) {

        int logoResId = 0;

        // A null or empty code, or a code missing from the application map, returns 0.
        if (!TextUtils.isEmpty(code)) {
            HashMap<String, MarketBean> allMarketMap = SpeedgoApplication.getMarketMap();
            MarketBean marketBean = allMarketMap.get(code);
            if (marketBean != null) {
                logoResId = marketBean.logoResId;
            }
        }

        return logoResId;
    }

    public static String getMarketNameForCode(String code) {

        // Returns "" for a null, empty or unknown code.
        String marketName = "";

        if (!TextUtils.isEmpty(code)) {
            HashMap<String, MarketBean> allMarketMap = SpeedgoApplication.getMarketMap();
            MarketBean marketBean = allMarketMap.get(code);
            if (marketBean != null) {
                marketName = marketBean.name;
            }
        }

        return marketName;
    }


    public MarketBean(String code, String templateNo) {
        this.templateNo = templateNo;
        this.code = code;
        // Derived from code alone; templateNo plays no part in choosing the logo.
        this.logoResId = this.getMarketLogoResId();
    }

    public MarketBean(String code, String templateNo, String sstore) {
        this.templateNo = templateNo;
        this.code = code;
        this.sstore = sstore;
        this.logoResId = this.getMarketLogoResId();
    }


    public int getMarketLogoResId() {
        return getMarketLogoResIdForCode(this.code);
    }


    public ImageView ceateMarketLogoImageView(Context context, int logo_w, int left) {
        // Square logo of logo_w dp with only a left margin; the top, right and bottom margins are
        // 0.
        return ceateMarketLogoImageView(context, logo_w, logo_w, left, 0, 0, 0);
    }


    public ImageView ceateMarketLogoImageView(Context context, int logo_w, int logo_h, int marginLeftDp, int marginTopDp, int marginRightDp, int marginBottomDp) {
        ImageView imageView = new ImageView(context);

        // Sizes and margins arrive in dp and are converted by screen density with truncation: at
        // density 2.625 a 30 dp width gives (int) 78.75 = 78 px.
        final float scale = context.getResources().getDisplayMetrics().density;

        int logo_w_px = (int) (logo_w * scale);
        int logo_h_px = (int) (logo_h * scale);

        int marginLeftPx = (int) (marginLeftDp * scale);
        int marginRightPx = (int) (marginRightDp * scale);
        int marginTopPx = (int) (marginTopDp * scale);
        int marginBottomPx = (int) (marginBottomDp * scale);


        // LinearLayout.LayoutParams fits a LinearLayout parent; a parent of another type would
        // need its own params class.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(logo_w_px, logo_h_px);
        params.setMargins(marginLeftPx, marginTopPx, marginRightPx, marginBottomPx);
        imageView.setLayoutParams(params);
        // The tag holds the market code, so a caller can tell which market a logo view belongs to.
        imageView.setTag(this.code);
        imageView.setImageResource(this.getMarketLogoResId());

        return imageView;
    }


}
