/*
 * Holds one market customer inquiry as strings: the inquiry id, writer, title, date, answer flag,
 * market code, type, product id and name, plus the tokenEsm and answerContentID values, each with
 * a getter and a setter.
 */
package com.meldanor.speedgo.bean;

import java.io.Serializable;

/**
 * Customer inquiry from a market, passed to QuestionViewActivity as the "question" extra.
 * answered is "Y" or "N"; market is the market code.
 */
public class QuestionBean implements Serializable {
    /**
     * All eleven fields are Strings, so default serialization carries the whole inquiry through
     * the extra.
     */
    String inquiryID;
    String writerId;
    String title;
    String inquiryDate;
    /**
     * answered is text, not a boolean, so a check must compare strings. For example,
     * "Y".equals(getAnswered()) is false for "N" and for null alike.
     */
    String answered;
    String market;
    String type;
    String productId;
    String itemNm;
    String tokenEsm;
    String answerContentID;

    public String getInquiryID() {
        return inquiryID;
    }

    public void setInquiryID(String inquiryID) {
        this.inquiryID = inquiryID;
    }

    public String getWriterId() {
        return writerId;
    }

    public void setWriterId(String writerId) {
        this.writerId = writerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInquiryDate() {
        return inquiryDate;
    }

    public void setInquiryDate(String inquiryDate) {
        this.inquiryDate = inquiryDate;
    }

    public String getAnswered() {
        return answered;
    }

    public void setAnswered(String answered) {
        this.answered = answered;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getItemNm() {
        return itemNm;
    }

    public void setItemNm(String itemNm) {
        this.itemNm = itemNm;
    }

    public String getTokenEsm() {
        return tokenEsm;
    }

    public void setTokenEsm(String tokenEsm) {
        this.tokenEsm = tokenEsm;
    }

    public String getAnswerContentID() {
        return answerContentID;
    }

    public void setAnswerContentID(String answerContentID) {
        this.answerContentID = answerContentID;
    }
}
