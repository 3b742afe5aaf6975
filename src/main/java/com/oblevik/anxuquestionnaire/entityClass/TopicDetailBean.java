package com.oblevik.anxuquestionnaire.entityClass;

/**
 * A topic's page (GetTopicDetail/): content is HTML; count is the replies to the user it marked read.
 */
public class TopicDetailBean {
    private String title;
    private String content;
    private String pubDate;
    private int count;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPubDate() {
        return pubDate;
    }

    public int getCount() {
        return count;
    }
}
