/*
 * Filled from the message list reply. The read flag is the only value that has a setter, so it is
 * the only one the app can change afterwards.
 */
package com.oblevik.anxuquestionnaire.entityClass;

/**
 * A system message of the message list (GetMessageList/).
 */
public class MessageBean {
    private int id;
    private String title;
    private String content;
    private String pubDate;
    /**
     * Its getter is named isread() rather than isIsread(), and the setter keeps the usual
     * setIsread name.
     */
    private boolean isread;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPubDate() {
        return pubDate;
    }

    public boolean isread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }
}
