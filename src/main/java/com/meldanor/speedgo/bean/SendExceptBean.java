/*
 * Plain holder of two strings, content and no, each set and read through its own accessor pair
 * with no checks or conversion.
 */
package com.meldanor.speedgo.bean;

/**
 * One entry of the send exclusion list.
 */
public class SendExceptBean {
    String content;
    String no;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }
}
