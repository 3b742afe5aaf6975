/*
 * Holds one questdb row as plain fields with getters and setters; QuestManager fills and reads
 * fifteen of them. Because it is Serializable and every field is a primitive or a String, a whole
 * bean can go through Java serialization with no further types involved. Fields that are never set
 * stay at 0 for ints and null for Strings.
 */
package com.oblevik.anxuquestionnaire.sqlite;

import java.io.Serializable;

public class QuestSQLiteBean implements Serializable {

    private int quest_id;
    private String phone_acount;
    /**
     * The double underscore matches the questdb column name that QuestManager reads and writes.
     */
    private int link_question__num;
    private int style;
    private int end;
    private String col_list;
    private String hor_list;
    private String title;
    private String url;
    private int word_num;
    private int link_question;
    private int start;
    /**
     * QuestManager.findQuestByIdAndNum matches on this value together with quest_id.
     */
    private int num;
    private int is_end;
    private int id;
    private String date_format;
    /**
     * Not among the columns QuestManager reads or writes, so it stays 0 in the beans that manager
     * builds unless a caller sets it.
     */
    private int keyid;

    public int getIs_end() {
        return is_end;
    }

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public int getKeyid() {
        return keyid;
    }

    public void setKeyid(int keyid) {
        this.keyid = keyid;
    }

    public int getQuest_id() {
        return quest_id;
    }

    public void setQuest_id(int quest_id) {
        this.quest_id = quest_id;
    }

    public String getCol_list() {
        return col_list;
    }

    public void setCol_list(String col_list) {
        this.col_list = col_list;
    }

    public String getDate_format() {
        return date_format;
    }

    public void setDate_format(String date_format) {
        this.date_format = date_format;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getHor_list() {
        return hor_list;
    }

    public void setHor_list(String hor_list) {
        this.hor_list = hor_list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLink_question() {
        return link_question;
    }

    public void setLink_question(int link_question) {
        this.link_question = link_question;
    }

    public int getLink_question__num() {
        return link_question__num;
    }

    public void setLink_question__num(int link_question__num) {
        this.link_question__num = link_question__num;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWord_num() {
        return word_num;
    }

    public void setWord_num(int word_num) {
        this.word_num = word_num;
    }
}
