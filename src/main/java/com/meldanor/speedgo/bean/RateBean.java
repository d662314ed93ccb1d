package com.meldanor.speedgo.bean;

/**
 * Result of one product in a price (rate) or restock update run; status is "Y" or "N".
 */
public class RateBean {
    String itemNo;
    String status;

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
}
