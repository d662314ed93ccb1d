/*
 * Holds one product row as plain strings: a listing's number, name, image, price, category and
 * seller, one id field per market, several flag or label fields, and a competitor seller's status,
 * folder and memo. Every property is a package-private field with a getter and setter pair that
 * stores and returns the value unchanged, so null or unparsed text passes straight through.
 * isSelected is the one public field, and it has no accessor, so callers read and write it
 * directly. The class implements Serializable without declaring serialVersionUID, so the runtime
 * derives one from the class shape. Adding, removing or renaming fields therefore makes earlier
 * serialized instances fail to load.
 */
package com.meldanor.speedgo.bean;

import java.io.Serializable;

public class ProductBean implements Serializable {

    /**
     * Public and not transient, so the selection flag is saved with the data when an instance is
     * serialized. It starts false, and having no getter, it is not seen by bean-style property
     * mapping.
     */
    public boolean isSelected;

    /**
     * Fields with no modifier are package-private, so other classes in com.meldanor.speedgo.bean
     * can read and write them directly and bypass the setters.
     */
    String itemNo;
    String itemName;
    String imageUrl;
    /**
     * Price is text, and no method here parses or checks it, so "12,000" and "12000" are both kept
     * exactly as given; readers must normalize before comparing.
     */
    String price;
    String category;
    String sellerId;
    String sellerNick;
    String fastDeli;
    /**
     * Each per-market id field starts null and is set on its own. Nothing here ties them to itemNo
     * or to each other, so a product may carry any subset of them.
     */
    String ssProductId;
    String cpProductId;
    String esProductId;
    String ssgProductId;     // ssg 아이디
    String loProductId;     // 롯데온 아이디
    String wmpProductId;     // 위메프 아이디
    String iacProductId;
    String gmktProductId;     // 지마켓 아이디
    String fos;
    String sellerGood;  // 셀러배지
    String useOption;   // 옵션사용
    String priceCompare;
    String keywords; // 키워드
    /**
     * The icon, option and badge fields are strings rather than booleans, so a flag holds whatever
     * text the producer stored, including null.
     */
    String lowIcon;     // 최저가옵션
    String sameIcon;     // 동일상품 최저가 옵션
    String myBox;
    String pnrSellerStatus; // 경쟁셀러상태
    String pnrSellerFolder; // 경쟁셀러폴더
    String pnrSellerMemo; // 경쟁셀러메모
    String itpProductId;     // 인터파크 아이디

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getLowIcon() {
        return lowIcon;
    }

    public void setLowIcon(String lowIcon) {
        this.lowIcon = lowIcon;
    }

    public String getSameIcon() {
        return sameIcon;
    }

    public void setSameIcon(String sameIcon) {
        this.sameIcon = sameIcon;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSellerId() {
        return sellerId;
    }

    /**
     * The parameter is spelled sellerID, but the assignment targets the sellerId field that
     * getSellerId returns, so the bean property is still sellerId.
     */
    public void setSellerId(String sellerID) {
        this.sellerId = sellerID;
    }

    public String getSellerNick() {
        return sellerNick;
    }

    public void setSellerNick(String sellerNick) {
        this.sellerNick = sellerNick;
    }

    public String getFastDeli() {
        return fastDeli;
    }

    public void setFastDeli(String fastDeli) {
        this.fastDeli = fastDeli;
    }

    public String getSsProductId() {
        return ssProductId;
    }

    public void setSsProductId(String ssProductId) {
        this.ssProductId = ssProductId;
    }

    public String getCpProductId() {
        return cpProductId;
    }

    public void setCpProductId(String cpProductId) {
        this.cpProductId = cpProductId;
    }

    public String getEsProductId() {
        return esProductId;
    }

    public void setEsProductId(String esProductId) {
        this.esProductId = esProductId;
    }

    public String getSsgProductId() {
        return ssgProductId;
    }

    public void setSsgProductId(String ssgProductId) {
        this.ssgProductId = ssgProductId;
    }

    public String getLoProductId() {
        return loProductId;
    }

    public void setLoProductId(String loProductId) {
        this.loProductId = loProductId;
    }

    public String getWmpProductId() {
        return wmpProductId;
    }

    public void setWmpProductId(String wmpProductId) {
        this.wmpProductId = wmpProductId;
    }

    public String getIacProductId() {
        return iacProductId;
    }

    public void setIacProductId(String iacProductId) {
        this.iacProductId = iacProductId;
    }

    public String getGmktProductId() {
        return gmktProductId;
    }

    public void setGmktProductId(String gmktProductId) {
        this.gmktProductId = gmktProductId;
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

    public String getPriceCompare() {
        return priceCompare;
    }

    public void setPriceCompare(String priceCompare) {
        this.priceCompare = priceCompare;
    }

    public String getMyBox() {
        return myBox;
    }

    public void setMyBox(String myBox) {
        this.myBox = myBox;
    }

    public String getPnrSellerStatus() {
        return pnrSellerStatus;
    }

    public void setPnrSellerStatus(String pnrSellerStatus) {
        this.pnrSellerStatus = pnrSellerStatus;
    }

    public String getPnrSellerFolder() {
        return pnrSellerFolder;
    }

    public void setPnrSellerFolder(String pnrSellerFolder) {
        this.pnrSellerFolder = pnrSellerFolder;
    }

    public String getPnrSellerMemo() {
        return pnrSellerMemo;
    }

    public void setPnrSellerMemo(String pnrSellerMemo) {
        this.pnrSellerMemo = pnrSellerMemo;
    }

    public String getItpProductId() {
        return itpProductId;
    }

    public void setItpProductId(String itpProductId) {
        this.itpProductId = itpProductId;
    }
}
