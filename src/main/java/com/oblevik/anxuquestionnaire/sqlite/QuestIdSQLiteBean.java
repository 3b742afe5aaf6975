/*
 * Carries a single quest id between QuestIdManager and its callers.
 */
package com.oblevik.anxuquestionnaire.sqlite;

public class QuestIdSQLiteBean {

    private int quest_id;

    public int getQuest_id() {
        return quest_id;
    }

    public void setQuest_id(int quest_id) {
        this.quest_id = quest_id;
    }

}
