package com.meldanor.speedgo.bean;

/**
 * Code and label pair offered by a template setting list.
 */
public class SimpleBean {
    String id;
    String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
