/*
 * Holds one analysis result: an image URL, four grouped sub-results, a search trend with its
 * description, and several string lists. Everything is plain get/set with no checks, so any field
 * can be null until it is assigned. The outer class and each nested bean implement Serializable,
 * so an instance can be serialized whole, provided the List fields hold serializable list
 * implementations at runtime.
 */
package com.meldanor.speedgo.logic.products.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Nested bean types are static classes, so they can be created and deserialized without an outer
 * instance.
 */
public class AnalyzeBean implements Serializable {
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Declared after its accessors, but it is an ordinary private field like the rest.
     */
    private String imageUrl;


    /**
     * Each sub-bean below is a separate object, and a getter returns the shared reference rather
     * than a copy.
     */
    private ClkCntBean clkCnt;
    private EvalKeywordBean evalKeyword;
    private EvalPriceBean evalPrice;
    private MarketSizeBean marketSize;
    private SearchTrendBean searchTrend;
    /**
     * Free text kept alongside searchTrend, with nothing here linking the two.
     */
    private String searchTrendDesc;
    /**
     * The four lists are stored by reference and never copied, so changes made by a caller through
     * a getter affect this object.
     */
    private List<String> relKeyword;
    private List<String> rankMenu;
    private List<String> rankMainText;
    private List<String> rankBid;

    public ClkCntBean getClkCnt() {
        return clkCnt;
    }

    public void setClkCnt(ClkCntBean clkCnt) {
        this.clkCnt = clkCnt;
    }

    public EvalKeywordBean getEvalKeyword() {
        return evalKeyword;
    }

    public void setEvalKeyword(EvalKeywordBean evalKeyword) {
        this.evalKeyword = evalKeyword;
    }

    public EvalPriceBean getEvalPrice() {
        return evalPrice;
    }

    public void setEvalPrice(EvalPriceBean evalPrice) {
        this.evalPrice = evalPrice;
    }

    public MarketSizeBean getMarketSize() {
        return marketSize;
    }

    public void setMarketSize(MarketSizeBean marketSize) {
        this.marketSize = marketSize;
    }

    public SearchTrendBean getSearchTrend() {
        return searchTrend;
    }

    public void setSearchTrend(SearchTrendBean searchTrend) {
        this.searchTrend = searchTrend;
    }

    public String getSearchTrendDesc() {
        return searchTrendDesc;
    }

    public void setSearchTrendDesc(String searchTrendDesc) {
        this.searchTrendDesc = searchTrendDesc;
    }

    public List<String> getRelKeyword() {
        return relKeyword;
    }

    public void setRelKeyword(List<String> relKeyword) {
        this.relKeyword = relKeyword;
    }

    public List<String> getRankMenu() {
        return rankMenu;
    }

    public void setRankMenu(List<String> rankMenu) {
        this.rankMenu = rankMenu;
    }

    public List<String> getRankMainText() {
        return rankMainText;
    }

    public void setRankMainText(List<String> rankMainText) {
        this.rankMainText = rankMainText;
    }

    public List<String> getRankBid() {
        return rankBid;
    }

    public void setRankBid(List<String> rankBid) {
        this.rankBid = rankBid;
    }

    /**
     * Counts are primitive ints, so they read 0 rather than null when never set.
     */
    public static class ClkCntBean implements Serializable {

        private int device;
        private int gender;
        /**
         * The element type is left open, so readers must cast each element themselves.
         */
        private List<?> age;

        public int getDevice() {
            return device;
        }

        public void setDevice(int device) {
            this.device = device;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public List<?> getAge() {
            return age;
        }

        public void setAge(List<?> age) {
            this.age = age;
        }
    }

    /**
     * Only comp is numeric (a double defaulting to 0.0). The three counts are strings and must be
     * parsed by whoever uses them.
     */
    public static class EvalKeywordBean implements Serializable {

        private String searchCnt;
        private String prodCnt;
        private double comp;
        private String realCompCnt;

        public String getSearchCnt() {
            return searchCnt;
        }

        public void setSearchCnt(String searchCnt) {
            this.searchCnt = searchCnt;
        }

        public String getProdCnt() {
            return prodCnt;
        }

        public void setProdCnt(String prodCnt) {
            this.prodCnt = prodCnt;
        }

        public double getComp() {
            return comp;
        }

        public void setComp(double comp) {
            this.comp = comp;
        }

        public String getRealCompCnt() {
            return realCompCnt;
        }

        public void setRealCompCnt(String realCompCnt) {
            this.realCompCnt = realCompCnt;
        }
    }

    /**
     * All four price figures are kept as strings, so any arithmetic needs parsing first.
     */
    public static class EvalPriceBean implements Serializable {

        private String prodAvg;
        private String prodAvgTop;
        private String bid;
        private String bidTop;

        public String getProdAvg() {
            return prodAvg;
        }

        public void setProdAvg(String prodAvg) {
            this.prodAvg = prodAvg;
        }

        public String getProdAvgTop() {
            return prodAvgTop;
        }

        public void setProdAvgTop(String prodAvgTop) {
            this.prodAvgTop = prodAvgTop;
        }

        public String getBidTop() {
            return bidTop;
        }

        public void setBidTop(String bidTop) {
            this.bidTop = bidTop;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }
    }

    /**
     * Month and amount fields are strings with no format enforced.
     */
    public static class MarketSizeBean implements Serializable {

        private String purchaseSum;
        private String totPurchaseAmt;
        private String highMonth;
        private String lowMonth;

        public String getPurchaseSum() {
            return purchaseSum;
        }

        public void setPurchaseSum(String purchaseSum) {
            this.purchaseSum = purchaseSum;
        }

        public String getTotPurchaseAmt() {
            return totPurchaseAmt;
        }

        public void setTotPurchaseAmt(String totPurchaseAmt) {
            this.totPurchaseAmt = totPurchaseAmt;
        }

        public String getHighMonth() {
            return highMonth;
        }

        public void setHighMonth(String highMonth) {
            this.highMonth = highMonth;
        }

        public String getLowMonth() {
            return lowMonth;
        }

        public void setLowMonth(String lowMonth) {
            this.lowMonth = lowMonth;
        }
    }

    /**
     * keys and values are set independently, and nothing here requires the two lists to have equal
     * length.
     */
    public static class SearchTrendBean implements Serializable {
        private List<String> keys;
        private List<String> values;

        public List<String> getKeys() {
            return keys;
        }

        public void setKeys(List<String> keys) {
            this.keys = keys;
        }

        public List<String> getValues() {
            return values;
        }

        public void setValues(List<String> values) {
            this.values = values;
        }
    }
}
