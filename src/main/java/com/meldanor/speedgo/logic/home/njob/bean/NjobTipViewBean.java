package com.meldanor.speedgo.logic.home.njob.bean;

/**
 * One seller tip with its HTML contents and likes, filled by Gson: the field names are the JSON
 * keys. mark "0" means the user has not liked it; markTotal is the like count.
 */
public class NjobTipViewBean {
    private String no;
    private String title;
    private String memo;
    private String contents;
    private String mark;
    private String markTotal;

    public String getNo() {
        return no;
    }

    public String getTitle() {
        return title;
    }

    public String getMemo() {
        return memo;
    }

    public String getContents() {
        return contents;
    }

    public String getMark() {
        return mark;
    }

    public String getMarkTotal() {
        return markTotal;
    }
}
