/*
 * Opens logic.db and, when the file is new, creates one table, logicdb, whose rows hold quest_id,
 * quest_num and a logic text, plus an autoincrement keyid and ten spare text columns.
 */
package com.oblevik.anxuquestionnaire.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LogicHelper extends SQLiteOpenHelper {

    //数据库名
    private static final String name = "logic.db";
    //版本号
    private static final int version = 1;

    /**
     * A null cursor factory makes SQLiteOpenHelper use its default cursors.
     */
    public LogicHelper(Context context) {
        super(context, name, null, version);
        Log.e("DBSQLiteOpenHelper", "logicdb");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // LogicManager reads and writes these columns by name, so renaming one here means changing
        // its INSERT and its column lookups too.
        db.execSQL("create table logicdb(keyid integer primary key autoincrement," +
                "quest_id integer(50),quest_num integer(50),logic varchar(300)," +
                "othertypeone varchar(150),othertypetwo varchar(150),othertypethree varchar(150),othertypefour varchar(150)," +
                "othertypefive varchar(150),othertypesix varchar(150),othertypeseven varchar(150),othertypeeight varchar(150)," +
                "othertypenine varchar(150),othertypeten varchar(150))");
        Log.v("DBSQLiteOpenHelper", "onCreate......??????????");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("alter table answerdb");
        Log.e("DBSQLiteOpenHelper", "onUpgrade--logicdb");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
