/*
 * Realm-persisted wrapper holding one logic expression as a single string, with no parsing here.
 */
package com.oblevik.anxuquestionnaire.realmModel;

import io.realm.RealmObject;

/**
 * 本类的作用：逻辑表达式
 */

public class LogicModel extends RealmObject {
    private String logic;

    public String getLogic() {
        return logic;
    }

    public void setLogic(String logic) {
        this.logic = logic;
    }
}
