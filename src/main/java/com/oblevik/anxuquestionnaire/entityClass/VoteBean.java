package com.oblevik.anxuquestionnaire.entityClass;

import java.io.Serializable;

/**
 * A vote of the list (GetVoteList/): its page is content (HTML) when given, else url.
 */
public class VoteBean implements Serializable {
    private int id;
    private String title;
    private String desc;
    private String img;
    private String pubDate;
    private String url;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
