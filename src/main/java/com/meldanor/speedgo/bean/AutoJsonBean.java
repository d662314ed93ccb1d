package com.meldanor.speedgo.bean;

/**
 * One search condition of an automation rule: its type code and the label text shown for it.
 */
public class AutoJsonBean {
    String type;
    String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
