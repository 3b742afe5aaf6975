/*
 * Converts between "yyyy-MM-dd HH:mm:ss" strings and epoch milliseconds, and measures how far a
 * "year-month-day" string lies from today in years, months or approximate days. Each of the three
 * distance methods splits its input on dashes, reads the current date from a fresh Calendar, and
 * branches on the signs of the year, month and day differences. A date after today yields a
 * positive count ahead rather than a negative one. No state is shared, and failures return -1 or 0
 * instead of throwing.
 */
package com.oblevik.anxuquestionnaire.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * 将时间字符串转换为ms
     * 时间字符串格式为“yyyy-MM-dd HH:mm:ss”
     * @param time 时间字符串
     * @return 时间ms
     */
    public static Long timeStrToSecond(String time) {
        // Stays -1 when parsing throws; the exception is printed and then swallowed.
        Long millis = -1L;
        // SimpleDateFormat uses the JVM default time zone, so the same string gives different
        // millis under different zone settings.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date date = sdf.parse(time);
            millis = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static String getDateTimeFromMillisecond(Long millisecond) {
        // Formats in the default locale and time zone; for example, 0 becomes "1970-01-01
        // 08:00:00" under UTC+8.
        SimpleDateFormat simpleDateFormat =   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A null argument throws NullPointerException on unboxing; nothing here catches it.
        Date date = new Date(millisecond);
        return simpleDateFormat.format(date);
    }

    //根据出生时间得到年龄的方法,age=0表示未满1岁;
    public static int getYearFromTime(String birthTimeString){
        int age = 0;
        try {
            // Expects a date-only string such as "2020-05-10". A trailing time part makes the
            // third field unparsable, and that, a non-number or fewer than three fields all fall
            // into the empty catch and return 0.
            String[] strs = birthTimeString.trim().split("-");
            int selectYear = Integer.parseInt(strs[0]);
            int selectMonth = Integer.parseInt(strs[1]);
            int selectDay = Integer.parseInt(strs[2]);

            Calendar cal = Calendar.getInstance();// 获得当前时间

            int yearNow = cal.get(Calendar.YEAR);
            int monthNow = cal.get(Calendar.MONTH) + 1;// 注意此处，月份是从0开始的，因此要加1
            int dayNow = cal.get(Calendar.DAY_OF_MONTH);

            // In the past-year case, the birthday being reached this year adds one: born
            // 2020-05-10 gives 5 on 2024-05-10 and 4 on 2024-03-01.
            int yearMinus = yearNow - selectYear;

            int monthMinus = monthNow - selectMonth;
            int dayMinus = dayNow - selectDay;

            if (yearMinus < 0) { // 选了未来的年份
                // Years ahead, with month and day ignored; 2027 seen from 2024 gives 3.
                age = -yearMinus;
            } else if (yearMinus == 0) { // 同年的，要么为1，要么为0
                if (monthMinus < 0) { // 选了未来的月份
                    age = 0;
                } else if (monthMinus == 0) { // 同月份的
                    if (dayMinus < 0) {
                        age = 0;
                    } else if (dayMinus >= 0) {
                        age = 1;
                    }
                } else if(monthMinus > 0){
                    age = 1;
                }
            } else if (yearMinus > 0) {
                if (monthMinus < 0) { //当前月份在生日之前，年龄减一
                    age = yearMinus;
                } else if (monthMinus == 0) { // 同月份的，再根据日期计算年龄
                    if (dayMinus < 0) {
                        age = yearMinus;
                    } else if (dayMinus >= 0) {
                        age = yearMinus + 1;
                    }
                } else if(monthMinus > 0){
                    age = yearMinus + 1;
                }
            }
        } catch (Exception e) {
        }
        return age;//age=0表示未满1岁;
    }

    //根据出生时间得到月份的方法
    public static int getMonthFromTime(String birthTimeString){
        int month = 0;
        try {
            // Uses the same parsing and the same silent fallback to 0 as getYearFromTime.
            String[] strs = birthTimeString.trim().split("-");
            int selectYear = Integer.parseInt(strs[0]);
            int selectMonth = Integer.parseInt(strs[1]);
            int selectDay = Integer.parseInt(strs[2]);

            Calendar cal = Calendar.getInstance();// 获得当前时间

            int yearNow = cal.get(Calendar.YEAR);
            int monthNow = cal.get(Calendar.MONTH) + 1;// 注意此处，月份是从0开始的，因此要加1
            int dayNow = cal.get(Calendar.DAY_OF_MONTH);

            int yearMinus = yearNow - selectYear;

            int monthMinus = monthNow - selectMonth;
            int dayMinus = dayNow - selectDay;

            int year = yearMinus;
            // For a past month in the same year, no inner branch reassigns this, so the plain
            // month difference is returned.
            month = monthMinus;

            if (yearMinus < 0) { // 选了未来的年份
                // Months ahead, with the day ignored: from 2024-08, the date 2026-03 gives
                // (2-1)*12 + (3+12-8) = 19.
                year = -year;

                if (monthMinus < 0) { // 选了未来的月份
                    month = year * 12 + -monthMinus;
                } else if (monthMinus == 0) { // 相同月份

                    month = year * 12;

                } else if (monthMinus > 0) {

                    month = (year - 1) * 12 + (selectMonth + 12 - monthNow);

                }

            } else if (yearMinus == 0) { // 同年的
                if (monthMinus < 0) { // 选了未来的月份
                    month = -monthMinus;
                } else if (monthMinus == 0) { // 同月份的
                    if (dayMinus < 0) {
                        month = 0;
                    } else if (dayMinus >= 0) {
                        // An earlier day in the same month and year counts as 1 month, and a later
                        // day as 0.
                        month = 1;
                    }
                }
            } else if (yearMinus > 0) {

                if (monthMinus < 0) { //当前月份在生日之前，月龄=（当前端口年-选择端口年-1）x12+（当前端口月+12-选择端口月）

                    // Born 2022-10 and seen in 2024-03 gives 1*12 + (3+12-10) = 17, whatever the
                    // days are.
                    month = (year - 1) * 12 + (monthNow + 12 - selectMonth);

                } else if (monthMinus == 0) { // 月份相同，若日期大，则在当前月龄上加1，若日期小，则月龄（当前端口年-选择端口年）x12 - 1

                    if (dayMinus < 0) {

                        // Born 2022-03-20 gives 23 on 2024-03-05, 25 on 2024-03-25 and 24 on
                        // 2024-03-20.
                        month = year * 12 - 1;

                    } else if (dayMinus > 0) {

                        month = year * 12 + 1;

                    } else {

                        month = year * 12;

                    }

                } else if (monthMinus > 0) { //当前月份已过生日，月龄 = 12x（当前端口年-选择端口年） + （当前端口月-选择端口月）

                    // The day of month plays no part once the month is past.
                    month = year * 12 + monthMinus;

                }

            }

        } catch (Exception e) {

        }

        return month;//月龄
    }

    public static int getDayFromTime(String time) {
        // Counts each year as 365 days and each month as 30 days, so results only approximate
        // calendar days. A parse failure returns 0.
        int days = 0;
        try {
            String[] spotInfoDateStrings = time.trim().split("-");
            int spotInfoYear = Integer.parseInt(spotInfoDateStrings[0]);
            int spotInfoMonth = Integer.parseInt(spotInfoDateStrings[1]);
            int spotInfoDate = Integer.parseInt(spotInfoDateStrings[2]);

            Calendar cal = Calendar.getInstance();

            int currentYear = cal.get(Calendar.YEAR);
            int currentMonth = cal.get(Calendar.MONTH) + 1;
            int currentDate = cal.get(Calendar.DATE);

            int yearMinus = currentYear - spotInfoYear;
            int monthMinus = currentMonth - spotInfoMonth;
            int dateMinus = currentDate - spotInfoDate;

            int year = yearMinus;

            if (yearMinus < 0) {
                year = -year;

                if (monthMinus < 0) { // 未来的月份
                    int month = year * 12 + -monthMinus; //月龄
                    if (dateMinus < 0) {
                        // All three day cases reduce to 365*year + 30*(-monthMinus) - dateMinus.
                        days = 365 * year + 30 * (-monthMinus) + (-dateMinus);
                    } else if (dateMinus > 0) {
                        days = 365 * year + 30 * (-monthMinus - 1) + (spotInfoDate + 30 - currentDate);
                    } else {
                        days = 365 * year + 30 * (-monthMinus);
                    }
                } else if (monthMinus == 0) { // 现在的月份
                    int month = year * 12; //月龄
                    if (dateMinus < 0) {
                        days = 365 * year + (-dateMinus);
                    } else if (dateMinus > 0) {
                        // When today's day is past the target's, this gives 365*year + 30 -
                        // dateMinus: from 2024-03-20, the date 2025-03-10 yields 365 + 20 = 385.
                        days = 365 * year + (spotInfoDate + 30 - currentDate);
                    } else {
                        days = 365 * year;
                    }
                } else if (monthMinus > 0) {
                    int month = (year - 1) * 12 + (spotInfoMonth + 12 - currentMonth);

                    if (dateMinus < 0) {

                        // The three cases reduce to 365*(year-1) +
                        // 30*(spotInfoMonth+12-currentMonth) - dateMinus.
                        days = 365 * (year - 1) + 30 * (spotInfoMonth + 12 - currentMonth) + ((-dateMinus));

                    } else if (dateMinus > 0) {

                        days = 365 * (year - 1) + 30 * (spotInfoMonth + 12 - currentMonth - 1) + (spotInfoDate + 30 - currentDate);

                    } else {

                        days = 365 * (year - 1) + 30 * (spotInfoMonth + 12 - currentMonth);

                    }

                }

            } else if (yearMinus == 0) {

                if (monthMinus < 0) { // 未来的月份

                    int month = -monthMinus; //月龄

                    if (dateMinus < 0) {

                        days = 30 * month + (-dateMinus);

                    } else if (dateMinus > 0) {

                        // The same-year future cases all equal 30*(-monthMinus) - dateMinus: from
                        // 2024-03-20, the date 2024-05-10 gives 30 + 20 = 50.
                        days = 30 * (month - 1) + (spotInfoDate + 30 - currentDate);

                    } else {

                        days = 30 * month;

                    }

                } else if (monthMinus == 0) { // 现在的月份

                    if (dateMinus < 0) {

                        // Within the same month this is the absolute day difference, whichever
                        // side the date lies on.
                        days = -dateMinus;

                    } else if (dateMinus >= 0) {

                        days = dateMinus;

                    }

                } else if (monthMinus > 0) { //月龄 = 同年龄：（当前端口月-选择端口月）

                    int month = monthMinus;

                    if (dateMinus < 0) {

                        // The three branches all compute 30*monthMinus + dateMinus, so a negative
                        // day difference shortens the count.
                        days = 30 * month - (-dateMinus);

                    } else if (dateMinus > 0) {

                        days = 30 * month + dateMinus;

                    } else {

                        days = 30 * month;

                    }

                }

            } else if (yearMinus > 0) {

                if (monthMinus < 0) { //月龄 = 跨年龄：（当前端口年-选择端口年-1）x12+（当前端口月+12-选择端口月）

                    int month = (year - 1) * 12 + (currentMonth + 12 - spotInfoMonth);

                    if (dateMinus < 0) {

                        // Each case equals 365*(year-1) + 30*(currentMonth+12-spotInfoMonth) +
                        // dateMinus: from 2022-10-05, the date 2024-03-10 gives 365 + 150 + 5 =
                        // 520.
                        days = 365 * (year - 1) + 30 * (currentMonth + 12 - spotInfoMonth - 1) + (currentDate + 30 - spotInfoDate);

                    } else if (dateMinus > 0) {

                        days = 365 * (year - 1) + 30 * (currentMonth + 12 - spotInfoMonth) + dateMinus;

                    } else {

                        days = 365 * (year - 1) + 30 * (currentMonth + 12 - spotInfoMonth);

                    }

                } else if (monthMinus == 0) {

                    if (dateMinus < 0) {

                        int month = 12 * year - 1;

                        // Same month in a past year: 365*year plus the signed day difference.
                        days = 365 * year - (-dateMinus);

                    } else if (dateMinus > 0) {

                        int month = 12 * year + 1;

                        days = 365 * year + dateMinus;

                    } else {

                        int month = 12 * year;

                        days = 365 * year;

                    }
                } else if (monthMinus > 0) { //月龄 = 12x（当前端口年-选择端口年） + （当前端口月-选择端口月）

                    int month = 12 * year + (monthMinus);

                    if (dateMinus == 0) {

                        days = 365 * year + 30 * monthMinus;

                    } else if (dateMinus < 0) {

                        // From 2022-01-10, the date 2024-03-05 gives 730 + 60 - 5 = 785.
                        days = 365 * year + 30 * monthMinus - (-dateMinus);

                    } else {

                        days = 365 * year + 30 * monthMinus + dateMinus;

                    }

                }

            }

        } catch (Exception e) {

        }

        return days;

    }

}
