package com.oblevik.anxuquestionnaire.entityClass;

/**
 * A system message of the message list (GetMessageList/).
 */
public class MessageBean {
    private String title;
    private String content;
    private String pubDate;
    private boolean isread;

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
}
