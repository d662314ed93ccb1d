/*
 * Holds one order memo, all as strings: its number, the dmm_id it belongs to, its text and when it
 * was added. dmm_id has a setter but no getter, so this class writes it but never reads it back.
 */
package com.meldanor.speedgo.bean;

/**
 * One memo of an order, as listed by the order memo screen.
 */
public class MemoBean {
    String no;
    String dmm_id;
    String contents;
    String addtime;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setDmm_id(String dmm_id) {
        this.dmm_id = dmm_id;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
