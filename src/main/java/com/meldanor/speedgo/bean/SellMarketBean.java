/*
 * Holds one order's market, order date, market and domeme prices, quantity, mazin and rate, all as
 * strings.
 */
package com.meldanor.speedgo.bean;

/**
 * Sales of one order per market in the chart screen: prices, quantity, margin and rate.
 */
public class SellMarketBean {
    /**
     * Numbers are kept as the text given, so arithmetic on prices, quantity or mazin must parse
     * them first and handle null.
     */
    String market;
    String orderDate;
    String marketPrice;
    String domemePrice;
    String quantity;
    String mazin;
    String rate;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    /**
     * orderDate has a setter but no getter.
     */
    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getDomemePrice() {
        return domemePrice;
    }

    public void setDomemePrice(String domemePrice) {
        this.domemePrice = domemePrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getMazin() {
        return mazin;
    }

    public void setMazin(String mazin) {
        this.mazin = mazin;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
