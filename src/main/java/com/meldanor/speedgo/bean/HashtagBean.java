/*
 * A serializable holder for one tag record: five package-private string fields that start as null,
 * with plain getters and setters. tags is one string, so splitting several tags apart is left to
 * the caller.
 */
package com.meldanor.speedgo.bean;

import java.io.Serializable;

public class HashtagBean implements Serializable {
    String no;
    String dmm_id;
    String tags;
    String chkStatus;
    String regDm;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getDmm_id() {
        return dmm_id;
    }

    public void setDmm_id(String dmm_id) {
        this.dmm_id = dmm_id;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getChkStatus() {
        return chkStatus;
    }

    public void setChkStatus(String chkStatus) {
        this.chkStatus = chkStatus;
    }

    public String getRegDm() {
        return regDm;
    }

    public void setRegDm(String regDm) {
        this.regDm = regDm;
    }
}
