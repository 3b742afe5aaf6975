/*
 * Persists LogicSQLiteBean values in the logicdb table and reads them back through one writable
 * database, opened in the constructor and kept until closeDB. add writes a batch in a single
 * transaction, query returns every row, and findQuestByQuestId filters by quest_id and quest_num.
 * deleteDatabase removes logic.db from the app's storage by name.
 */
package com.oblevik.anxuquestionnaire.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class LogicManager {

    private LogicHelper helper;
    private SQLiteDatabase db;

    public LogicManager(Context context) {
        Log.d("db", "DBManager --> Constructor");
        helper = new LogicHelper(context);
        db = helper.getWritableDatabase();
    }

    public ArrayList<LogicSQLiteBean> query() {
        ArrayList<LogicSQLiteBean> cases = new ArrayList<>();
        // Only quest_id, quest_num and logic are copied into each bean. With no ORDER BY, rows
        // come in whatever order SQLite returns them.
        Cursor c = queryTheCursor();
        while (c.moveToNext()) {
            LogicSQLiteBean logicSQLiteBean = new LogicSQLiteBean();
            logicSQLiteBean.setQuest_id(c.getInt(c.getColumnIndex("quest_id")));
            logicSQLiteBean.setQuest_num(c.getInt(c.getColumnIndex("quest_num")));
            logicSQLiteBean.setLogic(c.getString(c.getColumnIndex("logic")));
            cases.add(logicSQLiteBean);
        }
        c.close();
        return cases;
    }

    public Cursor queryTheCursor() {
        Log.d("db", "DBManager --> queryTheCursor");
        return db.rawQuery("SELECT * FROM logicdb", null);
    }

    public void add(ArrayList<LogicSQLiteBean> cases) {
        Log.d("db", "DBManager --> add");
        // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // the whole batch. An empty list commits an empty transaction.
        db.beginTransaction();
        try {
            for (int i = 0; i < cases.size(); i++) {
                // Thirteen placeholders: three bean values, then ten empty strings for the spare
                // columns.
                db.execSQL("INSERT INTO logicdb" +
                                "(quest_id,quest_num,logic,othertypeone,othertypetwo,othertypethree,othertypefour,othertypefive,othertypesix,othertypeseven," +
                                "othertypeeight,othertypenine,othertypeten)" +
                                " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        new Object[]{
                                cases.get(i).getQuest_id(),
                                cases.get(i).getQuest_num(),
                                cases.get(i).getLogic(),
                                "", "", "", "", "", "", "", "", "", ""
                        });
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 根据quest_id和quest_num查找题目
     */
    public ArrayList<LogicSQLiteBean> findQuestByQuestId(String quest_id, String quest_num) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The text arguments match the integer columns through SQLite's numeric affinity, so "7"
        // and "3" find the rows with quest_id 7 and quest_num 3.
        Cursor c = db.rawQuery("select * from logicdb where quest_id=? and quest_num=?", new String[]{quest_id, quest_num});
        ArrayList<LogicSQLiteBean> cases = new ArrayList<>();
        while (c.moveToNext()) {
            LogicSQLiteBean logicSQLiteBean = new LogicSQLiteBean();
            logicSQLiteBean.setQuest_id(c.getInt(c.getColumnIndex("quest_id")));
            logicSQLiteBean.setQuest_num(c.getInt(c.getColumnIndex("quest_num")));
            logicSQLiteBean.setLogic(c.getString(c.getColumnIndex("logic")));
            cases.add(logicSQLiteBean);
        }
        c.close();
        return cases;
    }


    public void closeDB() {
        Log.d("db", "DBManager --> closeDB");
        // query, queryTheCursor and add use this handle, so call this only when finished with
        // them.
        db.close();
    }

    /**
     * 删除数据库
     */
    public boolean deleteDatabase(Context mContext) {
        // Returns true only if logic.db existed and was deleted.
        return mContext.deleteDatabase("logic.db");
    }
}
