/*
 * Static parsers that pull integers out of questionnaire rule strings such as "Q12:A487" or
 * "Q10=A21", plus a splitter for comma-separated answer lists. Each integer parser splits on one
 * delimiter, takes the part before or after it, drops that part's first character and parses the
 * rest; any failure (null input, a missing delimiter, non-digit text, a value beyond int range) is
 * swallowed and 0 is returned. Every result, 0 included, is logged at error level under TAG.
 */
package com.oblevik.anxuquestionnaire.staticData;

import android.util.Log;

/**
 * 对一些问卷中的选项长度、长宽、身份证相关问题的字符串分割的方法
 */

public class StringDivisionUtils {

    private final static String TAG = "StringDivisionUtils";


    /**
     * 1. 针对【{Q12}:{A487,A412}】格式的文字
     *
     * @param string
     * @return
     */
    public static int divisionQNum(String string) {
        String[] content;
        int num = 0;
        try {
            content = string.split(":");
            // Only the first character is dropped, so "Q12:A487" gives 12 while "{Q12}:A487"
            // leaves "Q12}" and returns 0.
            num = Integer.parseInt(content[0].substring(1, content[0].length()));
        } catch (Exception e) {

        }
        Log.e(TAG, String.valueOf(num));
        return num;
    }

    /**
     * 2. 针对【{Q62}:{A112}】的文字
     *
     * @param string
     * @return
     */
    public static int divisionANum(String string) {
        String[] content;
        int num = 0;
        try {
            content = string.split(":");
            // The part after the colon must be one letter plus digits: "Q62:A112" gives 112, while
            // "Q12:A487,A412" leaves "487,A412" and returns 0.
            num = Integer.parseInt(content[1].substring(1, content[1].length()));
        } catch (Exception e) {

        }
        Log.e(TAG, String.valueOf(num));
        return num;
    }

    /**
     * 3. 针对【{Q10}={A21}】的文字
     *
     * @param string
     * @return
     */
    public static int divisionEqualToQNum(String string) {
        String[] content;
        int num = 0;
        try {
            content = string.split("=");
            // This reads the right-hand side of "=": "Q10=A21" gives 21, not the question number.
            num = Integer.parseInt(content[1].substring(1, content[1].length()));
        } catch (Exception e) {

        }
        Log.e(TAG, String.valueOf(num));
        return num;
    }

    /**
     * 4. 针对【{Q10}:{A21}={A21}】的文字
     *
     * @param string
     * @return
     */
    public static int divisionEqualToANum(String string) {
        String[] content;
        int num = 0;
        try {
            // Only the text before "=" is split on ":", so "Q10:A21=A21" reads the first A21 and
            // returns 21.
            content = string.split("=")[0].split(":");
            num = Integer.parseInt(content[1].substring(1, content[1].length()));
        } catch (Exception e) {
        }
        Log.e(TAG, String.valueOf(num));
        return num;
    }

    /**
     * 5. 针对【{Q110}>{20}】的文字
     *
     * @param string
     * @return
     */
    public static int getGreaterThanFirst(String string) {
        String[] content;
        int num = 0;
        try {
            content = string.split(">");
            // The text before ">" must be one marker character followed by digits; "Q110" gives
            // 110.
            num = Integer.parseInt(content[0].substring(1, content[0].length()));
        } catch (Exception e) {
        }
        Log.e(TAG, String.valueOf(num));
        return num;
    }

    /**
     * 6. 针对【{Q110}>{20}】的文字
     *
     * @param string
     * @return
     */
    public static int getGreaterThanSecond(String string) {
        String[] content;
        int num = 0;
        try {
            content = string.split(">");
            // As on the left, the first character after ">" is discarded, so that part needs a
            // one-character prefix before its digits or the result is 0.
            num = Integer.parseInt(content[1].substring(1, content[1].length()));
        } catch (Exception e) {
        }
        Log.e(TAG, String.valueOf(num));
        return num;
    }

    /**
     * 7. 针对【{Q110}<{20}】的文字
     *
     * @param string
     * @return
     */
    public static int getLessThanFirst(String string) {
        String[] content;
        int num = 0;
        try {
            content = string.split("<");
            num = Integer.parseInt(content[0].substring(1, content[0].length()));
        } catch (Exception e) {
        }
        Log.e(TAG, String.valueOf(num));
        return num;
    }

    /**
     * 8. 针对【{Q110}<{20}】的文字
     *
     * @param string
     * @return
     */
    public static int getLessThanSecond(String string) {
        String[] content;
        int num = 0;
        try {
            content = string.split("<");
            // Same rule for "<": without a second part content[1] is out of range and 0 comes
            // back.
            num = Integer.parseInt(content[1].substring(1, content[1].length()));
        } catch (Exception e) {
        }
        Log.e(TAG, String.valueOf(num));
        return num;
    }

    /**
     * 9. 针对【{Q110}#{20}】的文字
     *
     * @param string
     * @return
     */
    public static int getEqualToFirst(String string) {
        String[] content;
        int num = 0;
        try {
            content = string.split("#");
            num = Integer.parseInt(content[0].substring(1, content[0].length()));
        } catch (Exception e) {
        }
        Log.e(TAG, String.valueOf(num));
        return num;
    }

    /**
     * 10. 针对【{Q110}#{20}】的文字
     *
     * @param string
     * @return
     */
    public static int getEqualToSecond(String string) {
        String[] content;
        int num = 0;
        try {
            // The "#" variants follow the same pattern; a string with no "#" yields 0 here because
            // content has one element.
            content = string.split("#");
            num = Integer.parseInt(content[1].substring(1, content[1].length()));
        } catch (Exception e) {
        }
        Log.e(TAG, String.valueOf(num));
        return num;
    }

    /**
     * 矩阵题，针对【A1,A2,A3,A4,A5】
     *
     * @param string
     * @return
     */
    public static String[] getAnswerNumArray(String string) {
        String[] num_array = null;
        try {
            // Without a comma the whole string becomes the only element; String.split drops
            // trailing empty entries, so "A1,A2," gives two. A null input throws inside the try
            // and null is returned.
            if (string.contains(",")) {
                num_array = string.split(",");
            } else {
                num_array = new String[1];
                num_array[0] = string;
            }
        } catch (Exception e) {
        }
        return num_array;
    }

}
