/*
 * Realm-persisted record of one questionnaire task: the questionnaire number plus the key_time
 * stamp that identifies this filling. MyAnswerModel carries the same quest_num and key_time field
 * pair.
 */
package com.oblevik.anxuquestionnaire.realmModel;

import io.realm.RealmObject;

/**
 * 本类的作用：我的订单数据提交到数据库
 */

public class MyOrderModel extends RealmObject {
    /**
     * 《问卷任务》问卷ID（quest_num）
     **/
    private int quest_num;
    /**
     * quest_num数据保存时间【yyyyMMddHHmmssSSS】--《问卷ID》
     **/
    private long key_time;

    public int getQuest_num() {
        return quest_num;
    }

    public void setQuest_num(int quest_num) {
        this.quest_num = quest_num;
    }

    public long getKey_time() {
        return key_time;
    }

    public void setKey_time(long key_time) {
        this.key_time = key_time;
    }

}
