/*
 * Holds a configuration record as plain string fields grouped into nested static beans. ConfigBean
 * itself carries nine switch strings, a dmm_id and dmm_key pair, and one reference to each of the
 * eight group beans. Every accessor is a bare get or set with no parsing, validation or default,
 * so any field never set reads back as null, including whole group beans. The field names match
 * the keys of the sample object in the class doc comment, and renaming a field breaks that match.
 * Some groups repeat the same fields under numeric suffixes to hold several slots side by side.
 */
package com.meldanor.speedgo.logic.send.bean;

/**
 * Callers reach a group's values in two steps, for example getEs() and then getEsUserId2(). They
 * must check the group for null first, because nothing in this class creates it.
 */
public class ConfigBean {

    /**
     * es : {"esIDChk":"","esUserId":"example_user","esApiKey":"YOUR_API_KEY","esType":"1","esUserId2":"","esApiKey2":"","esType2":"","esUserId3":"","esApiKey3":"","esType3":"","esUserId4":"","esApiKey4":"","esType4":""}
     * lo : {"loTrNo":"","loAdminAppKey":""}
     * wmp : {"wmp_partner_id":"","wmp_partner_key":""}
     * iac : {"auctionId":""}
     * gmkt : {"gmarketId":""}
     */


    private WmpBean wmp;

    /**
     * The group references start null, and only their setters fill them here. No getter creates an
     * empty bean on demand.
     */
    private CpBean cp;
    private EsBean es;
    private IacBean iac;
    private GmktBean gmkt;
    private ItpBean itp;

    private LoBean lo;

    /**
     * dmm_id and dmm_key sit at the top level rather than in a group bean, and are stored with no
     * format check.
     */
    private String dmm_id;
    private String dmm_key;

    /**
     * Nine switch values. They are Strings, not booleans, and no method here reads or interprets
     * them, so callers decide what each value means. sgSwitch has no matching group bean in this
     * class.
     */
    private String  ssSwitch;
    private String  cpSwitch;
    private String  esSwitch;
    private String  sgSwitch;
    private String  loSwitch;
    private String  wmpSwitch;
    private String  iacSwitch;
    private String  gmktSwitch;
    private String  itpSwitch;
    /**
     * Declared after the switches, but it behaves like the other group references: null until
     * setSs is called.
     */
    private SsBean ss;

    public String getDmm_id() {
        return dmm_id;
    }

    public void setDmm_id(String dmm_id) {
        this.dmm_id = dmm_id;
    }

    public String getDmm_key() {
        return dmm_key;
    }

    public void setDmm_key(String dmm_key) {
        this.dmm_key = dmm_key;
    }

    /**
     * Switch getters return the raw string, so a caller comparing it must handle null, for example
     * by calling equals on the literal rather than on the returned value.
     */
    public String getSsSwitch() {
        return ssSwitch;
    }

    public void setSsSwitch(String ssSwitch) {
        this.ssSwitch = ssSwitch;
    }

    public String getCpSwitch() {
        return cpSwitch;
    }

    public void setCpSwitch(String cpSwitch) {
        this.cpSwitch = cpSwitch;
    }

    public String getEsSwitch() {
        return esSwitch;
    }

    public void setEsSwitch(String esSwitch) {
        this.esSwitch = esSwitch;
    }

    public String getSgSwitch() {
        return sgSwitch;
    }

    public void setSgSwitch(String sgSwitch) {
        this.sgSwitch = sgSwitch;
    }

    public String getLoSwitch() {
        return loSwitch;
    }

    public void setLoSwitch(String loSwitch) {
        this.loSwitch = loSwitch;
    }

    public String getWmpSwitch() {
        return wmpSwitch;
    }

    public void setWmpSwitch(String wmpSwitch) {
        this.wmpSwitch = wmpSwitch;
    }

    public String getIacSwitch() {
        return iacSwitch;
    }

    public void setIacSwitch(String iacSwitch) {
        this.iacSwitch = iacSwitch;
    }

    public String getGmktSwitch() {
        return gmktSwitch;
    }

    public void setGmktSwitch(String gmktSwitch) {
        this.gmktSwitch = gmktSwitch;
    }

    public String getItpSwitch() {
        return itpSwitch;
    }

    public void setItpSwitch(String itpSwitch) {
        this.itpSwitch = itpSwitch;
    }

