package com.meldanor.speedgo.bean;

/**
 * One send attempt of a product to a market: date, status, error code and error detail.
 */
public class SendLogBean {
    String sendDate;
    String status;
    String error;
    String errDetail;

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrDetail() {
        return errDetail;
    }

    public void setErrDetail(String errDetail) {
        this.errDetail = errDetail;
    }
}
