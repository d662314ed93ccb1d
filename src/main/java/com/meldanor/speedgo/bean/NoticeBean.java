/*
 * Holds one notice, all as strings: its number, title, solution text, add time and market, each
 * with a getter and a setter.
 */
package com.meldanor.speedgo.bean;

import java.io.Serializable;

/**
 * Notice row passed to NoticeViewActivity as the "notice" extra. market selects the label colour.
 */
public class NoticeBean implements Serializable {
    /**
     * Every field is a String, so default Java serialization can carry the whole notice in the
     * intent extra.
     */
    String no;
    String title;
    String solution;
    String addtime;
    String market;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }
}
