package com.oblevik.anxuquestionnaire.entityClass;

import java.io.Serializable;

/**
 * A topic of the community list; count is the replies to the user not yet read.
 */
public class TopicBean implements Serializable {
    private int id;
    private String title;
    private String desc;
    private String img;
    private String pubDate;
    private int count;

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

    public int getCount() {
        return count;
    }
}
