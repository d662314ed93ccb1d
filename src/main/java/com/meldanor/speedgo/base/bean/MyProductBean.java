/*
 * Turns each JSON object of an array into a product bean through createListByJson; each bean
 * carries listing, per-market product id, seller and ranking values as strings. The overridden
 * accessors read and write fields declared in this class, so calls made through a ProductBean
 * reference land on this class's own state. Parsing fills only some of the fields. Optional keys
 * that are absent or null become empty strings, while fields the parser never touches stay null
 * until a setter runs. The selection flag of every parsed item comes from the caller's checkbox
 * argument.
 */
package com.meldanor.speedgo.base.bean;

import com.meldanor.speedgo.bean.ProductBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProductBean extends ProductBean implements Serializable{
    /**
     * Backing fields for the overridden keyword and icon accessors; the parser sets keywords, but
     * lowIcon and sameIcon stay null.
     */
    String keywords, lowIcon, sameIcon;
    /**
     * The parser requires itemNo, itemName and imageUrl; each of the other fields becomes an empty
     * string when its key is absent or null.
     */
    String itemNo, itemName, imageUrl,price,category,sellerId,sellerNick,fastDeli;
    /**
     * One id per market, public so they can be read without the getters; each becomes an empty
     * string when its JSON key is absent or null.
     */
    public String ssProductId, cpProductId,esProductId,ssgProductId,loProductId,wmpProductId,iacProductId,gmktProductId,itpProductId;
    /**
     * Public, and also exposed through isSelected/setSelected; createListByJson writes it directly
     * from its checkbox argument.
     */
    public boolean isSelected;
    /**
     * createListByJson does not fill these, so they stay null after parsing.
     */
    String supplyPrice,tags,categoryCode;

    /**
     * The parser sets fos, sellerGood, priceCompare, myBox and useOption; the three pnrSeller
     * fields are never parsed and stay null.
     */
    String fos,useOption,sellerGood,priceCompare,myBox,pnrSellerStatus,pnrSellerFolder,pnrSellerMemo;

    /**
     * Reachable only through its getter and setter; parsing leaves it null.
     */
    String dateForStomp;
    /**
     * createListByJson reads none of these from JSON.
     */
    String dmm_id,no,regDm,updateDm;
    String sellerRank,subjectStatus,otherStatus;

    /**
     * Ranking and price values are kept as strings and left null by the parser, so a caller that
     * needs numbers has to parse them and handle null.
     */
    String kwd,cnt,rankStatus,rankCnt,originalLow,priceMinimum;

    public String getPriceMinimum() {
        return priceMinimum;
    }

    public void setPriceMinimum(String priceMinimum) {
        this.priceMinimum = priceMinimum;
    }

    public String getOriginalLow() {
        return originalLow;
    }

    public void setOriginalLow(String originalLow) {
        this.originalLow = originalLow;
    }

    public String getKwd() {
        return kwd;
    }

    public void setKwd(String kwd) {
        this.kwd = kwd;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getRankStatus() {
        return rankStatus;
    }

    public void setRankStatus(String rankStatus) {
        this.rankStatus = rankStatus;
    }

    public String getRankCnt() {
        return rankCnt;
    }

    public void setRankCnt(String rankCnt) {
        this.rankCnt = rankCnt;
    }

    /**
     * Accessor pair for the public isSelected field; calling setSelected and writing the field
     * directly have the same effect.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
    public String getDateForStomp() {
        return dateForStomp;
    }

    public void setDateForStomp(String dateForStomp) {
        this.dateForStomp = dateForStomp;
    }
    public String getDmm_id() {
        return dmm_id;
    }

    public void setDmm_id(String dmm_id) {
        this.dmm_id = dmm_id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getRegDm() {
        return regDm;
    }

    public void setRegDm(String regDm) {
        this.regDm = regDm;
    }

    public String getUpdateDm() {
        return updateDm;
    }

    public void setUpdateDm(String updateDm) {
        this.updateDm = updateDm;
    }

    public String getSellerRank() {
        return sellerRank;
    }

    public void setSellerRank(String sellerRank) {
        this.sellerRank = sellerRank;
    }

    public String getSubjectStatus() {
        return subjectStatus;
    }

    public void setSubjectStatus(String subjectStatus) {
        this.subjectStatus = subjectStatus;
    }

    public String getOtherStatus() {
        return otherStatus;
    }

    public void setOtherStatus(String otherStatus) {
        this.otherStatus = otherStatus;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getSupplyPrice() {
        return supplyPrice;
    }

    public void setSupplyPrice(String supplyPrice) {
        this.supplyPrice = supplyPrice;
    }

    /**
     * Each ProductBean override stores into this class's field, so a ProductBean-typed caller
     * reads the value the parser wrote.
     */
    @Override
    public String getKeywords() {
        return keywords;
    }

    @Override
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @Override
    public String getLowIcon() {
        return lowIcon;
    }

    @Override
    public void setLowIcon(String lowIcon) {
        this.lowIcon = lowIcon;
    }

    @Override
    public String getSameIcon() {
        return sameIcon;
    }

    @Override
    public void setSameIcon(String sameIcon) {
        this.sameIcon = sameIcon;
    }

    @Override
    public String getItemNo() {
        return itemNo;
    }

    @Override
    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    @Override
    public String getItemName() {
        return itemName;
    }

    @Override
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public String getSellerId() {
        return sellerId;
    }

    /**
     * Stores into sellerId even though the parameter name is cased differently.
     */
    @Override
    public void setSellerId(String sellerID) {
        this.sellerId = sellerID;
    }

    @Override
    public String getSellerNick() {
        return sellerNick;
    }

    @Override
    public void setSellerNick(String sellerNick) {
        this.sellerNick = sellerNick;
    }

    @Override
    public String getFastDeli() {
        return fastDeli;
    }

    @Override
    public void setFastDeli(String fastDeli) {
        this.fastDeli = fastDeli;
    }

    /**
     * For any instance built by createListByJson, these market id getters return an empty string
     * rather than null.
     */
    @Override
    public String getSsProductId() {
        return ssProductId;
    }

    @Override
    public void setSsProductId(String ssProductId) {
        this.ssProductId = ssProductId;
    }

    @Override
    public String getCpProductId() {
        return cpProductId;
    }

    @Override
    public void setCpProductId(String cpProductId) {
        this.cpProductId = cpProductId;
    }

    @Override
    public String getEsProductId() {
        return esProductId;
    }

    @Override
    public void setEsProductId(String esProductId) {
        this.esProductId = esProductId;
    }

    @Override
    public String getSsgProductId() {
        return ssgProductId;
    }

    @Override
    public void setSsgProductId(String ssgProductId) {
        this.ssgProductId = ssgProductId;
    }

    @Override
    public String getLoProductId() {
        return loProductId;
    }

    @Override
    public void setLoProductId(String loProductId) {
        this.loProductId = loProductId;
    }

    @Override
    public String getWmpProductId() {
        return wmpProductId;
    }

    @Override
    public void setWmpProductId(String wmpProductId) {
        this.wmpProductId = wmpProductId;
    }

    @Override
    public String getIacProductId() {
        return iacProductId;
    }

    @Override
    public void setIacProductId(String iacProductId) {
        this.iacProductId = iacProductId;
    }

    @Override
    public String getGmktProductId() {
        return gmktProductId;
    }

    @Override
    public void setGmktProductId(String gmktProductId) {
        this.gmktProductId = gmktProductId;
    }

    /**
     * fos, sellerGood, priceCompare and myBox are parsed with the empty-string fallback, so after
     * parsing these getters return a string, never null.
     */
    @Override
    public String getFos() {
        return fos;
    }

    @Override
    public void setFos(String fos) {
        this.fos = fos;
    }

    @Override
    public String getSellerGood() {
        return sellerGood;
    }

    @Override
    public void setSellerGood(String sellerGood) {
        this.sellerGood = sellerGood;
    }

    @Override
    public String getUseOption() {
        return useOption;
    }

    @Override
    public void setUseOption(String useOption) {
        this.useOption = useOption;
    }

    @Override
    public String getPriceCompare() {
        return priceCompare;
    }

    @Override
    public void setPriceCompare(String priceCompare) {
        this.priceCompare = priceCompare;
    }

    @Override
    public String getMyBox() {
        return myBox;
    }

    @Override
    public void setMyBox(String myBox) {
        this.myBox = myBox;
    }

    /**
     * Parsing leaves the pnrSeller values null, so only these setters fill them.
     */
    @Override
    public String getPnrSellerStatus() {
        return pnrSellerStatus;
    }

    @Override
    public void setPnrSellerStatus(String pnrSellerStatus) {
        this.pnrSellerStatus = pnrSellerStatus;
    }

    @Override
    public String getPnrSellerFolder() {
        return pnrSellerFolder;
    }

    @Override
    public void setPnrSellerFolder(String pnrSellerFolder) {
        this.pnrSellerFolder = pnrSellerFolder;
    }

    @Override
    public String getPnrSellerMemo() {
        return pnrSellerMemo;
    }

    @Override
    public void setPnrSellerMemo(String pnrSellerMemo) {
        this.pnrSellerMemo = pnrSellerMemo;
    }

    @Override
    public String getItpProductId() {
        return itpProductId;
    }

    @Override
    public void setItpProductId(String itpProductId) {
        this.itpProductId = itpProductId;
    }

    /**
     * Convenience form that leaves every parsed item unselected.
     */
    public static List<MyProductBean> createListByJson(JSONArray arrayJson){
        return createListByJson(arrayJson, false);
    }
    /**
     * Walks the array in order and builds one bean per object, then returns whatever was built
     * before any failure.
     */
    public static List<MyProductBean> createListByJson(JSONArray arrayJson, boolean checkbox_is_checked){
        // Created before the try, so the caller always gets a list: it is empty if arrayJson is
        // empty, if arrayJson is null (length() throws), or if the first object fails.
        List<MyProductBean> arrayCatProduct = new ArrayList<MyProductBean>();
        try {
            for(int i=0; i<arrayJson.length(); i++){
                // getJSONObject throws when element i is not an object, and the catch below then
                // ends the loop.
                JSONObject objJson = arrayJson.getJSONObject(i);
                MyProductBean objProduct = new MyProductBean();
                // These three use getString directly, so a missing itemNo, itemName or imageUrl
                // throws JSONException and stops parsing of this item and every later one.
                objProduct.setItemNo(objJson.getString("itemNo"));
                objProduct.setItemName(objJson.getString("itemName"));
                objProduct.setImageUrl(objJson.getString("imageUrl"));
                // Optional keys go through getJsonValue, so an absent or null value becomes an
                // empty string instead of throwing.
                objProduct.setKeywords(getJsonValue(objJson, "keywords"));
                objProduct.setPrice(getJsonValue(objJson, "price"));
                objProduct.setCategory(getJsonValue(objJson, "category"));
                objProduct.setSellerId(getJsonValue(objJson, "sellerId"));
                objProduct.setSellerNick(getJsonValue(objJson, "sellerNick"));
                objProduct.setFastDeli(getJsonValue(objJson, "fastDeli"));
                objProduct.setSsProductId(getJsonValue(objJson, "ssProductId"));
                objProduct.setCpProductId(getJsonValue(objJson, "cpProductId"));
                objProduct.setEsProductId(getJsonValue(objJson, "esProductId"));
                objProduct.setSsgProductId(getJsonValue(objJson, "ssgProductId"));
                objProduct.setLoProductId(getJsonValue(objJson, "loProductId"));
                objProduct.setWmpProductId(getJsonValue(objJson, "wmpProductId"));
                objProduct.setIacProductId(getJsonValue(objJson, "iacProductId"));
                objProduct.setGmktProductId(getJsonValue(objJson, "gmktProductId"));
                objProduct.setItpProductId(getJsonValue(objJson, "itpProductId"));
                objProduct.setFos(getJsonValue(objJson, "fos"));
                objProduct.setSellerGood(getJsonValue(objJson, "sellerGood"));
                objProduct.setPriceCompare(getJsonValue(objJson, "priceCompare"));
                objProduct.setMyBox(getJsonValue(objJson, "myBox"));

                // useOption comes from two keys. useSelectOpt is stored first as a fallback, and
                // an empty string is stored when that key is absent or null.
                if(!objJson.isNull("useSelectOpt"))
                    objProduct.setUseOption(objJson.getString("useSelectOpt"));
                else
                    objProduct.setUseOption("");

                // A non-null useOption then overwrites the fallback. Traced: both keys present
                // gives the useOption value; only useSelectOpt keeps its value; neither key leaves
                // an empty string.
                if(!objJson.isNull("useOption"))
                    objProduct.setUseOption(objJson.getString("useOption"));
                else if(objJson.isNull("useSelectOpt"))
                    objProduct.setUseOption("");

                // Every bean built in one call gets the same selection state from the argument.
                objProduct.isSelected = checkbox_is_checked;
                // The bean is added only after all its fields are set, so an item whose parse
                // throws never appears in the list.
                arrayCatProduct.add(objProduct);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return arrayCatProduct;
    }

    /**
     * isNull is true for both a missing key and an explicit JSON null, and either case maps to an
     * empty string.
     */
    static String getJsonValue(JSONObject objJson, String key) throws JSONException {
        return objJson.isNull(key) ? "" : objJson.getString(key);
    }
}
