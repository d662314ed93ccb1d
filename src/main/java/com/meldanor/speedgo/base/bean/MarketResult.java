/*
 * Pairs a market name with success and failure counters that start at zero.
 */
package com.meldanor.speedgo.base.bean;

public class MarketResult {
    public String market_name;
    public int success_count = 0;
    public int failed_count = 0;
}
