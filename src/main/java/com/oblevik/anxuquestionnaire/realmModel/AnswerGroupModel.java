/*
 * Realm-persisted record tying an answer word to a single-choice option group and its position in
 * that group. All three fields are strings, including sort, so any ordering on sort is textual:
 * "10" sorts before "2".
 */
package com.oblevik.anxuquestionnaire.realmModel;

import io.realm.RealmObject;

public class AnswerGroupModel extends RealmObject {
    /**
     * 问题词语
     **/
    private String name;
    /**
     * 问题词语选项组(单选)
     **/
    private String group;
    /**
     * 问题词语选项序号
     **/
    private String sort;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
