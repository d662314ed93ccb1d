package com.meldanor.speedgo.bean;

import com.meldanor.speedgo.base.bean.MyProductBean;

/**
 * Product of the pall board (판매량 순위) list: the same product row as MyProductBean.
 */
public class PallBoardBean extends MyProductBean {
}
