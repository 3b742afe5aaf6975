/*
 * Opens the on-device SQLite file group.db and, the first time it is opened, creates its one
 * table, groupdb, whose rows AnswerGroupManager writes and reads by quest_id and quest_num.
 * SQLiteOpenHelper calls onCreate only for a new file, so the table definition below takes effect
 * only when group.db does not exist yet.
 */
package com.oblevik.anxuquestionnaire.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AnswerGroupHelper extends SQLiteOpenHelper {

    //数据库名
    private static final String name = "group.db";
    //版本号
    private static final int version = 1;

    public AnswerGroupHelper(Context context) {
        super(context, name, null, version);
        Log.e("DBSQLiteOpenHelper", "groupdb");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite fills keyid itself. AnswerGroupManager names each of the other fourteen columns
        // in its INSERT, so these column names and that statement must change together.
        db.execSQL("create table groupdb(keyid integer primary key autoincrement," +
                "quest_id integer(50),quest_num integer(50),sort varchar(300),test varchar(300),othertypeone varchar(150),othertypetwo varchar(150),othertypethree varchar(150)," +
                "othertypefour varchar(150),othertypefive varchar(150),othertypesix varchar(150),othertypeseven varchar(150),othertypeeight varchar(150),othertypenine varchar(150),othertypeten varchar(150))");
        Log.v("DBSQLiteOpenHelper", "onCreate......??????????");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("alter table groupdb");
        Log.e("DBSQLiteOpenHelper", "onUpgrade--answergroupdb");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
