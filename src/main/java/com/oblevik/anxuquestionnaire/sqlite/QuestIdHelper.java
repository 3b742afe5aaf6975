/*
 * Opens questId.db and, when the file is new, creates its single table questIddb, which stores one
 * quest_id per row beside an autoincrement keyid and ten spare text columns.
 */
package com.oblevik.anxuquestionnaire.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class QuestIdHelper extends SQLiteOpenHelper {

    //数据库名
    private static final String name = "questId.db";
    //版本号
    private static final int version = 1;

    public QuestIdHelper(Context context) {
        super(context, name, null, version);
        Log.e("DBSQLiteOpenHelper", "??????......");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // keyid is the only key, and nothing here makes quest_id unique, so the same quest_id can
        // appear in several rows.
        db.execSQL("create table if not exists questIddb(keyid integer primary key autoincrement," +
                "quest_id integer(50)," +
                "othertypeone varchar(150),othertypetwo varchar(150),othertypethree varchar(150),othertypefour varchar(150),othertypefive varchar(150),othertypesix varchar(150),othertypeseven varchar(150),othertypeeight varchar(150),othertypenine varchar(150),othertypeten varchar(150))");
        Log.v("DBSQLiteOpenHelper", "onCreate......??????????");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("alter table questIddb");
        Log.e("DBSQLiteOpenHelper", "??????\u6c7e???????????........??\u03b8???????");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
