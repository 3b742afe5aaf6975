/*
 * Holds one top-level comment: its text, comment type, author and target ids, names and nicknames,
 * the author's image, and a publish date kept as text. It also holds lists of media, images and
 * reply comments. children_count is stored on its own and is not derived from the children list.
 * flagPlayAnima is a boolean that starts false and is set only through its setter.
 */
package com.oblevik.anxuquestionnaire.entityClass;

import java.util.ArrayList;

public class CommentsShortBean {
    private String content;
    private int comment_type;
    private int to_user;
    private int user;

    private String user__img;
    private String user__name;
    private String to_user__name;
    private String to_user__nick;

    private String pubDate;
    /**
     * Set independently of children; nothing here keeps it equal to children.size().
     */
    private int children_count;
    private String user__nick;
    private int id;

    /**
     * Defaults to false and is not linked to any other field.
     */
    private boolean flagPlayAnima;

    public boolean isFlagPlayAnima() {
        return flagPlayAnima;
    }

    public void setFlagPlayAnima(boolean flagPlayAnima) {
        this.flagPlayAnima = flagPlayAnima;
    }

    /**
     * Getters hand back the stored list itself, so changes made through it show up in this bean;
     * they return null until a list is set.
     */
    public ArrayList<MediaBean> getMedia() {
        return media;
    }

    public void setMedia(ArrayList<MediaBean> media) {
        this.media = media;
    }

    private ArrayList<MediaBean> media;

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
     * Null until setChildren is called, so callers must treat null and an empty list as separate
     * cases.
     */
    private ArrayList<ChildenCommentBean> children;

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public int getChildren_count() {
        return children_count;
    }

    public void setChildren_count(int children_count) {
        this.children_count = children_count;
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

    public ArrayList<ChildenCommentBean> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<ChildenCommentBean> children) {
        this.children = children;
    }

    public ArrayList<ImageBean> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<ImageBean> imgs) {
        this.imgs = imgs;
    }

    private ArrayList<ImageBean> imgs;
}
