/*
 * Stores a flat set of named text settings as plain String properties, each starting as an empty
 * string and reached through a matching public getter and setter pair. No method validates,
 * converts or relates one value to another, so values pass through unchanged, and any parsing
 * happens in the code that reads them. The class is Serializable and holds only String fields, so
 * an instance can be written whole with standard Java serialization. No state is shared between
 * instances, and the accessors can be called in any order.
 */
package com.meldanor.speedgo.bean;

import java.io.Serializable;

/**
 * Every field is package-private and not transient. Default Java serialization therefore writes
 * all of them, and classes in this package can read or assign a field directly without going
 * through its accessor.
 */
public class TemplateBean implements Serializable {

    public String getModels() {
        return models;
    }

    /**
     * Stores the argument exactly as given, including null or untrimmed text. After such a call
     * the getter can return null even though the field starts as an empty string, and this holds
     * for every setter in the class.
     */
    public void setModels(String models) {
        this.models = models;
    }

    /**
     * Because the field starts as an empty string rather than null, a fresh instance can be
     * concatenated or compared with equals without a null check. Only an explicit setter call can
     * put null here.
     */
    String models = "";

    public String getBrands() {
        return brands;
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }

    String brands = "";

    /**
     * manufactur and the later manufacturer are two separate fields with separate accessors.
     * Writing one leaves the other unchanged, so the writing side and the reading side must use
     * the same one.
     */
    public String getManufactur() {
        return manufactur;
    }

    public void setManufactur(String manufactur) {
        this.manufactur = manufactur;
    }

    String manufactur = "";

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    String no = "";

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    String solution = "";

    public String getDefaultSet() {
        return defaultSet;
    }

    public void setDefaultSet(String defaultSet) {
        this.defaultSet = defaultSet;
    }

    String defaultSet = "";

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    String subject = "";

    public String getSameChk() {
        return sameChk;
    }

    public void setSameChk(String sameChk) {
        this.sameChk = sameChk;
    }

    String sameChk = "";

    public String getFreeDelivery() {
        return freeDelivery;
    }

    public void setFreeDelivery(String freeDelivery) {
        this.freeDelivery = freeDelivery;
    }

    String freeDelivery = "";

    public String getPropType() {
        return propType;
    }

    public void setPropType(String propType) {
        this.propType = propType;
    }

    String propType = "";

    public String getDiffType() {
        return diffType;
    }

    public void setDiffType(String diffType) {
        this.diffType = diffType;
    }

    String diffType = "";

    /**
     * rate, op_rate, fee, sellerDiscount, addPrice and delPrice are all held as free text. Nothing
     * here parses them or checks a format or range, so any conversion, and its handling of bad
     * input, belongs to the code that reads them.
     */
    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    String rate = "";

    public String getOp_rate() {
        return op_rate;
    }

    public void setOp_rate(String op_rate) {
        this.op_rate = op_rate;
    }

    String op_rate = "";

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    String fee = "";

    public String getSellerDiscount() {
        return sellerDiscount;
    }

    public void setSellerDiscount(String sellerDiscount) {
        this.sellerDiscount = sellerDiscount;
    }

    String sellerDiscount = "";

    public String getAddPrice() {
        return addPrice;
    }

    public void setAddPrice(String addPrice) {
        this.addPrice = addPrice;
    }

    String addPrice = "";

    public String getDelPrice() {
        return delPrice;
    }

    public void setDelPrice(String delPrice) {
        this.delPrice = delPrice;
    }

    String delPrice = "";

    public String getAsPhone() {
        return asPhone;
    }

    public void setAsPhone(String asPhone) {
        this.asPhone = asPhone;
    }

    String asPhone = "";

    public String getAsContent() {
        return asContent;
    }

    public void setAsContent(String asContent) {
        this.asContent = asContent;
    }

    String asContent = "";

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    String shopName = "";

    public String getBuyerMsg() {
        return buyerMsg;
    }

    public void setBuyerMsg(String buyerMsg) {
        this.buyerMsg = buyerMsg;
    }

    String buyerMsg = "";

    public String getDeliveryImgYn() {
        return deliveryImgYn;
    }

    public void setDeliveryImgYn(String deliveryImgYn) {
        this.deliveryImgYn = deliveryImgYn;
    }

    String deliveryImgYn = "";

    public String getImgPosition() {
        return imgPosition;
    }

    public void setImgPosition(String imgPosition) {
        this.imgPosition = imgPosition;
    }

    String imgPosition = "";

