/*
 * Describes one subscription option offered for purchase. The constructor sets the price, name,
 * description and maximum user count. The billing library's ProductDetails, the two tokens, the
 * base plan id and the pay id are filled in later through setters and stay null until then. Unlike
 * the other beans in this package, the class does not implement Serializable, so it cannot be
 * passed where a Serializable is required.
 */
package com.meldanor.speedgo.bean;

import com.android.billingclient.api.ProductDetails;

public class SubscribeType {

    private double price;
    private String name;
    private String description;
    private ProductDetails productDetails;
    /**
     * token and purchaseToken are separate fields with no code linking them; setting one leaves
     * the other unchanged.
     */
    private String token;
    private String basePlanId;
    private int maxUserCount;
    private String purchaseToken;
    private String payId;

    public SubscribeType(double price, String name, int maxUserCount, String description) {
        this.price = price;
        this.name = name;
        this.maxUserCount = maxUserCount;
        this.description = description;
    }

    /**
     * Uses the same "%,.0f" format, so a price of 9900.0 gives "9,900" in an English locale;
     * decimals are rounded away.
     */
    public String getStringPrice() {
        return String.format("%,.0f", price);
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ProductDetails getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBasePlanId() {
        return basePlanId;
    }

    public void setBasePlanId(String basePlanId) {
        this.basePlanId = basePlanId;
    }

    public int getMaxUserCount() {
        return maxUserCount;
    }

    public void setMaxUserCount(int maxUserCount) {
        this.maxUserCount = maxUserCount;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

}
