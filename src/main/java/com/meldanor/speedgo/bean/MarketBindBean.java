/*
 * Holds one market account binding, set up either with an id and password or with an API key, plus
 * check, status and create flags. Unlike the other beans in this package, it does not implement
 * Serializable.
 */
package com.meldanor.speedgo.bean;

public class MarketBindBean {
    /**
     * Boolean fields start false; isCreate is changed only through setCreate, never by a
     * constructor.
     */
    boolean isCreate;
    String id = "";
    String name = "";
    String password = "";

    boolean isCheck;
    boolean suatus;
    String api_key = "";
    String market_type = "";

    public MarketBindBean() {
    }


    /**
     * Credential form: name, api_key and market_type stay "".
     */
    public MarketBindBean(String id, String password, boolean isCheck, boolean suatus) {
        this.id = id;
        this.password = password;
        this.isCheck = isCheck;
        this.suatus = suatus;
    }

    /**
     * API-key form: id, name, password and market_type stay "".
     */
    public MarketBindBean(String api_key, boolean isCheck, boolean suatus) {
        this.api_key = api_key;
        this.isCheck = isCheck;
        this.suatus = suatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isSuatus() {
        return suatus;
    }

    public void setSuatus(boolean suatus) {
        this.suatus = suatus;
    }

    public String getApi_key() {
        return api_key;
    }

    public void setApi_key(String api_key) {
        this.api_key = api_key;
    }

    public String getMarket_type() {
        return market_type;
    }

    public void setMarket_type(String market_type) {
        this.market_type = market_type;
    }

    public boolean isCreate() {
        return isCreate;
    }

    public void setCreate(boolean create) {
        isCreate = create;
    }
}
