/*
 * A serializable holder of string settings, each field with a plain getter and setter that neither
 * checks nor converts its value. No field has an initializer, so anything never set reads back as
 * null. The eight fields from ss to itp use the same strings as the market codes in
 * MarketBean.getAllMarketList, and each has a partner field with a _tmpNo suffix. No
 * serialVersionUID is declared, so Java derives one from the class shape, and adding or removing a
 * field stops objects serialized before the change from being read back.
 */
package com.meldanor.speedgo.bean;

import java.io.Serializable;

public class AutoBean implements Serializable {


    /**
     * Fields are package-private, so other classes in com.meldanor.speedgo.bean can read and write
     * them directly, without going through the setters.
     */
    String no;
    String subject;
    String condition;
    String types;
    String cycles;
    String times;
    String status;
    String dateReg;
    String category;
    String keywd;
    String sellerId;
    /**
     * The s_price and e_price pair is kept as text; any numeric use must parse it, and a null or
     * non-numeric value will fail to parse.
     */
    String s_price;
    String e_price;
    String fos;
    String tags;
    String scType;
    String scCost;
    String scOther1;
    String scOther2;
    String scOther3;
    String otherAdult;
    String otherMin;
    String otherSellerRank;
    String otherCompare;
    String otherBadCate1;
    String otherBadCate2;
    String sellerRank;
    /**
     * sstore and estore are separate fields, but SpeedGoSendWorker sends one store value under
     * both of these names as request keys.
     */
    String sstore;
    String estore;
    String dmType;
    String sjType;
    /**
     * Same strings as the codes in MarketBean.getAllMarketList, in the same order; when a market
     * is added there, a field here and a _tmpNo partner are needed to match it.
     */
    String ss;
    String cp;
    String es;
    String lo;
    String wmp;
    String iac;
    String gmkt;
    String itp;
    /**
     * Each name is a market code followed by _tmpNo, the form SpeedGoSendWorker builds as market +
     * "_tmpNo" for its request key, so renaming one of these breaks that match.
     */
    String ss_tmpNo;
    String cp_tmpNo;
    String es_tmpNo;
    String lo_tmpNo;
    String wmp_tmpNo;
    String iac_tmpNo;
    String gmkt_tmpNo;
    String itp_tmpNo;

    /**
     * A setter stores exactly what it is given, null included, and a getter returns it unchanged.
     */
    public String getS_price() {
        return s_price;
    }

    public void setS_price(String s_price) {
        this.s_price = s_price;
    }

    public String getE_price() {
        return e_price;
    }

    public void setE_price(String e_price) {
        this.e_price = e_price;
    }

    public String getEstore() {
        return estore;
    }

