/*
 * Holds one report, all as strings: its number, IPR number and category, received date, product
 * number, title and status.
 */
package com.meldanor.speedgo.bean;

/**
 * One intellectual-property (지재권) report on a product.
 */
public class RelatedBean {
    /**
     * no and iprNo have setters but no getters; the other five fields have both.
     */
    String no;
    String iprNo;
    String iprCategory;
    String dateRcv;
    String itemNo;
    String title;
    String status;

    public void setNo(String no) {
        this.no = no;
    }

    public void setIprNo(String iprNo) {
        this.iprNo = iprNo;
    }

    public String getIprCategory() {
        return iprCategory;
    }

    public void setIprCategory(String iprCategory) {
        this.iprCategory = iprCategory;
    }

    public String getDateRcv() {
        return dateRcv;
    }

    public void setDateRcv(String dateRcv) {
        this.dateRcv = dateRcv;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
