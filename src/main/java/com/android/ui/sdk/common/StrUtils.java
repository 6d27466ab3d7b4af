/*
 * Formats prices and discounts with fixed decimal places.
 */
package com.android.ui.sdk.common;

import java.util.Locale;

public class StrUtils {

    /** The value with two decimals after the prefix, e.g. ("￥", 12.5) gives "￥12.50". */
    public static String formatFloat(float value, String prefix) {
        // Locale.US keeps '.' as the decimal separator whatever the device locale.
        return prefix + String.format(Locale.US, "%.2f", value);
    }

    /** The price as tenths of the original price with one decimal, e.g. (100, 85) gives "8.5". */
    public static String getDiscount(float original, float price) {
        // price * 10 / original scales the ratio to tenths; for example, (200, 150) gives 7.5.
        return String.format(Locale.US, "%.1f", price * 10 / original);
    }
}
