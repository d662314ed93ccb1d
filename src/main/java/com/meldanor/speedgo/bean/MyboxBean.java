/*
 * Holds one product entry as package-private String fields with getters and setters, built on
 * whatever MyProductBean defines, plus two public boolean flags that callers read and write
 * without accessors. No method here computes, converts or validates anything: each getter returns
 * its field and each setter overwrites it. Every value therefore stays null until it is set, and
 * keeps whatever text form the caller supplied. The class declares Serializable, and with no
 * serialVersionUID declared Java derives the stream identifier from the class structure, so
 * adding, removing or retyping a field changes it.
 */
package com.meldanor.speedgo.bean;

import com.meldanor.speedgo.base.bean.MyProductBean;

import java.io.Serializable;

//박스정보
public class MyboxBean extends MyProductBean implements Serializable {


    /**
     * Public, with no accessor, and false for each new instance; nothing in this class reads it or
     * keeps it in step with any other field.
     */
    public boolean isSelected = false;

    /**
     * Works the same way as isSelected: false until a caller assigns it directly, and independent
     * of every other field here.
     */
    public boolean isSended = false;

    /**
     * Kept as text even though its note describes a count, so a caller that needs the number must
     * parse it and handle null, which is the value before setSameIcon runs.
     */
    String  sameIcon; //유사상품 아이콘 (숫자:개수)
    String lowIcon;

    public String getSameIcon() {
        return sameIcon;
    }
    public void setSameIcon(String sameIcon) {
        this.sameIcon = sameIcon;
    }

    public String getLowIcon() {
        return lowIcon;
    }
    public void setLowIcon(String lowIcon) {
        this.lowIcon = lowIcon;
    }


    String keywords;//키워드

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }


    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    String no;



    public String getDmm_id() {
        return dmm_id;
    }

    public void setDmm_id(String dmm_id) {
        this.dmm_id = dmm_id;
    }

    String  dmm_id ;

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    String itemNo;//상품번호

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    String categoryCode; //적용 과세카테고리값

    public String getSupplyPrice() {
        return supplyPrice;
    }

    public void setSupplyPrice(String supplyPrice) {
        this.supplyPrice = supplyPrice;
    }

    /**
     * The price is a String, so no numeric format or range is enforced; arithmetic needs parsing
     * by the caller, and parsing fails on null or non-numeric text.
     */
    String supplyPrice ; //공급가

    String itemName;//상품명

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    String sellerId; //상품 등록한 판매자코드

    public String getSellerNick() {
        return sellerNick;
    }

    public void setSellerNick(String sellerNick) {
        this.sellerNick = sellerNick;
    }

    String sellerNick ; //판매자 닉네임


    public String getUseOption() {
        return useOption;
    }

    public void setUseOption(String useOption) {
        this.useOption = useOption;
    }

    /**
     * The setter does not check the Y/N rule in the note and stores any string, including null.
     */
    String useOption ; //상품에 옵션 사용 여부(Y/N)

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    String tags ; //상품에 기입된 태그값


    public String getDateForStomp() {
        return dateForStomp;
    }

    public void setDateForStomp(String dateForStomp) {
        this.dateForStomp = dateForStomp;
    }

    /**
     * Only the formatted text is stored and nothing parses it, so a value in another format passes
     * through unchanged.
     */
    String dateForStomp; //등록날짜 시/분 (19:41 형식)


    public String getRegDm() {
        return regDm;
    }

    public void setRegDm(String regDm) {
        this.regDm = regDm;
    }

    String regDm ; //상품등록일


    public String getUpdateDm() {
        return updateDm;
    }

    public void setUpdateDm(String updateDm) {
        this.updateDm = updateDm;
    }

    String updateDm ; //상품수정일

    public String getSellerRank() {
        return sellerRank;
    }

    public void setSellerRank(String sellerRank) {
        this.sellerRank = sellerRank;
    }

    String sellerRank ;//판매자 등급 ex. SELLER_1

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    String imageUrl ; //이미지 주소

    public String getSubjectStatus() {
        return subjectStatus;
    }

    public void setSubjectStatus(String subjectStatus) {
        this.subjectStatus = subjectStatus;
    }

    /**
     * The setter does not enforce the listed values and accepts any string, so comparisons
     * elsewhere must allow for other values and for null.
     */
    String subjectStatus; //상품 주제 상태값(CHANNEL,SAMPLE,DOMESTIC,SUPPLIER,ZREO)

    public String getOtherStatus() {
        return otherStatus;
    }

    public void setOtherStatus(String otherStatus) {
        this.otherStatus = otherStatus;
    }

    String otherStatus ; //기타 상품 상태값(AD,NONPAY)


    /**
     * Six fields are declared in this statement and six more on the next line; each is
     * package-private and stays null until its own setter below runs.
     */
    String ssProductId,cpProductId,esProductId,ssgProductId,loProductId,wmpProductId;
    String iacProductId,gmktProductId,fos,sellerGood,priceCompare,itpProductId;

    /**
     * Like every accessor from here to the end, this is a direct read or write of the field with
     * no copying, conversion or null check.
     */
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

    public String getPriceCompare() {
        return priceCompare;
    }

    public void setPriceCompare(String priceCompare) {
        this.priceCompare = priceCompare;
    }

    public String getItpProductId() {
        return itpProductId;
    }

    public void setItpProductId(String itpProductId) {
        this.itpProductId = itpProductId;
    }
}
