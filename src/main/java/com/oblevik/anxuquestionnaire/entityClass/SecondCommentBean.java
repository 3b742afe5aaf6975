/*
 * Holds one comment and its replies as plain fields with getters and setters, without any
 * behaviour of its own. Replies sit in the children list as ChildrenBean objects, which carry
 * their own user names, images and media. All list getters return the stored list itself, so
 * callers share and can change the bean's contents. Fields keep Java defaults, 0, false or null,
 * until set.
 */
package com.oblevik.anxuquestionnaire.entityClass;

import java.util.ArrayList;
import java.util.List;

public class SecondCommentBean {

    private int to_user;
    private int comment_type;
    /**
     * children_count is stored separately from the children list. Nothing here derives one from
     * the other, so they can differ.
     */
    private int children_count;
    private int topic;
    /**
     * parent_id is typed Object, so it can hold a value of any type, or null. Callers must check
     * its runtime type before casting, or the cast throws ClassCastException.
     */
    private Object parent_id;
    private int user;
    private String content;
    private int id;
    /**
     * These lists hold Integer objects. Unboxing a null element into an int throws
     * NullPointerException.
     */
    private List<Integer> push_user;
    private List<ChildrenBean> children;
    private List<Integer> read_user;
    /**
     * imgs is declared as ArrayList, while the other collections are declared as List. setImgs
     * therefore accepts only an ArrayList.
     */
    private ArrayList<ImageBean> imgs;

    public int getTo_user() {
        return to_user;
    }

    public void setTo_user(int to_user) {
        this.to_user = to_user;
    }

    public int getComment_type() {
        return comment_type;
    }

    public void setComment_type(int comment_type) {
        this.comment_type = comment_type;
    }

    public int getChildren_count() {
        return children_count;
    }

    public void setChildren_count(int children_count) {
        this.children_count = children_count;
    }

    public int getTopic() {
        return topic;
    }

    public void setTopic(int topic) {
        this.topic = topic;
    }

    public Object getParent_id() {
        return parent_id;
    }

    public void setParent_id(Object parent_id) {
        this.parent_id = parent_id;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Integer> getPush_user() {
        return push_user;
    }

    public void setPush_user(List<Integer> push_user) {
        this.push_user = push_user;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    public List<Integer> getRead_user() {
        return read_user;
    }

    public void setRead_user(List<Integer> read_user) {
        this.read_user = read_user;
    }

    public ArrayList<ImageBean> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<ImageBean> imgs) {
        this.imgs = imgs;
    }

    /**
     * This is a static nested class, so a ChildrenBean can be created without a SecondCommentBean
     * instance, unlike the inner classes of QuestDetailBean.
     */
    public static class ChildrenBean {
        /**
         * The double underscores are part of the field names and carry through to their accessors,
         * such as getUser__img.
         */
        private String user__img;
        private String user__name;
        private String to_user__name;
        /**
         * pubDate is kept as a String, and this class never parses it.
         */
        private String pubDate;
        private int to_user;
        private int comment_type;
        private int user;
        private String user__nick;
        private int id;
        private String to_user__nick;
        private String content;
        private ArrayList<ImageBean> imgs;
        private ArrayList<MediaBean> media;

        /**
         * flagPlayAnima is false until set. It is the only field in ChildrenBean read through an
         * isXxx getter.
         */
        private boolean flagPlayAnima;

        public boolean isFlagPlayAnima() {
            return flagPlayAnima;
        }

        public void setFlagPlayAnima(boolean flagPlayAnima) {
            this.flagPlayAnima = flagPlayAnima;
        }

        public ArrayList<MediaBean> getMedia() {
            return media;
        }

        public void setMedia(ArrayList<MediaBean> media) {
            this.media = media;
        }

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
         * This returns the stored list, not a copy, so changes made through it affect this reply.
         */
        public ArrayList<ImageBean> getImgs() {
            return imgs;
        }

        public void setImgs(ArrayList<ImageBean> imgs) {
            this.imgs = imgs;
        }

    }
}
