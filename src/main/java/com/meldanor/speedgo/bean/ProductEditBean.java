/*
 * Holds what is read and written for one product's classification: the category code of each
 * level, the original and old category names, the per-market categories, the keywords, and the
 * brand, manufacturer and model text.
 */
package com.meldanor.speedgo.bean;

import java.util.List;

/**
 * Category, keyword and brand data of a product being edited. ca1 to ca5 are the category codes
 * of the five levels; caInfos lists the product's category on each market.
 */
public class ProductEditBean {
    /**
     * itemNo, categoryCodeOrgin and categoryCodeOrginName have setters only, with no getters.
     */
    String itemNo;
    String ca1;
    String ca2;
    String ca3;
    String ca4;
    String ca5;
    String categoryCodeOrgin;
    String categoryCodeOrginName;
    String categoryCodeOldName;
    /**
     * Null until set; setCaInfos stores the list it is given, so later changes to that list show
     * through this bean.
     */
    List<CaInfo> caInfos;
    /**
     * The same holds for keywords: the setter keeps the caller's list, not a copy.
     */
    List<String> keywords;
    /**
     * brands and models are single strings, not lists, unlike keywords.
     */
    String brands;
    String manufactur;
    String models;

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getCa1() {
        return ca1;
    }

    public void setCa1(String ca1) {
        this.ca1 = ca1;
    }

    public String getCa2() {
        return ca2;
    }

    public void setCa2(String ca2) {
        this.ca2 = ca2;
    }

    public String getCa3() {
        return ca3;
    }

    public void setCa3(String ca3) {
        this.ca3 = ca3;
    }

    public String getCa4() {
        return ca4;
    }

    public void setCa4(String ca4) {
        this.ca4 = ca4;
    }

    public String getCa5() {
        return ca5;
    }

    public void setCa5(String ca5) {
        this.ca5 = ca5;
    }

    public void setCategoryCodeOrgin(String categoryCodeOrgin) {
        this.categoryCodeOrgin = categoryCodeOrgin;
    }

    public void setCategoryCodeOrginName(String categoryCodeOrginName) {
        this.categoryCodeOrginName = categoryCodeOrginName;
    }

    public String getCategoryCodeOldName() {
        return categoryCodeOldName;
    }

    public void setCategoryCodeOldName(String categoryCodeOldName) {
        this.categoryCodeOldName = categoryCodeOldName;
    }

    public List<CaInfo> getCaInfos() {
        return caInfos;
    }

    public void setCaInfos(List<CaInfo> caInfos) {
        this.caInfos = caInfos;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public String getBrands() {
        return brands;
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }

    public String getManufactur() {
        return manufactur;
    }

    public void setManufactur(String manufactur) {
        this.manufactur = manufactur;
    }

    public String getModels() {
        return models;
    }

    public void setModels(String models) {
        this.models = models;
    }

    /**
     * Category of the product on one market; icon names the market, e.g. "SMARTSTORE".
     */
    public class CaInfo {
        /**
         * Each CaInfo field is a String with a getter and a setter. Because CaInfo is a non-static
         * inner class, each instance needs an enclosing ProductEditBean and is created as
         * outer.new CaInfo().
         */
        String icon;
        String ca_id;
        String ca_name;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getCa_id() {
            return ca_id;
        }

        public void setCa_id(String ca_id) {
            this.ca_id = ca_id;
        }

        public String getCa_name() {
            return ca_name;
        }

        public void setCa_name(String ca_name) {
            this.ca_name = ca_name;
        }
    }
}
