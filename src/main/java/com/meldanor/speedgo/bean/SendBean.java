/*
 * Describes one product in a send operation: item and product ids, seller details, several price
 * and rate values, send date, store, template, sold-out and option values, market URL and an error
 * detail. Every value except the two booleans is a string passed through its getter and setter
 * without conversion, so arithmetic on supplyPrice, fee, rate and the rest must parse them first.
 * market and isSelected are public fields with no accessors, read and set directly. hasErrorDetail
 * and errorDetail are separate fields with no code linking them, so storing a detail does not by
 * itself make isHasErrorDetail return true.
 */
package com.meldanor.speedgo.bean;

import java.io.Serializable;

public class SendBean implements Serializable {

    /**
     * Both public fields are non-transient, so they are saved when the object is serialized; they
     * start as false and null.
     */
    public boolean isSelected;
    public String market;

    String itemNo;
    String sellerId;
    String sellerNick;
    /**
     * supplyPrice through realPrice are strings stored as given. A fee of "1,000" and one of
     * "1000" are kept as they came, so readers must normalize before adding or comparing.
     */
    String supplyPrice;
    String fee;
    String addPrice;
    /**
     * The accessors keep the underscore (getDmm_id, getOp_rate), so a bean-style mapper sees the
     * property names dmm_id and op_rate.
     */
    String dmm_id;
    String rate;
    String op_rate;
    String delPrice;
    String realPrice;
    String sendDate;
    String imageUrl;
    String itemName;
    String productId;
    String sstore;
    String templateNo;
    String soldOut;
    String fos;
    String sellerGood;    // 셀러레벨
    String useOption;    // 상품 옵션사용여부
    /**
     * marketUrl is set on its own; nothing here builds it from market or productId.
     */
    String marketUrl;
    String sellerDiscount;
    String estore;
    /**
     * A primitive flag, false until setHasErrorDetail(true). Its getter is named isHasErrorDetail,
     * which gives the bean property name hasErrorDetail.
     */
    boolean hasErrorDetail;
    String errorDetail;

    public String getEstore() {
        return estore;
    }

    public void setEstore(String estore) {
        this.estore = estore;
    }

    public boolean isHasErrorDetail() {
        return hasErrorDetail;
    }

    public void setHasErrorDetail(boolean hasErrorDetail) {
        this.hasErrorDetail = hasErrorDetail;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDmm_id() {
        return dmm_id;
    }

    public void setDmm_id(String dmm_id) {
        this.dmm_id = dmm_id;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerNick() {
        return sellerNick;
    }

    public void setSellerNick(String sellerNick) {
        this.sellerNick = sellerNick;
    }

    public String getSupplyPrice() {
        return supplyPrice;
    }

    public void setSupplyPrice(String supplyPrice) {
        this.supplyPrice = supplyPrice;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getOp_rate() {
        return op_rate;
    }

    public void setOp_rate(String op_rate) {
        this.op_rate = op_rate;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getSellerDiscount() {
        return sellerDiscount;
    }

    public void setSellerDiscount(String sellerDiscount) {
        this.sellerDiscount = sellerDiscount;
    }

    public String getAddPrice() {
        return addPrice;
    }

    public void setAddPrice(String addPrice) {
        this.addPrice = addPrice;
    }

    public String getDelPrice() {
        return delPrice;
    }

    public void setDelPrice(String delPrice) {
        this.delPrice = delPrice;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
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

    public String getTemplateNo() {
        return templateNo;
    }

    public void setTemplateNo(String templateNo) {
        this.templateNo = templateNo;
    }

    public String getSoldOut() {
        return soldOut;
    }

    public void setSoldOut(String soldOut) {
        this.soldOut = soldOut;
    }

    public String getFos() {
        return fos;
    }

    public void setFos(String fos) {
        this.fos = fos;
    }

    public String getSellerGood() {
        return sellerGood;
    }

    public void setSellerGood(String sellerGood) {
        this.sellerGood = sellerGood;
    }

    public String getUseOption() {
        return useOption;
    }

    public void setUseOption(String useOption) {
        this.useOption = useOption;
    }

    public String getSstore() {
        return sstore;
    }

    public void setSstore(String sstore) {
        this.sstore = sstore;
    }

    public String getMarketUrl() {
        return marketUrl;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
