/*
 * Holds a watched seller's number, id, nickname, memo, status, folder, folder name and regDm as
 * strings, plus a selection flag used by the list.
 */
package com.meldanor.speedgo.bean;

import java.io.Serializable;

/**
 * Watched (competing) seller, with its folder and memo. status "0" means in use.
 */
public class SellerBean implements Serializable {
    /**
     * Row selection in the seller list, kept on the bean so it survives rebinding.
     */
    public boolean isSelected;
    /**
     * isSelected is neither static nor transient, so it is serialized along with these string
     * fields whenever the bean is serialized.
     */
    String no;
    String sellerId;
    String sellerNick;
    String memo;
    String status;
    String folder;
    String folderName;
    String regDm;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerNick() {
        return sellerNick;
    }

    public void setSellerNick(String sellerNick) {
        this.sellerNick = sellerNick;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * regDm is set but has no getter, so nothing reads it back through this class.
     */
    public void setRegDm(String regDm) {
        this.regDm = regDm;
    }
}
