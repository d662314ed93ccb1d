/*
 * Carries one option record as String fields with plain getters and setters and no other logic, so
 * each value is null until a setter or same-package code assigns it.
 */
package com.meldanor.speedgo.bean;

import java.io.Serializable;

/**
 * Declares Serializable and holds only Strings, so every field is written to the stream. It is
 * distinct from the member class OrderOptionBean.OptionBean, which has id instead of code and no
 * product_price.
 */
public class OptionBean implements Serializable {

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    String code;




    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    String name;

   /**
    * Ten fields in one statement. The prices and quantity are text, so callers must parse them and
    * allow for null.
    */
   String dom,domPrice,sam,samPrice,sup,supPrice,qty,hid,hash,product_price;

    public String getDom() {
        return dom;
    }

    public void setDom(String dom) {
        this.dom = dom;
    }

    public String getDomPrice() {
        return domPrice;
    }

    public void setDomPrice(String domPrice) {
        this.domPrice = domPrice;
    }

    public String getSam() {
        return sam;
    }

    public void setSam(String sam) {
        this.sam = sam;
    }

    public String getSamPrice() {
        return samPrice;
    }

    public void setSamPrice(String samPrice) {
        this.samPrice = samPrice;
    }

    public String getSup() {
        return sup;
    }

    public void setSup(String sup) {
        this.sup = sup;
    }

    public String getSupPrice() {
        return supPrice;
    }

    public void setSupPrice(String supPrice) {
        this.supPrice = supPrice;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }
}
