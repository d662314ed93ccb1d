/*
 * Holds one purchase-history row as String fields, one int field and a public selection flag, each
 * read and written through plain accessors. The status getter is the only one with extra work: it
 * takes an Android Context and calls into Constants before returning the stored value. Status has
 * no setter, so only same-package code or reflection can fill it. Every other field except the
 * public flag has a matching setter.
 */
package com.meldanor.speedgo.bean;

import android.content.Context;

import com.meldanor.speedgo.Constants;

import java.io.Serializable;

//구매내역
public class OrderBean implements Serializable {

    /**
     * The value returned by getPnr_type is discarded, so the result is always the stored status.
     * The call matters only through whatever it does itself, and the Context is passed straight to
     * it without a check.
     */
    public String getStatus(Context mContext) {
        Constants.getInstance().getPnr_type(mContext);
        return status;
    }

    /**
     * With no setter, this stays null unless same-package code or reflection assigns it.
     */
    String status;


    String orderID;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    String productOrderID;

    public String getProductOrderID() {
        return productOrderID;
    }

    public void setProductOrderID(String productOrderID) {
        this.productOrderID = productOrderID;
    }

    public String getDmm_status() {
        return dmm_status;
    }

    public void setDmm_status(String dmm_status) {
        this.dmm_status = dmm_status;
    }

    String dmm_status;

    public String getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }

    String searchDate;

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    String sellerId;

    public String getPartner_status() {
        return partner_status;
    }

    public void setPartner_status(String partner_status) {
        this.partner_status = partner_status;
    }

    String partner_status;

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }
    String itemNo ;


    String eggdome_orderNo ; //에그돔 주문번호

    public String getEggdome_orderNo() {
        return eggdome_orderNo;
    }

    public void setEggdome_orderNo(String eggdome_orderNo) {
        this.eggdome_orderNo = eggdome_orderNo;
    }

    /**
     * The setters assign these capitalized fields without this., relying on the parameter names
     * differing in case. Renaming a parameter to match would make the setter assign the parameter
     * to itself and leave the field untouched.
     */
    String ProductOption, Quantity;

    public int getEggdome_status() {
        return eggdome_status;
    }

    public void setEggdome_status(int eggdome_status) {
        this.eggdome_status = eggdome_status;
    }

    /**
     * The only int field: it starts at 0 rather than null, so an unset value looks the same as a
     * stored 0.
     */
    int eggdome_status;

    public String getEggdome_order_state() {
        return eggdome_order_state;
    }

    public void setEggdome_order_state(String eggdome_order_state) {
        this.eggdome_order_state = eggdome_order_state;
    }

    String eggdome_order_state;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    String productName;
    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }
    String receiverName;

    public String getFailButton() {
        return failButton;
    }

    public void setFailButton(String failButton) {
        this.failButton = failButton;
    }

    /**
     * Kept as raw text; this class does not interpret it, so the code that reads it decides
     * whether the button shows.
     */
    String failButton ; //실패난 구매내역의 실패버튼 노출에 필요한값


    public String getTotalDomemePay() {
        return  totalDomemePay;
    }

    public void setTotalDomemePay(String totalDomemePay) {
        this.totalDomemePay = totalDomemePay;
    }

    String totalDomemePay;


    //목록 선택 여부
    public boolean isSelected = false;


    public String getMarket_status() {
        return market_status;
    }

    public void setMarket_status(String market_status) {
        this.market_status = market_status;
    }

    String    market_status; //마켓주문상태

    public String getProductOption() {
        return ProductOption;
    }

    public void setProductOption(String productOption) {
        ProductOption = productOption;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    /**
     * Set through setProductID, which uses the same case-only naming as ProductOption and
     * Quantity.
     */
    String     ProductID;

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    /**
     * Prices and amounts in this class are Strings, so no numeric format is enforced, and sums or
     * comparisons need parsing by the caller.
     */
    String    marketPrice; //마켓판매가격


    String     domemePrice; //도매판매가격


    public String getDomemePrice() {
        return domemePrice;
    }

    public void setDomemePrice(String domemePrice) {
        this.domemePrice = domemePrice;
    }


    public String getChangedPrice() {
        return changedPrice;
    }

    public void setChangedPrice(String changedPrice) {
        this.changedPrice = changedPrice;
    }

    String changedPrice;

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    String    amt;

    public String getDeli() {
        return deli;
    }

    public void setDeli(String deli) {
        this.deli = deli;
    }

    String    deli;


    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    String imgUrl ; //이미지 주소

}
