/*
 * Holds one node of a self-nesting automation calendar. A day bean carries in list one bean per
 * time slot, named by key, and each slot bean carries in list its job beans, each with a types
 * code and a marketList. getButtonBeanForType turns a job's types code into the label, color and
 * icon used to draw it. Beans are filled through setters or by Gson, which AutoCalendarSubFragment
 * uses to round-trip a bean through its fragment arguments as JSON.
 */
package com.meldanor.speedgo.logic.auto.bean;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.bean.MarketBean;

import java.util.List;

public class AutoCalendarBean {

    /**
     * The markets whose logos are drawn beside a job row, one logo per entry.
     */
    private List<com.meldanor.speedgo.bean.MarketBean> marketList;
    private String key, types;
    /**
     * Used at two levels: on a day bean it holds time-slot beans, and on a slot bean it holds job
     * beans.
     */
    private List<AutoCalendarBean> list;
    private String sstore, ss, cp, es, lo, wmp, iac, gmkt, itp;//수집 마켓 종류
    private int weekInt;
    private String weekName;
    /**
     * Starts as a hex color string that Color.parseColor accepts, so getColor returns a parseable
     * value even if setColor is never called.
     */
    private String color = "#000000";

    public List<MarketBean> getMarketList() {
        return marketList;
    }

    public void setMarketList(List<MarketBean> marketList) {
        this.marketList = marketList;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Maps the exact strings "1" through "10" to fixed button descriptions. Any other value, such
     * as "01" or " 3", falls to default and yields null. types must be set before the call,
     * because a switch on a null String throws a NullPointerException.
     */
    public AutoButtonBean getButtonBeanForType(){
        switch (types){
            // Each call builds a new AutoButtonBean, so repeated calls return separate objects
            // that hold the same values.
            case "1":
                return new AutoButtonBean("상품수집", "#4472C4", R.drawable.ici_l001);//파랑
            case "2":
                return new AutoButtonBean("마켓예약전송", "#ED7D31", R.drawable.ici_l002);//주황
            case "3":
                return new AutoButtonBean("주문수집", "#92D050", R.drawable.ici_l003);//초록
            case "4":
                return new AutoButtonBean("배송상태관리", "#C44458", R.drawable.ici_l004);//빨강
            case "5":
                return new AutoButtonBean("품절상품관리", "#31EDA2", R.drawable.ici_l005);//청록
            case "6":
                return new AutoButtonBean("재입고상품관리", "#5078D0", R.drawable.ici_l006);//파랑2
            case "7":
                return new AutoButtonBean("가격변동상품관리", "#44C4AF", R.drawable.ici_l007);//청록2
            case "8":
                return new AutoButtonBean("마켓문의수집", "#ED317C", R.drawable.ici_l008);//빨간
            case "9":
                return new AutoButtonBean("주문없는상품관리", "#D0A750", R.drawable.ici_l009);//담갈
            case "10":
                return new AutoButtonBean("지재권리셀 신고상품", "#AB31ED", R.drawable.ici_l010);//보라
            default:
                break;
        }
        return null;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public List<AutoCalendarBean> getList() {
        return list;
    }

    public void setList(List<AutoCalendarBean> list) {
        this.list = list;
    }

    public String getSstore() {
        return sstore;
    }

    public void setSstore(String sstore) {
        this.sstore = sstore;
    }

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

    public int getWeekInt() {
        return weekInt;
    }

    public void setWeekInt(int weekInt) {
        this.weekInt = weekInt;
    }

    public String getWeekName() {
        return weekName;
    }

    public void setWeekName(String weekName) {
        this.weekName = weekName;
    }
}
