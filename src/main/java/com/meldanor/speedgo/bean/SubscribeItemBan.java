/*
 * Holds one subscription payment record and adds display helpers: a masked order number, a label
 * for the plan type, and thousands-grouped price strings. Raw values go in through setters, and
 * several getters return formatted text derived from them.
 */
package com.meldanor.speedgo.bean;

import java.io.Serializable;

public class SubscribeItemBan implements Serializable {

    private String pay_order_no;
    private String pay_type;
    private String pay_os;
    private String pay_id;
    private String startDate;
    private String endDate;
    private double price;
    private double og_price;
    private double hr_price;

    public String getPay_order_no() {
        return pay_order_no;
    }

    /**
     * Keeps all but the last ten characters and appends ten asterisks, so "ORD1234567890123" (16
     * characters) becomes "ORD123**********". A value shorter than ten characters makes substring
     * throw StringIndexOutOfBoundsException, and a null value throws NullPointerException.
     */
    public String getPay_order_no_string() {
        return pay_order_no.substring(0, this.pay_order_no.length() - 10) + "**********";
    }

    public void setPay_order_no(String pay_order_no) {
        this.pay_order_no = pay_order_no;
    }

    public String getPay_type() {
        // Returns a label, not the stored code. The three known plan codes map to their
        // month-count labels, any other value yields an empty string, and a null pay_type throws
        // NullPointerException from the switch. This getter therefore never returns what
        // setPay_type stored.
        switch (pay_type) {
            case "account1subscribe1":
                return "1개월 구독";
            case "account3subscribe1":
                return "3개월 구독";
            case "account5subscribe1":
                return "5개월 구독";
            default:
                return "";
        }
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_os() {
        return pay_os;
    }

    public void setPay_os(String pay_os) {
        this.pay_os = pay_os;
    }

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceStr() {
        // "%,.0f" groups thousands with the default locale's separator and rounds to a whole
        // number, so 12345.6 becomes "12,346" in an English locale. The og_price and hr_price
        // strings use the same format.
        return String.format("%,.0f", price);
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getOg_price() {
        return og_price;
    }

    public String getOg_priceStr() {
        return String.format("%,.0f", og_price);
    }

    public void setOg_price(double og_price) {
        this.og_price = og_price;
    }

    public double getHr_price() {
        return hr_price;
    }

    public String getHr_priceStr() {
        return String.format("%,.0f", hr_price);
    }

    public void setHr_price(double hr_price) {
        this.hr_price = hr_price;
    }
}
