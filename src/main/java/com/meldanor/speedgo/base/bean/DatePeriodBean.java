package com.meldanor.speedgo.base.bean;

import com.meldanor.speedgo.utils.DateTimeUtils;

import java.util.Date;

/**
 * A date range; two ranges are the same when they start and end on the same days.
 */
public class DatePeriodBean {
    private Date startDate;
    private Date endDate;

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * false for null or for a range with a missing date.
     */
    public boolean compare(DatePeriodBean other) {
        if (other == null || startDate == null || endDate == null || other.startDate == null || other.endDate == null) {
            return false;
        }
        return DateTimeUtils.getSDFyyyyMMdd(startDate).equals(DateTimeUtils.getSDFyyyyMMdd(other.startDate))
                && DateTimeUtils.getSDFyyyyMMdd(endDate).equals(DateTimeUtils.getSDFyyyyMMdd(other.endDate));
    }
}
