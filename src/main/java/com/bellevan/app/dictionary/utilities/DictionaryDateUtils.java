package com.bellevan.app.dictionary.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Utility class to help manage dates
 */
public class DictionaryDateUtils {

    /**
     * Fallback date string, written in the same dd/MM/yyyy pattern as WOD_DATE_FORMAT.
     */
    public static final String DEFAULT_DATE = "01/01/1990";

    // format of the word of the day date
    private static final String WOD_DATE_FORMAT = "dd/MM/yyyy";

    /**
     * Formats the current moment in the default time zone and locale. A new formatter is made on
     * each call because SimpleDateFormat is not thread-safe.
     */
    public static String getTodayInStringFormat() {
        SimpleDateFormat formatter = new SimpleDateFormat(WOD_DATE_FORMAT, Locale.getDefault());
        Date date = new Date();
        return formatter.format(date);
    }
}
