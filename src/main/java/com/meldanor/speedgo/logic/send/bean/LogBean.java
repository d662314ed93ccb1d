package com.meldanor.speedgo.logic.send.bean;

import com.meldanor.speedgo.bean.SendLogBean;

/**
 * One send attempt of a product to a market: the same log row as SendLogBean.
 */
public class LogBean extends SendLogBean {
}
