/*
 * Holds one groupdb row as AnswerGroupManager reads or writes it: quest_id, quest_num, sort, and
 * the test column kept under the name group.
 */
package com.oblevik.anxuquestionnaire.sqlite;

public class AnswerGroupSQLiteBean {

    private int quest_id;
    private int quest_num;
    private String sort;
    /**
     * Maps to the test column of groupdb, since the table has no column named group.
     */
    private String group;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getQuest_id() {
        return quest_id;
    }

    public void setQuest_id(int quest_id) {
        this.quest_id = quest_id;
    }

    public int getQuest_num() {
        return quest_num;
    }

    public void setQuest_num(int quest_num) {
        this.quest_num = quest_num;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
