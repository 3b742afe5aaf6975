/*
 * Holds one reply comment as plain fields: its text, its parent comment's id, a comment type, and
 * the ids, names and nicknames of the author and the target user. Only the author has an image
 * field. Setters store values as given, and nothing ties the fields to one another.
 */
package com.oblevik.anxuquestionnaire.entityClass;

public class ChildenCommentBean {
    private String content;
    /**
     * Ids and the comment type are ints, so an absent value reads as 0 rather than null.
     */
    private int parent_id;
    private int comment_type;
    private int to_user;
    private int user;
    private String user__nick;
    private String to_user__nick;

    private String user__img;
    private String user__name;
    private String to_user__name;

    public String getUser__img() {
        return user__img;
    }

    public void setUser__img(String user__img) {
        this.user__img = user__img;
    }

    public String getUser__name() {
        return user__name;
    }

    public void setUser__name(String user__name) {
        this.user__name = user__name;
    }

    public String getTo_user__name() {
        return to_user__name;
    }

    public void setTo_user__name(String to_user__name) {
        this.to_user__name = to_user__name;
    }

    /**
     * The publish date stays a String; no parsing or format is applied here.
     */
    private String pubDate;

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getTo_user__nick() {
        return to_user__nick;
    }

    public void setTo_user__nick(String to_user__nick) {
        this.to_user__nick = to_user__nick;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public int getComment_type() {
        return comment_type;
    }

    public void setComment_type(int comment_type) {
        this.comment_type = comment_type;
    }

    public int getTo_user() {
        return to_user;
    }

    public void setTo_user(int to_user) {
        this.to_user = to_user;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public String getUser__nick() {
        return user__nick;
    }

    public void setUser__nick(String user__nick) {
        this.user__nick = user__nick;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Declared after its accessors, which Java allows; it reads 0 until setId is called.
     */
    private int id;
}
