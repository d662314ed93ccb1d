package com.meldanor.speedgo.logic.home.njob.bean;

/**
 * Seller tip (N잡) of the tip list, filled by Gson: the field names are the JSON keys.
 */
public class NjobBean {
    private String no;
    private String boardImage;
    private String memo;

    public String getNo() {
        return no;
    }

    public String getBoardImage() {
        return boardImage;
    }

    public String getMemo() {
        return memo;
    }
}