    /**
     * getSs and the other group getters return the stored nested bean itself. Changes made through
     * it are therefore seen by every holder of this ConfigBean.
     */
    public SsBean getSs() {
        return ss;
    }

    public void setSs(SsBean ss) {
        this.ss = ss;
    }

    public CpBean getCp() {
        return cp;
    }

    public void setCp(CpBean cp) {
        this.cp = cp;
    }

    public EsBean getEs() {
        return es;
    }

    public void setEs(EsBean es) {
        this.es = es;
    }

    public LoBean getLo() {
        return lo;
    }

    public void setLo(LoBean lo) {
        this.lo = lo;
    }

    public WmpBean getWmp() {
        return wmp;
    }

    public void setWmp(WmpBean wmp) {
        this.wmp = wmp;
    }


    public IacBean getIac() {
        return iac;
    }

    public void setIac(IacBean iac) {
        this.iac = iac;
    }

    public GmktBean getGmkt() {
        return gmkt;
    }

    public void setGmkt(GmktBean gmkt) {
        this.gmkt = gmkt;
    }

    public ItpBean getItp() {
        return itp;
    }

    public void setItp(ItpBean itp) {
        this.itp = itp;
    }

    /**
     * Groups sixteen strings: ssIDChk on its own, plus apiSellerId, sstoreID and ssShopID repeated
     * over five slots. The first slot is unsuffixed and the others are suffixed 2 to 5. Slot n is
     * read through the getters ending in n; slot 3, for example, is getApiSellerId3, getSstoreID3
     * and getSsShopID3.
     */
    public static class SsBean {
        /**
         * ssIDChk :
         * ssShopID :
         * apiSellerId :
         * sstoreID :
         * apiSellerId2 :
         * sstoreID2 :
         * apiSellerId3 :
         * sstoreID3 :
         * apiSellerId4 :
         * sstoreID4 :
         * apiSellerId5 :
         * sstoreID5 :
         * ssShopID2 :
         * ssShopID3 :
         * ssShopID4 :
         * ssShopID5 :
         */

        private String ssIDChk;
        private String ssShopID;
        private String apiSellerId;
        private String sstoreID;
        private String apiSellerId2;
        private String sstoreID2;
        private String apiSellerId3;
        private String sstoreID3;
        private String apiSellerId4;
        private String sstoreID4;
        private String apiSellerId5;
        private String sstoreID5;
        /**
         * The ssShopID slots 2 to 5 are declared after the other fields, but their accessors sit
         * with the rest of each slot below. Declaration order has no effect on access.
         */
        private String ssShopID2;
        private String ssShopID3;
        private String ssShopID4;
        private String ssShopID5;

        /**
         * ssIDChk stands alone and is not repeated per slot.
         */
        public String getSsIDChk() {
            return ssIDChk;
        }

        public void setSsIDChk(String ssIDChk) {
            this.ssIDChk = ssIDChk;
        }

        public String getSsShopID() {
            return ssShopID;
        }

        public void setSsShopID(String ssShopID) {
            this.ssShopID = ssShopID;
        }

        public String getApiSellerId() {
            return apiSellerId;
        }

        public void setApiSellerId(String apiSellerId) {
            this.apiSellerId = apiSellerId;
        }

        public String getSstoreID() {
            return sstoreID;
        }

        public void setSstoreID(String sstoreID) {
            this.sstoreID = sstoreID;
        }

        /**
         * From here on the accessors run slot by slot, 2 through 5. Each slot gives ssShopID,
         * apiSellerId and sstoreID in that order.
         */
        public String getSsShopID2() {
            return ssShopID2;
        }

        public void setSsShopID2(String ssShopID2) {
            this.ssShopID2 = ssShopID2;
        }

        public String getApiSellerId2() {
            return apiSellerId2;
        }

        public void setApiSellerId2(String apiSellerId2) {
            this.apiSellerId2 = apiSellerId2;
        }

        public String getSstoreID2() {
            return sstoreID2;
        }

        public void setSstoreID2(String sstoreID2) {
            this.sstoreID2 = sstoreID2;
        }

        public String getSsShopID3() {
            return ssShopID3;
        }

        public void setSsShopID3(String ssShopID3) {
            this.ssShopID3 = ssShopID3;
        }

        public String getApiSellerId3() {
            return apiSellerId3;
        }

