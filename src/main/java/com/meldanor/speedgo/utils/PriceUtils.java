package com.meldanor.speedgo.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Prices as shown on screen, with thousands separators.
 */
public class PriceUtils {

    public static DecimalFormat getDecimalFormat() {
        return new DecimalFormat("#,###");
    }

    /**
     * An empty price shows "0".
     */
    public static String priceFormat(String price, boolean isInteger) {
        return priceFormat(price, isInteger, "0");
    }

    /**
     * Formats a numeric string with separators: isInteger rounds to a whole number ("12345.6"
     * gives "12,346"), otherwise up to two decimals are kept. An empty price gives emptyValue;
     * text that is not a number is returned as it is.
     */
    public static String priceFormat(String price, boolean isInteger, String emptyValue) {
        if (TextUtils.isEmpty(price)) {
            return emptyValue;
        }
        try {
            BigDecimal value = new BigDecimal(price.trim().replace(",", ""));
            if (isInteger) {
                return getDecimalFormat().format(value.setScale(0, RoundingMode.HALF_UP));
            }
            return new DecimalFormat("#,##0.##").format(value);
        } catch (Exception e) {
            return price;
        }
    }
}
