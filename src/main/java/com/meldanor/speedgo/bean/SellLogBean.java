/*
 * Carries one sales-log entry: a market, a search date, a shipping count and an order price, all
 * kept as strings. Plain getter and setter pairs expose them, with no parsing or validation.
 */
package com.meldanor.speedgo.bean;

import java.io.Serializable;

public class SellLogBean implements Serializable {

    String market;
    String searchDate;
    /**
     * Count and price are text, so totals across entries need parsing by the reader.
     */
    String shippingCount;
    String orderPrice;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }

    public String getShippingCount() {
        return shippingCount;
    }

    public void setShippingCount(String shippingCount) {
        this.shippingCount = shippingCount;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

}
