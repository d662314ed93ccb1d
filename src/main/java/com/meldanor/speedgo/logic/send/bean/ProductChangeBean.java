/*
 * Carries one product change record as six string fields with plain accessors and no validation.
 * Fields never set read back as null.
 */
package com.meldanor.speedgo.logic.send.bean;

public class ProductChangeBean {
    
    private String dmm_id;

    /**
     * ProductChangeAdapter displays productId, before_itemNo, after_itemNo and regDm. dmm_id and
     * no are held here but not read by that adapter.
     */
    private String productId;

    /**
     * before_itemNo and after_itemNo are separate strings, and nothing here requires them to
     * differ.
     */
    private String before_itemNo;

    private String after_itemNo;
    private String no;
    private String regDm;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getDmm_id() {
        return dmm_id;
    }

    public void setDmm_id(String dmm_id) {
        this.dmm_id = dmm_id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBefore_itemNo() {
        return before_itemNo;
    }

    public void setBefore_itemNo(String before_itemNo) {
        this.before_itemNo = before_itemNo;
    }

    public String getAfter_itemNo() {
        return after_itemNo;
    }

    public void setAfter_itemNo(String after_itemNo) {
        this.after_itemNo = after_itemNo;
    }

    public String getRegDm() {
        return regDm;
    }

    public void setRegDm(String regDm) {
        this.regDm = regDm;
    }
}
