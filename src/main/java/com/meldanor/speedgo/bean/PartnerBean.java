/*
 * Holds three String fields, a check flag and an int count behind plain accessors; getCountStr
 * turns the count into text.
 */
package com.meldanor.speedgo.bean;

import java.io.Serializable;

public class PartnerBean implements Serializable {

    boolean isCheck  = false;
    int count = 0 ; //총량

    /**
     * Returns an empty string for a count of 0 and the decimal text otherwise: 0 gives "", 5 gives
     * "5" and -3 gives "-3", so an unset count and an explicit 0 look alike.
     */
    public String getCountStr() {
        if ( count == 0){
            return "";
        }else {
            return  count+"" ;
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }




    String pnr_id ;

    /**
     * Shares its name with the field; Java keeps method names and field names apart, so both
     * compile.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getPnr_id() {
        return pnr_id;
    }

    public void setPnr_id(String pnr_id) {
        this.pnr_id = pnr_id;
    }

    public String getPnr_type() {
        return pnr_type;
    }

    public void setPnr_type(String pnr_type) {
        this.pnr_type = pnr_type;
    }

    public String getPnr_use_status() {
        return pnr_use_status;
    }

    public void setPnr_use_status(String pnr_use_status) {
        this.pnr_use_status = pnr_use_status;
    }

    String pnr_type ;
    String pnr_use_status ;

}
