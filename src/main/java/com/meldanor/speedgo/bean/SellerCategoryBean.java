package com.meldanor.speedgo.bean;

/**
 * Folder of watched (competing) sellers; cnt is the number of sellers in it.
 */
public class SellerCategoryBean {
    String subject;
    String folder;
    String regDm;
    String cnt;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setRegDm(String regDm) {
        this.regDm = regDm;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }
}
