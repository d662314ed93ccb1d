/*
 * Holds one partner's order figures as parsed by Gson. It carries a text count for each order
 * stage, the partner type and id, sale count and price kept as strings, and an int count. Because
 * the class has a no-argument constructor, keys missing from the JSON keep the initial values
 * below.
 */
package com.meldanor.speedgo.logic.home.bean;

import com.google.gson.annotations.SerializedName;

public class OrderStatusBean {

    /**
     * "new" is a Java keyword and cannot name a field, so the JSON key is mapped to newX.
     */
    @SerializedName("new")
    private String newX = "";
    private String payend = "";
    private String shipready = "";
    private String shiping = "";
    private String shipend = "";
    private String pnr_type = "";
    private String pnr_id = "";
    /**
     * Kept as text with "0" as the default. The adapter formats these through
     * PriceUtils.priceFormat and does no arithmetic on them.
     */
    private String sale_count = "0";
    private String sale_price = "0";
    /**
     * -1 marks "no count". HomeOrderStatusAdapter appends it to the name and passes it to the
     * image only when it is above 0.
     */
    private int count = -1;

    public String getSale_count() {
        return sale_count;
    }

    public void setSale_count(String sale_count) {
        this.sale_count = sale_count;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNewX() {
        return newX;
    }

    public void setNewX(String newX) {
        this.newX = newX;
    }

    public String getPayend() {
        return payend;
    }

    public void setPayend(String payend) {
        this.payend = payend;
    }

    public String getShipready() {
        return shipready;
    }

    public void setShipready(String shipready) {
        this.shipready = shipready;
    }

    public String getShiping() {
        return shiping;
    }

    public void setShiping(String shiping) {
        this.shiping = shiping;
    }

    public String getShipend() {
        return shipend;
    }

    public void setShipend(String shipend) {
        this.shipend = shipend;
    }

    public String getPnr_type() {
        return pnr_type;
    }

    public void setPnr_type(String pnr_type) {
        this.pnr_type = pnr_type;
    }

    public String getPnr_id() {
        return pnr_id;
    }

    public void setPnr_id(String pnr_id) {
        this.pnr_id = pnr_id;
    }
}
