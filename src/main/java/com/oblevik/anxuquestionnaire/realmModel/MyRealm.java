package com.oblevik.anxuquestionnaire.realmModel;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Opens the four realm files that ExitApplication.initRealm sets up, with the same configuration.
 * Each call returns a new instance, which the caller closes.
 */
public class MyRealm {

    // QuestModel rows, with their answers, groups and logic
    public static Realm getRealmQuest(Context context) {
        return open("quest.realm");
    }

    // MyAnswerModel rows
    public static Realm getRealmMyAnswer(Context context) {
        return open("myanswer.realm");
    }

    // MyOrderModel rows: the order questions were visited in
    public static Realm getRealmOrder(Context context) {
        return open("order.realm");
    }

    // QuestIdModel rows: the downloaded questionnaires
    public static Realm getRealmQuestId(Context context) {
        return open("questId.realm");
    }

    private static Realm open(String name) {
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name(name)
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build();
        return Realm.getInstance(config);
    }
}