    public void setEstore(String estore) {
        this.estore = estore;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getCycles() {
        return cycles;
    }

    public void setCycles(String cycles) {
        this.cycles = cycles;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDateReg() {
        return dateReg;
    }

    public void setDateReg(String dateReg) {
        this.dateReg = dateReg;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getKeywd() {
        return keywd;
    }

    public void setKeywd(String keywd) {
        this.keywd = keywd;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getFos() {
        return fos;
    }

    public void setFos(String fos) {
        this.fos = fos;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getScType() {
        return scType;
    }

    public void setScType(String scType) {
        this.scType = scType;
    }

    public String getScOther1() {
        return scOther1;
    }

    public void setScOther1(String scOther1) {
        this.scOther1 = scOther1;
    }

    public String getScOther2() {
        return scOther2;
    }

    public void setScOther2(String scOther2) {
        this.scOther2 = scOther2;
    }

    public String getScOther3() {
        return scOther3;
    }

    public void setScOther3(String scOther3) {
        this.scOther3 = scOther3;
    }

    public String getOtherAdult() {
        return otherAdult;
    }

    public void setOtherAdult(String otherAdult) {
        this.otherAdult = otherAdult;
    }

    public String getOtherMin() {
        return otherMin;
    }

    public void setOtherMin(String otherMin) {
        this.otherMin = otherMin;
    }

    /**
     * The two otherBadCate slots are independent; nothing here requires the second to be set only
     * when the first is.
     */
    public String getOtherBadCate1() {
        return otherBadCate1;
    }

    public void setOtherBadCate1(String otherBadCate1) {
        this.otherBadCate1 = otherBadCate1;
    }

    public String getOtherBadCate2() {
        return otherBadCate2;
    }

    public void setOtherBadCate2(String otherBadCate2) {
        this.otherBadCate2 = otherBadCate2;
    }

    public String getSellerRank() {
        return sellerRank;
    }

    public void setSellerRank(String sellerRank) {
        this.sellerRank = sellerRank;
    }

    public String getSstore() {
        return sstore;
    }

    public void setSstore(String sstore) {
        this.sstore = sstore;
    }

    /**
     * The template accessors follow the same market order as the code fields, ss through itp.
     */
    public String getSs_tmpNo() {
        return ss_tmpNo;
    }

    public void setSs_tmpNo(String ss_tmpNo) {
        this.ss_tmpNo = ss_tmpNo;
    }

    public String getCp_tmpNo() {
        return cp_tmpNo;
    }

    public void setCp_tmpNo(String cp_tmpNo) {
        this.cp_tmpNo = cp_tmpNo;
    }

    public String getEs_tmpNo() {
        return es_tmpNo;
    }

    public void setEs_tmpNo(String es_tmpNo) {
        this.es_tmpNo = es_tmpNo;
    }

    public String getLo_tmpNo() {
        return lo_tmpNo;
    }

    public void setLo_tmpNo(String lo_tmpNo) {
        this.lo_tmpNo = lo_tmpNo;
    }

    public String getWmp_tmpNo() {
        return wmp_tmpNo;
    }

    public void setWmp_tmpNo(String wmp_tmpNo) {
        this.wmp_tmpNo = wmp_tmpNo;
    }

    public String getIac_tmpNo() {
        return iac_tmpNo;
    }

    public void setIac_tmpNo(String iac_tmpNo) {
        this.iac_tmpNo = iac_tmpNo;
    }

    public String getGmkt_tmpNo() {
        return gmkt_tmpNo;
    }

    public void setGmkt_tmpNo(String gmkt_tmpNo) {
        this.gmkt_tmpNo = gmkt_tmpNo;
    }

    public String getItp_tmpNo() {
        return itp_tmpNo;
    }

    public void setItp_tmpNo(String itp_tmpNo) {
        this.itp_tmpNo = itp_tmpNo;
    }

    /**
     * Each market field holds whatever string was set; any meaning of its value is decided by the
     * code that reads it.
     */
    public String getSs() {
        return ss;
    }

    public void setSs(String ss) {
        this.ss = ss;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getEs() {
        return es;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public String getLo() {
        return lo;
    }

    public void setLo(String lo) {
        this.lo = lo;
    }

    public String getWmp() {
        return wmp;
    }

    public void setWmp(String wmp) {
        this.wmp = wmp;
    }

    public String getIac() {
        return iac;
    }

    public void setIac(String iac) {
        this.iac = iac;
    }

    public String getGmkt() {
        return gmkt;
    }

    public void setGmkt(String gmkt) {
        this.gmkt = gmkt;
    }

    public String getItp() {
        return itp;
    }

    public void setItp(String itp) {
        this.itp = itp;
    }

    public String getDmType() {
        return dmType;
    }

    public void setDmType(String dmType) {
        this.dmType = dmType;
    }

    public String getSjType() {
        return sjType;
    }

    public void setSjType(String sjType) {
        this.sjType = sjType;
    }

    /**
     * scCost is stored apart from scType; nothing in this class ties the two together or checks
     * either one.
     */
    public String getScCost() {
        return scCost;
    }

    public void setScCost(String scCost) {
        this.scCost = scCost;
    }

    public String getOtherSellerRank() {
        return otherSellerRank;
    }

    public void setOtherSellerRank(String otherSellerRank) {
        this.otherSellerRank = otherSellerRank;
    }

    public String getOtherCompare() {
        return otherCompare;
    }

    public void setOtherCompare(String otherCompare) {
        this.otherCompare = otherCompare;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }
}
