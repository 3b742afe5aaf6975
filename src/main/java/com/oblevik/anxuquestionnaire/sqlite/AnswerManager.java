/*
 * Stores and loads answerdb rows through AnswerHelper and maps each row field by field to an
 * AnswerSQLiteBean. The constructor opens one writable database that query, queryTheCursor, add
 * and closeDB share. findQuestByQuestId gets its own database from the helper. Reads and writes
 * cover the same twelve columns, so a bean written by add comes back from query with the same
 * values, while keyid and the spare columns stay in the table only.
 */
package com.oblevik.anxuquestionnaire.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class AnswerManager {

    private AnswerHelper helper;
    /**
     * Shared handle, valid from construction until closeDB.
     */
    private SQLiteDatabase db;

    public AnswerManager(Context context) {
        Log.d("db", "DBManager --> Constructor");
        helper = new AnswerHelper(context);
        db = helper.getWritableDatabase();
    }

    public ArrayList<AnswerSQLiteBean> query() {
        ArrayList<AnswerSQLiteBean> cases = new ArrayList<>();
        // Each column is looked up by name, so the column order in the table does not matter, but
        // every name read here must exist in answerdb.
        Cursor c = queryTheCursor();
        while (c.moveToNext()) {
            AnswerSQLiteBean answerSQLiteBean = new AnswerSQLiteBean();
            answerSQLiteBean.setQuest_id(c.getInt(c.getColumnIndex("quest_id")));
            answerSQLiteBean.setQuest_num(c.getInt(c.getColumnIndex("quest_num")));
            answerSQLiteBean.setTo_question__num(c.getString(c.getColumnIndex("to_question__num")));
            answerSQLiteBean.setFrom_question_answer__num(c.getString(c.getColumnIndex("from_question_answer__num")));
            answerSQLiteBean.setFrom_question_answer(c.getString(c.getColumnIndex("from_question_answer")));
            answerSQLiteBean.setContent(c.getString(c.getColumnIndex("content")));
            answerSQLiteBean.setFrom_question__num(c.getString(c.getColumnIndex("from_question__num")));
            answerSQLiteBean.setFrom_question(c.getString(c.getColumnIndex("from_question")));
            answerSQLiteBean.setNum(c.getInt(c.getColumnIndex("num")));
            answerSQLiteBean.setTo_question(c.getString(c.getColumnIndex("to_question")));
            // Reads the id column, not the keyid primary key.
            answerSQLiteBean.setId(c.getInt(c.getColumnIndex("id")));
            answerSQLiteBean.setIs_other(c.getInt(c.getColumnIndex("is_other")));
            cases.add(answerSQLiteBean);
        }
        // Closed after the last row. An empty table yields an empty list.
        c.close();
        return cases;
    }

    public Cursor queryTheCursor() {
        Log.d("db", "DBManager --> queryTheCursor");
        // The caller must close the returned cursor.
        return db.rawQuery("SELECT * FROM answerdb", null);
    }

    public void add(ArrayList<AnswerSQLiteBean> cases) {
        Log.d("db", "DBManager --> add");
        // One transaction covers the batch. A failing insert skips setTransactionSuccessful, so
        // endTransaction rolls back the rows already inserted in this call. An empty list commits
        // nothing.
        db.beginTransaction();
        try {
            for (int i = 0; i < cases.size(); i++) {
                // Twenty-two placeholders: twelve bean values in column order, then ten empty
                // strings for the spare columns. Adding a column means changing the column list,
                // the placeholder count and the array together.
                db.execSQL("INSERT INTO answerdb" +
                                "(quest_id,quest_num,to_question__num,from_question_answer__num,from_question_answer,content,from_question__num,from_question,num," +
                                "to_question,id,is_other,othertypeone,othertypetwo,othertypethree,othertypefour,othertypefive,othertypesix,othertypeseven,othertypeeight,othertypenine,othertypeten)" +
                                " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        new Object[]{
                                cases.get(i).getQuest_id(),
                                cases.get(i).getQuest_num(),
                                cases.get(i).getTo_question__num(),
                                cases.get(i).getFrom_question_answer__num(),
                                cases.get(i).getFrom_question_answer(),
                                cases.get(i).getContent(),
                                cases.get(i).getFrom_question__num(),
                                cases.get(i).getFrom_question(),
                                cases.get(i).getNum(),
                                cases.get(i).getTo_question(),
                                cases.get(i).getId(),
                                cases.get(i).getIs_other(),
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
    public ArrayList<AnswerSQLiteBean> findQuestByQuestId(String quest_id, String quest_num) {
        // This local db hides the field for the rest of the method.
        SQLiteDatabase db = helper.getReadableDatabase();
        // The arguments are bound as text. Because quest_id and quest_num have integer affinity,
        // "5" and "1" match rows stored as 5 and 1. No match gives an empty list.
        Cursor c = db.rawQuery("select * from answerdb where quest_id=? and quest_num=?", new String[]{quest_id, quest_num});
        ArrayList<AnswerSQLiteBean> cases = new ArrayList<>();
        while (c.moveToNext()) {
            AnswerSQLiteBean answerSQLiteBean = new AnswerSQLiteBean();
            answerSQLiteBean.setQuest_id(c.getInt(c.getColumnIndex("quest_id")));
            answerSQLiteBean.setQuest_num(c.getInt(c.getColumnIndex("quest_num")));
            answerSQLiteBean.setTo_question__num(c.getString(c.getColumnIndex("to_question__num")));
            answerSQLiteBean.setFrom_question_answer__num(c.getString(c.getColumnIndex("from_question_answer__num")));
            answerSQLiteBean.setFrom_question_answer(c.getString(c.getColumnIndex("from_question_answer")));
            answerSQLiteBean.setContent(c.getString(c.getColumnIndex("content")));
            answerSQLiteBean.setFrom_question__num(c.getString(c.getColumnIndex("from_question__num")));
            answerSQLiteBean.setFrom_question(c.getString(c.getColumnIndex("from_question")));
            answerSQLiteBean.setNum(c.getInt(c.getColumnIndex("num")));
            answerSQLiteBean.setTo_question(c.getString(c.getColumnIndex("to_question")));
            answerSQLiteBean.setId(c.getInt(c.getColumnIndex("id")));
            answerSQLiteBean.setIs_other(c.getInt(c.getColumnIndex("is_other")));
            cases.add(answerSQLiteBean);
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

    public boolean deleteDatabase(Context mContext) {
        // The name must match AnswerHelper's database name. Returns false if no file was deleted.
        return mContext.deleteDatabase("answer.db");
    }
}
