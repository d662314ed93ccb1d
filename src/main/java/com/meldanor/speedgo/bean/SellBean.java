/*
 * Holds one product's sales line as text: row number, product number and name, and amount.
 */
package com.meldanor.speedgo.bean;

/**
 * Sales total of one product in the chart screen.
 */
public class SellBean {
    /**
     * no has a setter only. amount stays a String, so any sum needs parsing first.
     */
    String no;
    String itemNo;
    String itemName;
    String amount;

    public void setNo(String no) {
        this.no = no;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