    /**
     * The name pair productStartName/productEndName and the contents pair
     * productContentsStart/productContentsEnd are four independent fields. No method here combines
     * them with each other or with any other value.
     */
    public String getProductStartName() {
        return productStartName;
    }

    public void setProductStartName(String productStartName) {
        this.productStartName = productStartName;
    }

    String productStartName = "";

    public String getProductEndName() {
        return productEndName;
    }

    public void setProductEndName(String productEndName) {
        this.productEndName = productEndName;
    }

    String productEndName = "";

    public String getProductContentsStart() {
        return productContentsStart;
    }

    public void setProductContentsStart(String productContentsStart) {
        this.productContentsStart = productContentsStart;
    }

    String productContentsStart = "";

    public String getProductContentsEnd() {
        return productContentsEnd;
    }

    public void setProductContentsEnd(String productContentsEnd) {
        this.productContentsEnd = productContentsEnd;
    }

    String productContentsEnd = "";

    /**
     * The accessors keep the spelling producNameRemove, so JavaBeans introspection sees a property
     * named producNameRemove. Renaming only the getter or only the setter would split it into two
     * differently named properties.
     */
    public String getProducNameRemove() {
        return producNameRemove;
    }

    public void setProducNameRemove(String producNameRemove) {
        this.producNameRemove = producNameRemove;
    }

    String producNameRemove = "";

    /**
     * productNameRemoveChk1 and productNameRemoveChk2 are distinct fields. Setting one has no
     * effect on the other or on producNameRemove.
     */
    public String getProductNameRemoveChk1() {
        return productNameRemoveChk1;
    }

    public void setProductNameRemoveChk1(String productNameRemoveChk1) {
        this.productNameRemoveChk1 = productNameRemoveChk1;
    }

    String productNameRemoveChk1 = "";

    public String getProductNameRemoveChk2() {
        return productNameRemoveChk2;
    }

    public void setProductNameRemoveChk2(String productNameRemoveChk2) {
        this.productNameRemoveChk2 = productNameRemoveChk2;
    }

    String productNameRemoveChk2 = "";

    public String getPriceCompareSite() {
        return priceCompareSite;
    }

    public void setPriceCompareSite(String priceCompareSite) {
        this.priceCompareSite = priceCompareSite;
    }

    String priceCompareSite = "";

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    String manufacturer = "";

    public String getRegularMemb() {
        return regularMemb;
    }

    public void setRegularMemb(String regularMemb) {
        this.regularMemb = regularMemb;
    }

    String regularMemb = "";

    public String getOptionDesc() {
        return optionDesc;
    }

    public void setOptionDesc(String optionDesc) {
        this.optionDesc = optionDesc;
    }

    String optionDesc = "";

    /**
     * Returns the capitalised field DeliveryCompany. The setter below can assign it without this.
     * because its lowercase parameter name differs in case and so does not shadow the field.
     */
    public String getDeliveryCompany() {
        return DeliveryCompany;
    }

    public void setDeliveryCompany(String deliveryCompany) {
        DeliveryCompany = deliveryCompany;
    }

    String DeliveryCompany = "";

    public String getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    String shippingAddress = "";

    public String getReturnAddress() {
        return returnAddress;
    }

    public void setReturnAddress(String returnAddress) {
        this.returnAddress = returnAddress;
    }

    String returnAddress = "";

    public String getReturnDeliCompany() {
        return returnDeliCompany;
    }

    public void setReturnDeliCompany(String returnDeliCompany) {
        this.returnDeliCompany = returnDeliCompany;
    }

    String returnDeliCompany = "";

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    String addtime = "";

    /**
     * saleStartedAt and saleEndedAt are independent strings that no method compares. An end value
     * earlier than the start, or text in any format, is stored unchanged.
     */
    public String getSaleStartedAt() {
        return saleStartedAt;
    }

    public void setSaleStartedAt(String saleStartedAt) {
        this.saleStartedAt = saleStartedAt;
    }

    String saleStartedAt = "";

    public String getSaleEndedAt() {
        return saleEndedAt;
    }

    public void setSaleEndedAt(String saleEndedAt) {
        this.saleEndedAt = saleEndedAt;
    }

    String saleEndedAt = "";

    public String getPrcCmpExpYn() {
        return prcCmpExpYn;
    }

    public void setPrcCmpExpYn(String prcCmpExpYn) {
        this.prcCmpExpYn = prcCmpExpYn;
    }

    String prcCmpExpYn = "";

    public String getOutboundShippingPlaceCode() {
        return outboundShippingPlaceCode;
    }