        public void setApiSellerId3(String apiSellerId3) {
            this.apiSellerId3 = apiSellerId3;
        }

        public String getSstoreID3() {
            return sstoreID3;
        }

        public void setSstoreID3(String sstoreID3) {
            this.sstoreID3 = sstoreID3;
        }

        public String getSsShopID4() {
            return ssShopID4;
        }

        public void setSsShopID4(String ssShopID4) {
            this.ssShopID4 = ssShopID4;
        }

        public String getApiSellerId4() {
            return apiSellerId4;
        }

        public void setApiSellerId4(String apiSellerId4) {
            this.apiSellerId4 = apiSellerId4;
        }

        public String getSstoreID4() {
            return sstoreID4;
        }

        public void setSstoreID4(String sstoreID4) {
            this.sstoreID4 = sstoreID4;
        }

        public String getSsShopID5() {
            return ssShopID5;
        }

        public void setSsShopID5(String ssShopID5) {
            this.ssShopID5 = ssShopID5;
        }

        public String getApiSellerId5() {
            return apiSellerId5;
        }

        public void setApiSellerId5(String apiSellerId5) {
            this.apiSellerId5 = apiSellerId5;
        }

        public String getSstoreID5() {
            return sstoreID5;
        }

        public void setSstoreID5(String sstoreID5) {
            this.sstoreID5 = sstoreID5;
        }
    }

    /**
     * Four strings with no slot suffixes, so only one set of these values fits in a ConfigBean.
     */
    public static class CpBean {
        /**
         * cpVendorId :
         * cpAccessKey :
         * cpSecretKey :
         * cpVendorUserId :
         */

        private String cpVendorId;
        private String cpAccessKey;
        /**
         * cpAccessKey and cpSecretKey are held and returned as plain strings; this class applies
         * no masking or encoding.
         */
        private String cpSecretKey;
        private String cpVendorUserId;

        public String getCpVendorId() {
            return cpVendorId;
        }

        public void setCpVendorId(String cpVendorId) {
            this.cpVendorId = cpVendorId;
        }

        public String getCpAccessKey() {
            return cpAccessKey;
        }

        public void setCpAccessKey(String cpAccessKey) {
            this.cpAccessKey = cpAccessKey;
        }

        public String getCpSecretKey() {
            return cpSecretKey;
        }

        public void setCpSecretKey(String cpSecretKey) {
            this.cpSecretKey = cpSecretKey;
        }

        public String getCpVendorUserId() {
            return cpVendorUserId;
        }

        public void setCpVendorUserId(String cpVendorUserId) {
            this.cpVendorUserId = cpVendorUserId;
        }
    }

    /**
     * Thirteen strings: esIDChk plus esUserId, esApiKey and esType repeated over four slots,
     * unsuffixed and then suffixed 2 to 4. That is one slot fewer than SsBean. Nothing ties
     * esUserId2 to esApiKey2 except the shared suffix, so callers must read and write a slot's
     * fields together.
     */
    public static class EsBean {
        /**
         * esIDChk :
         * esUserId : example_user
         * esApiKey : YOUR_API_KEY
         * esType : 1
         * esUserId2 :
         * esApiKey2 :
         * esType2 :
         * esUserId3 :
         * esApiKey3 :
         * esType3 :
         * esUserId4 :
         * esApiKey4 :
         * esType4 :
         */

        private String esIDChk;
        private String esUserId;
        private String esApiKey;
        /**
         * esType is a string like the rest, and the class imposes no set of allowed values.
         */
        private String esType;
        /**
         * Slots 2 to 4 follow; a slot that is never set stays null.
         */
        private String esUserId2;
        private String esApiKey2;
        private String esType2;
        private String esUserId3;
        private String esApiKey3;
        private String esType3;
        private String esUserId4;
        private String esApiKey4;
        private String esType4;

        public String getEsIDChk() {
            return esIDChk;
        }

        public void setEsIDChk(String esIDChk) {
            this.esIDChk = esIDChk;
        }

        public String getEsUserId() {
            return esUserId;
        }

        public void setEsUserId(String esUserId) {
            this.esUserId = esUserId;
        }

        public String getEsApiKey() {
            return esApiKey;
        }

        public void setEsApiKey(String esApiKey) {
            this.esApiKey = esApiKey;
        }

        public String getEsType() {
            return esType;
        }

