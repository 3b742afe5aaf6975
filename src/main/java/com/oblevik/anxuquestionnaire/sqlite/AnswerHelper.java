/*
 * Opens answer.db and, when the file is new, creates its single table answerdb, which
 * AnswerManager fills and reads. The table has an autoincrement keyid, twelve data columns that
 * match the fields of AnswerSQLiteBean, and ten spare text columns.
 */
package com.oblevik.anxuquestionnaire.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AnswerHelper extends SQLiteOpenHelper {

    //数据库名
    private static final String name = "answer.db";
    //版本号
    private static final int version = 1;

    public AnswerHelper(Context context) {
        super(context, name, null, version);
        Log.e("DBSQLiteOpenHelper", "answerdb");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is separate from the keyid primary key: id stores the value carried by
        // each bean, while SQLite assigns keyid. SQLite does not enforce declared lengths such as
        // varchar(300); they only set each column's affinity.
        db.execSQL("create table answerdb(keyid integer primary key autoincrement," +
                "quest_id integer(50),quest_num integer(50),to_question__num varchar(300),from_question_answer__num varchar(300),from_question_answer varchar(300),content varchar(300),from_question__num varchar(300),from_question varchar(300)," +
                "num integer(50),to_question varchar(300),id integer(50),is_other integer(50)," +
                "othertypeone varchar(150),othertypetwo varchar(150),othertypethree varchar(150),othertypefour varchar(150),othertypefive varchar(150),othertypesix varchar(150),othertypeseven varchar(150),othertypeeight varchar(150),othertypenine varchar(150),othertypeten varchar(150))");
        Log.v("DBSQLiteOpenHelper", "onCreate......??????????");
    }

    /**
     * SQLiteOpenHelper calls this only when the number stored in the file is lower than version. A
     * new file goes through onCreate instead.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("alter table answerdb");
        Log.e("DBSQLiteOpenHelper", "onUpgrade--answerdb");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
