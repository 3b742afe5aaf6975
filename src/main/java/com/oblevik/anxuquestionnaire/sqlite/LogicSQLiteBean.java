/*
 * Holds one logicdb row for LogicManager: the quest_id and quest_num integers that key the row,
 * and its logic text.
 */
package com.oblevik.anxuquestionnaire.sqlite;

public class LogicSQLiteBean {


    private int quest_id;

    private int quest_num;

    private String logic;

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

    public String getLogic() {
        return logic;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }
}