        public void setEsType(String esType) {
            this.esType = esType;
        }

        public String getEsUserId2() {
            return esUserId2;
        }

        public void setEsUserId2(String esUserId2) {
            this.esUserId2 = esUserId2;
        }

        public String getEsApiKey2() {
            return esApiKey2;
        }

        public void setEsApiKey2(String esApiKey2) {
            this.esApiKey2 = esApiKey2;
        }

        public String getEsType2() {
            return esType2;
        }

        public void setEsType2(String esType2) {
            this.esType2 = esType2;
        }

        public String getEsUserId3() {
            return esUserId3;
        }

        public void setEsUserId3(String esUserId3) {
            this.esUserId3 = esUserId3;
        }

        public String getEsApiKey3() {
            return esApiKey3;
        }

        public void setEsApiKey3(String esApiKey3) {
            this.esApiKey3 = esApiKey3;
        }

        public String getEsType3() {
            return esType3;
        }

        public void setEsType3(String esType3) {
            this.esType3 = esType3;
        }

        public String getEsUserId4() {
            return esUserId4;
        }

        public void setEsUserId4(String esUserId4) {
            this.esUserId4 = esUserId4;
        }

        public String getEsApiKey4() {
            return esApiKey4;
        }

        public void setEsApiKey4(String esApiKey4) {
            this.esApiKey4 = esApiKey4;
        }

        public String getEsType4() {
            return esType4;
        }

        public void setEsType4(String esType4) {
            this.esType4 = esType4;
        }
    }

    /**
     * Two strings, loTrNo and loAdminAppKey, with no slot repetition.
     */
    public static class LoBean {
        /**
         * loTrNo :
         * loAdminAppKey :
         */

        private String loTrNo;
        private String loAdminAppKey;

        public String getLoTrNo() {
            return loTrNo;
        }

        public void setLoTrNo(String loTrNo) {
            this.loTrNo = loTrNo;
        }

        public String getLoAdminAppKey() {
            return loAdminAppKey;
        }

        public void setLoAdminAppKey(String loAdminAppKey) {
            this.loAdminAppKey = loAdminAppKey;
        }
    }

    /**
     * wmp_partner_id and wmp_partner_key keep underscores in their names and accessors, matching
     * the keys of the sample object above ConfigBean.
     */
    public static class WmpBean {
        /**
         * wmp_partner_id :
         * wmp_partner_key :
         */

        private String wmp_partner_id;
        private String wmp_partner_key;

        public String getWmp_partner_id() {
            return wmp_partner_id;
        }

        public void setWmp_partner_id(String wmp_partner_id) {
            this.wmp_partner_id = wmp_partner_id;
        }

        public String getWmp_partner_key() {
            return wmp_partner_key;
        }

        public void setWmp_partner_key(String wmp_partner_key) {
            this.wmp_partner_key = wmp_partner_key;
        }
    }

    /**
     * A single-field group: auctionId is the only value this bean carries.
     */
    public static class IacBean {
        /**
         * auctionId :
         */

        private String auctionId;

        public String getAuctionId() {
            return auctionId;
        }

        public void setAuctionId(String auctionId) {
            this.auctionId = auctionId;
        }
    }

    /**
     * Like IacBean, a one-field wrapper, reached as getGmkt().getGmarketId().
     */
    public static class GmktBean {
        /**
         * gmarketId :
         */

        private String gmarketId;

        public String getGmarketId() {
            return gmarketId;
        }

        public void setGmarketId(String gmarketId) {
            this.gmarketId = gmarketId;
        }
    }

    /**
     * Unlike the other groups, this one has no sample comment. Its three fields follow the same
     * plain get and set pattern.
     */
    public static class ItpBean {
        private String interparkId;
        private String interparkSupplyId;
        /**
         * Held as one String, like every other field here.
         */
        private String interparkTokens;

        public String getInterparkId() {
            return interparkId;
        }

        public void setInterparkId(String interparkId) {
            this.interparkId = interparkId;
        }

        public String getInterparkSupplyId() {
            return interparkSupplyId;
        }

        public void setInterparkSupplyId(String interparkSupplyId) {
            this.interparkSupplyId = interparkSupplyId;
        }

        public String getInterparkTokens() {
            return interparkTokens;
        }

        public void setInterparkTokens(String interparkTokens) {
            this.interparkTokens = interparkTokens;
        }
    }
}
