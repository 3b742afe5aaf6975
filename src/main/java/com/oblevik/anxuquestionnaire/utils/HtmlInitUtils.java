package com.oblevik.anxuquestionnaire.utils;

/**
 * Makes a whole page of an HTML fragment (a question title or a guide text) for a WebView: the
 * page fits the screen width and its pictures shrink to fit it.
 */
public class HtmlInitUtils {

    public static String getWebContent(String html) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}body{margin:0;word-wrap:break-word;}</style>"
                + "</head><body>" + html + "</body></html>";
    }
}
