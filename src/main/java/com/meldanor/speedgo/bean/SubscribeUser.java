package com.meldanor.speedgo.bean;

import com.meldanor.speedgo.base.bean.UserTypeBean;

/**
 * Supplier (partner) account that a subscription can automate. The account is named by its type
 * and id together, since the same id may exist with several suppliers.
 */
public class SubscribeUser {
    String id;
    String title;
    String type;
    String status;
    boolean checked;

    public SubscribeUser(String id, String title, String type, String status) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    /**
     * The id as the list shows it, e.g. "[seller01]".
     */
    public String getStringId() {
        return "[" + id + "]";
    }

    /**
     * The account key the subscription calls send and getIapList returns: type and id, e.g.
     * "domeme_seller01".
     */
    public String getFullId() {
        return type + "_" + id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getImageResId() {
        return UserTypeBean.getUserLogoResIdForType(type);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
