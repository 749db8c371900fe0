package com.taldevex.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Display helpers for money and dates.
 */
public class BigDecimalUtil {

    /**
     * A number's text without trailing zeros: "12.00" gives "12", "12.50" gives "12.5".
     */
    public String stripTrailingZeros(String number) {
        return new BigDecimal(number.trim()).stripTrailingZeros().toPlainString();
    }

    public String getDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
