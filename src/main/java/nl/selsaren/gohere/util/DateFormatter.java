/*
 * Hands date text back unchanged, so callers must pass it already formatted.
 */
package nl.selsaren.gohere.util;

public class DateFormatter {

    /**
     * The date text comes already formatted by the date_format string, so it is returned as it is.
     */
    public static String format(String formattedDate) {
        return formattedDate;
    }
}
