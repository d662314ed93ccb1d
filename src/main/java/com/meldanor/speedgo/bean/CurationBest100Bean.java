package com.meldanor.speedgo.bean;

import com.meldanor.speedgo.base.bean.MyProductBean;

import java.util.List;

/**
 * Best 100 keyword group: its keyword and count, with the group's products.
 */
public class CurationBest100Bean {
    String itemNo;
    String itemName;
    String kwd;
    String cnt;
    List<Product> products;

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getKwd() {
        return kwd;
    }

    public void setKwd(String kwd) {
        this.kwd = kwd;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    /**
     * A product of the group: the same product row as MyProductBean.
     */
    public class Product extends MyProductBean {
    }
}
