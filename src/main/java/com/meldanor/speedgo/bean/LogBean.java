package com.meldanor.speedgo.bean;

/**
 * One order attempt in an order's log, filled by Gson: the field names are the JSON keys. An
 * empty orderNo marks a failed attempt, whose dmessage and dcode tell why.
 */
public class LogBean {
    String order_date;
    String orderNo;
    String getName;
    String order_ip;
    String dmessage;
    String dcode;

    public String getOrder_date() {
        return order_date;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getGetName() {
        return getName;
    }

    public String getOrder_ip() {
        return order_ip;
    }

    public String getDmessage() {
        return dmessage;
    }

    public String getDcode() {
        return dcode;
    }
}
