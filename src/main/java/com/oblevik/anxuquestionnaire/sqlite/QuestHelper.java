/*
 * Opens quest.db and, when the file is new, creates the questdb table with an autoincrement keyid,
 * fifteen data columns and ten spare text columns.
 */
package com.oblevik.anxuquestionnaire.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class QuestHelper extends SQLiteOpenHelper {

    //数据库名
    private static final String name = "quest.db";
    //版本号
    private static final int version = 1;

    public QuestHelper(Context context) {
        super(context, name, null, version);
        Log.e("DBSQLiteOpenHelper", "??????......");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because of "if not exists", running this on a file that already has questdb leaves that
        // table unchanged instead of raising an error. SQLite does not enforce lengths such as
        // integer(50) or varchar(300); they only fix each column's affinity.
        db.execSQL("create table if not exists questdb(keyid integer primary key autoincrement," +
                "quest_id integer(50),link_question__num integer(50),style integer(50),end integer(50)," +
                "col_list varchar(300),hor_list varchar(300),title varchar(300),url varchar(100),word_num integer(50)," +
                "link_question integer(50),start integer(50),num integer(50),is_end integer(50),id integer(50),date_format varchar(150)," +
                "othertypeone varchar(150),othertypetwo varchar(150),othertypethree varchar(150),othertypefour varchar(150),othertypefive varchar(150),othertypesix varchar(150),othertypeseven varchar(150),othertypeeight varchar(150),othertypenine varchar(150),othertypeten varchar(150))");
        Log.v("DBSQLiteOpenHelper", "onCreate......??????????");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("alter table questdb");
        Log.e("DBSQLiteOpenHelper", "??????\u6c7e???????????........??\u03b8???????");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
