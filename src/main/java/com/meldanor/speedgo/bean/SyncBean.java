package com.meldanor.speedgo.bean;

/**
 * Result of one product in a market sync run: the market's product id and "Y" or "N".
 */
public class SyncBean {
    String status;
    String itemNo;
    String productId;
    String market;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setMarket(String market) {
        this.market = market;
    }
}
