package com.oblevik.anxuquestionnaire.utils.mypicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Dates for the pickers, as "yyyy-MM-dd" text or as year, month and day numbers.
 */
public class DateUtil {

    /**
     * [year, month, day] of a "yyyy-MM-dd" date; the month counts from 1.
     */
    public static List<Integer> getDateForString(String date) {
        List<Integer> parts = new ArrayList<>();
        for (String part : date.split("-")) {
            parts.add(Integer.parseInt(part));
        }
        return parts;
    }

    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime());
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }
}
