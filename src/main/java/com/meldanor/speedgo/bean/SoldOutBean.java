package com.meldanor.speedgo.bean;

/**
 * Result of one product in a sold-out run on a market; status is "Y" or "N".
 */
public class SoldOutBean {
    String itemNo;
    String status;
    String market;

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }
}
