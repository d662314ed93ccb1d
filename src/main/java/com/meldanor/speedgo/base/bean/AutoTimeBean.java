package com.meldanor.speedgo.base.bean;

import com.meldanor.speedgo.R;

/**
 * One entry of the auto-run time list: a title, the value sent to the server, an optional key
 * ("vip" marks an entry for subscribers only), and a dot coloured by the server's load colour.
 */
public class AutoTimeBean {
    private String title;
    private String value;
    private String key = "";
    private String color;
    private int res_image_id = R.drawable.shape_ffffff_oval;
    private boolean check;

    public AutoTimeBean(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getRes_image_id() {
        return res_image_id;
    }

    public void setRes_image_id(int res_image_id) {
        this.res_image_id = res_image_id;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
