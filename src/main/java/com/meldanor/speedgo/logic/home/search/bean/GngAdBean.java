package com.meldanor.speedgo.logic.home.search.bean;

/**
 * Advertising banner of a supplier home, filled by Gson: the field names are the JSON keys.
 * and_link is the address opened on Android.
 */
public class GngAdBean {
    private String img_url;
    private String and_link;

    public String getImg_url() {
        return img_url;
    }

    public String getAnd_link() {
        return and_link;
    }
}
