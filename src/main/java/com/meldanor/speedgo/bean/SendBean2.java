/*
 * Records, for one item number, whether an upload was attempted on each of eight targets and
 * whether each attempt succeeded. Each target has a sended_ flag and a success_ flag with an
 * is/set pair per flag. No method relates the two, so success_x can be true while sended_x is
 * false if a caller sets it that way.
 */
package com.meldanor.speedgo.bean;

import java.io.Serializable;

public class SendBean2 implements Serializable {

    /**
     * itemNo is the only identifying value; a null or repeated value is not rejected here.
     */
    String itemNo;

    /**
     * The suffixes es, cp, ss, ld, wm, os, gm and itp pair one to one across this line and the
     * next. Adding a target means adding a field to both lines and two accessor pairs.
     */
    boolean sended_es, sended_cp, sended_ss, sended_ld, sended_wm, sended_os, sended_gm, sended_itp;   // 업로드 여부
    /**
     * Being primitives, unset flags read as false rather than null. "Not attempted" and "attempted
     * and failed" therefore differ only through the matching sended_ flag.
     */
    boolean success_es, success_cp, success_ss, success_ld, success_wm, success_os, success_gm, success_itp;      // 업로드 성공여부

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public boolean isSended_ss() {
        return sended_ss;
    }

    public void setSended_ss(boolean sended_ss) {
        this.sended_ss = sended_ss;
    }

    public boolean isSended_cp() {
        return sended_cp;
    }

    public void setSended_cp(boolean sended_cp) {
        this.sended_cp = sended_cp;
    }

    public boolean isSended_es() {
        return sended_es;
    }

    public void setSended_es(boolean sended_es) {
        this.sended_es = sended_es;
    }

    public boolean isSended_ld() {
        return sended_ld;
    }

    public void setSended_ld(boolean sended_ld) {
        this.sended_ld = sended_ld;
    }

    public boolean isSended_wm() {
        return sended_wm;
    }

    public void setSended_wm(boolean sended_wm) {
        this.sended_wm = sended_wm;
    }

    public boolean isSended_os() {
        return sended_os;
    }

    public void setSended_os(boolean sended_os) {
        this.sended_os = sended_os;
    }

    public boolean isSended_gm() {
        return sended_gm;
    }

    public void setSended_gm(boolean sended_gm) {
        this.sended_gm = sended_gm;
    }

    public boolean isSuccess_ss() {
        return success_ss;
    }

    public void setSuccess_ss(boolean success_ss) {
        this.success_ss = success_ss;
    }

    public boolean isSuccess_cp() {
        return success_cp;
    }

    public void setSuccess_cp(boolean success_cp) {
        this.success_cp = success_cp;
    }

    public boolean isSuccess_es() {
        return success_es;
    }

    public void setSuccess_es(boolean success_es) {
        this.success_es = success_es;
    }

    public boolean isSuccess_ld() {
        return success_ld;
    }

    public void setSuccess_ld(boolean success_ld) {
        this.success_ld = success_ld;
    }

    public boolean isSuccess_wm() {
        return success_wm;
    }

    public void setSuccess_wm(boolean success_wm) {
        this.success_wm = success_wm;
    }

    public boolean isSuccess_os() {
        return success_os;
    }

    public void setSuccess_os(boolean success_os) {
        this.success_os = success_os;
    }

    public boolean isSuccess_gm() {
        return success_gm;
    }

    public void setSuccess_gm(boolean success_gm) {
        this.success_gm = success_gm;
    }

    public boolean isSended_itp() {
        return sended_itp;
    }

    public void setSended_itp(boolean sended_itp) {
        this.sended_itp = sended_itp;
    }

    public boolean isSuccess_itp() {
        return success_itp;
    }

    public void setSuccess_itp(boolean success_itp) {
        this.success_itp = success_itp;
    }
}
