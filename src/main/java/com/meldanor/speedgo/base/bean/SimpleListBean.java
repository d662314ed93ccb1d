package com.meldanor.speedgo.base.bean;

/**
 * A row of the simple pick lists and of the market status list: title and value, with the
 * status text, icon and busy flag that the status list shows.
 */
public class SimpleListBean {
    public String title;
    public String value;
    public String content = "";
    public int icon;
    public boolean flag;

    public SimpleListBean(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
