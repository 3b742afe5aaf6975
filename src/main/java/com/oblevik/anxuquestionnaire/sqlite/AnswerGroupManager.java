/*
 * Reads and writes groupdb rows through AnswerGroupHelper and converts each row to or from an
 * AnswerGroupSQLiteBean. The constructor opens one writable database and keeps it for query,
 * queryTheCursor, add and closeDB. findQuestByQuestId gets its database from the helper on each
 * call instead. Callers build the manager, use it, then call closeDB. deleteDatabase removes the
 * group.db file by name.
 */
package com.oblevik.anxuquestionnaire.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class AnswerGroupManager {

    private AnswerGroupHelper helper;
    /**
     * Opened once in the constructor and shared by the methods below until closeDB closes it.
     */
    private SQLiteDatabase db;

    public AnswerGroupManager(Context context) {
        Log.d("db", "DBManager --> Constructor");
        helper = new AnswerGroupHelper(context);
        db = helper.getWritableDatabase();
    }

    public ArrayList<AnswerGroupSQLiteBean> query() {
        ArrayList<AnswerGroupSQLiteBean> cases = new ArrayList<>();
        // The bean's group field comes from the test column, and keyid and the spare columns are
        // not read. A row with quest_id 3, quest_num 2, sort "a" and test "b" becomes a bean with
        // 3, 2, "a" and group "b".
        Cursor c = queryTheCursor();
        while (c.moveToNext()) {
            AnswerGroupSQLiteBean answerGroupSQLiteBean = new AnswerGroupSQLiteBean();
            answerGroupSQLiteBean.setQuest_id(c.getInt(c.getColumnIndex("quest_id")));
            answerGroupSQLiteBean.setQuest_num(c.getInt(c.getColumnIndex("quest_num")));
            answerGroupSQLiteBean.setSort(c.getString(c.getColumnIndex("sort")));
            answerGroupSQLiteBean.setGroup(c.getString(c.getColumnIndex("test")));
            cases.add(answerGroupSQLiteBean);
        }
        // The loop reads every row before this close. An empty table gives an empty list.
        c.close();
        return cases;
    }

    public Cursor queryTheCursor() {
        Log.d("db", "DBManager --> queryTheCursor");
        // Returns all rows of groupdb. The caller owns this cursor and must close it.
        return db.rawQuery("SELECT * FROM groupdb", null);
    }

    public void add(ArrayList<AnswerGroupSQLiteBean> cases) {
        Log.d("db", "DBManager --> add");
        // All inserts run in one transaction. If any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row of the batch. A null list throws inside
        // the try and is rolled back the same way.
        db.beginTransaction();
        try {
            for (int i = 0; i < cases.size(); i++) {
                // The fourteen placeholders match the fourteen column names and the fourteen array
                // items: four bean values, then empty strings, so the spare columns hold "" rather
                // than NULL.
                db.execSQL("INSERT INTO groupdb(quest_id,quest_num,sort,test" +
                                ",othertypeone,othertypetwo" +
                                ",othertypethree,othertypefour" +
                                ",othertypefive,othertypesix" +
                                ",othertypeseven,othertypeeight" +
                                ",othertypenine,othertypeten)" +
                                " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        new Object[]{
                                cases.get(i).getQuest_id(),
                                cases.get(i).getQuest_num(),
                                cases.get(i).getSort(),
                                cases.get(i).getGroup(),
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
    public ArrayList<AnswerGroupSQLiteBean> findQuestByQuestId(String quest_id, String quest_num) {
        // quest_id and quest_num have integer affinity, so SQLite converts the numeric text
        // arguments before comparing. Passing "3" and "2" returns the rows stored with 3 and 2,
        // and a non-numeric string matches nothing.
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("select * from groupdb where quest_id=? and quest_num=?", new String[]{quest_id, quest_num});
        ArrayList<AnswerGroupSQLiteBean> cases = new ArrayList<>();
        while (c.moveToNext()) {
            AnswerGroupSQLiteBean answerGroupSQLiteBean = new AnswerGroupSQLiteBean();
            answerGroupSQLiteBean.setQuest_id(c.getInt(c.getColumnIndex("quest_id")));
            answerGroupSQLiteBean.setQuest_num(c.getInt(c.getColumnIndex("quest_num")));
            answerGroupSQLiteBean.setSort(c.getString(c.getColumnIndex("sort")));
            answerGroupSQLiteBean.setGroup(c.getString(c.getColumnIndex("test")));
            cases.add(answerGroupSQLiteBean);
        }
        c.close();
        return cases;
    }


    public void closeDB() {
        Log.d("db", "DBManager --> closeDB");
        // After this the shared db is closed, so query, queryTheCursor and add must not be called
        // on this manager again.
        db.close();
    }

    /**
     * 删除数据库
     */
    public boolean deleteDatabase(Context context) {
        // The name must equal AnswerGroupHelper's database name. The call returns false when no
        // such file was deleted.
        return context.deleteDatabase("group.db");
    }
}