    public void setOutboundShippingPlaceCode(String outboundShippingPlaceCode) {
        this.outboundShippingPlaceCode = outboundShippingPlaceCode;
    }

    String outboundShippingPlaceCode = "";

    public String getReturnCenterCode() {
        return returnCenterCode;
    }

    public void setReturnCenterCode(String returnCenterCode) {
        this.returnCenterCode = returnCenterCode;
    }

    String returnCenterCode = "";

    public String getDlvSendCloseTmpltNo() {
        return dlvSendCloseTmpltNo;
    }

    public void setDlvSendCloseTmpltNo(String dlvSendCloseTmpltNo) {
        this.dlvSendCloseTmpltNo = dlvSendCloseTmpltNo;
    }

    String dlvSendCloseTmpltNo = "";

    public String getOverseUseYn() {
        return overseUseYn;
    }

    public void setOverseUseYn(String overseUseYn) {
        this.overseUseYn = overseUseYn;
    }

    String overseUseYn = "";

    public String getVendorDocumentPath() {
        return vendorDocumentPath;
    }

    public void setVendorDocumentPath(String vendorDocumentPath) {
        this.vendorDocumentPath = vendorDocumentPath;
    }

    String vendorDocumentPath = "";

    public String getOutboundShippingTimeDay() {
        return outboundShippingTimeDay;
    }

    public void setOutboundShippingTimeDay(String outboundShippingTimeDay) {
        this.outboundShippingTimeDay = outboundShippingTimeDay;
    }

    String outboundShippingTimeDay = "";

    public String getDvCstPolNo() {
        return dvCstPolNo;
    }

    public void setDvCstPolNo(String dvCstPolNo) {
        this.dvCstPolNo = dvCstPolNo;
    }

    String dvCstPolNo = "";

    public String getAdtnDvCstPolNo() {
        return adtnDvCstPolNo;
    }

    public void setAdtnDvCstPolNo(String adtnDvCstPolNo) {
        this.adtnDvCstPolNo = adtnDvCstPolNo;
    }

    String adtnDvCstPolNo = "";

    public String getDvRgsprGrpCd() {
        return dvRgsprGrpCd;
    }

    public void setDvRgsprGrpCd(String dvRgsprGrpCd) {
        this.dvRgsprGrpCd = dvRgsprGrpCd;
    }

    String dvRgsprGrpCd = "";

    public String getHdcCd() {
        return hdcCd;
    }

    public void setHdcCd(String hdcCd) {
        this.hdcCd = hdcCd;
    }

    String hdcCd = "";

    public String getShopNo() {
        return shopNo;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }

    String shopNo = "";

    /**
     * Separate from the DeliveryCompany field above. Setting either one leaves the other as it
     * was.
     */
    public String getDeliveryCompanyCode() {
        return deliveryCompanyCode;
    }

    public void setDeliveryCompanyCode(String deliveryCompanyCode) {
        this.deliveryCompanyCode = deliveryCompanyCode;
    }

    String deliveryCompanyCode = "";

    public String getWhoutShppcstId() {
        return whoutShppcstId;
    }

    public void setWhoutShppcstId(String whoutShppcstId) {
        this.whoutShppcstId = whoutShppcstId;
    }

    String whoutShppcstId = "";

    public String getRetShppcstId() {
        return retShppcstId;
    }

    public void setRetShppcstId(String retShppcstId) {
        this.retShppcstId = retShppcstId;
    }

    String retShppcstId = "";

    /**
     * ismtarAddShppcstId and jejuAddShppcstId are stored independently of each other and of
     * whoutShppcstId and retShppcstId. No default is copied from one to another.
     */
    public String getIsmtarAddShppcstId() {
        return ismtarAddShppcstId;
    }

    public void setIsmtarAddShppcstId(String ismtarAddShppcstId) {
        this.ismtarAddShppcstId = ismtarAddShppcstId;
    }

    String ismtarAddShppcstId = "";

    public String getJejuAddShppcstId() {
        return jejuAddShppcstId;
    }

    public void setJejuAddShppcstId(String jejuAddShppcstId) {
        this.jejuAddShppcstId = jejuAddShppcstId;
    }

    String jejuAddShppcstId = "";

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    String marketId = "";

    public String getChannelProductName() {
        return channelProductName;
    }

    public void setChannelProductName(String channelProductName) {
        this.channelProductName = channelProductName;
    }

    /**
     * Like every field in the class, it defaults to an empty string and is included by default
     * serialization. Adding or removing a field changes what an instance writes when serialized.
     */
    String channelProductName = "";
}
