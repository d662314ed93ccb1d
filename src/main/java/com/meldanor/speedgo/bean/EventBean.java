package com.meldanor.speedgo.bean;

import java.io.Serializable;

/**
 * Curation event (기획전) passed to the event product screens as the "event" extra; they load the
 * event's products by no.
 */
public class EventBean implements Serializable {
    String no;
    String subject;
    String imageUrl;
    String addtime;
    String tags;
    String list;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setList(String list) {
        this.list = list;
    }
}
