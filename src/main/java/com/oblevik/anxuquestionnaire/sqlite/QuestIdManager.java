/*
 * Stores and reads quest ids in the questIddb table through a writable SQLiteDatabase that the
 * constructor opens once and keeps in a field. add and addBean insert rows inside a transaction,
 * writing the id plus ten empty strings. query and findQuestByQuestId turn each row into a bean
 * that holds only quest_id. closeDB closes the shared handle, so it belongs after the other calls
 * on the same manager.
 */
package com.oblevik.anxuquestionnaire.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class QuestIdManager {

    private QuestIdHelper helper;
    /**
     * Opened for writing in the constructor and shared by query, add, addBean and closeDB.
     */
    private SQLiteDatabase db;

    public QuestIdManager(Context context) {
        Log.d("db","DBManager --> Constructor");
        helper = new QuestIdHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * Walks every row of questIddb and copies only quest_id into a QuestSQLiteBean, leaving that
     * bean's other fields at their defaults. An empty table gives an empty list, and the cursor is
     * closed before returning.
     */
    public ArrayList<QuestSQLiteBean> query(){
        ArrayList<QuestSQLiteBean> cases = new ArrayList<QuestSQLiteBean>();
        Cursor c = queryTheCursor();
        while (c.moveToNext()) {
            QuestSQLiteBean questSQLiteBean = new QuestSQLiteBean();
                questSQLiteBean.setQuest_id(c.getInt(c.getColumnIndex("quest_id")));
            cases.add(questSQLiteBean);
        }
        c.close();
        return cases;
    }

    /**
     * Returns an open cursor over every row and column; the caller owns it and must close it, as
     * query does.
     */
    public Cursor queryTheCursor() {
        Log.d("db", "DBManager --> queryTheCursor");
        return db.rawQuery("SELECT * FROM questIddb", null);
    }

    /**
     * All inserts share one transaction. If any insert throws, setTransactionSuccessful is skipped
     * and endTransaction rolls back the whole batch, so either every id is stored or none is. An
     * empty list commits nothing.
     */
    public void add(ArrayList<QuestIdSQLiteBean> cases){
        Log.d("db", "DBManager --> add");
        //采用事务处理，确保数据完整性
        db.beginTransaction(); //开始事务
        try{
            for(int i =0;i<cases.size();i++){
                // Eleven placeholders: the id first, then empty strings for the ten othertype
                // columns, in the order the column list gives.
                db.execSQL("INSERT INTO questIddb(quest_id,othertypeone,othertypetwo,othertypethree,othertypefour,othertypefive,othertypesix,othertypeseven,othertypeeight,othertypenine,othertypeten) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                ,new Object[]{
                                cases.get(i).getQuest_id(),
               "","","","","","","","","",""});
            }
            db.setTransactionSuccessful(); //设置事务成功完成
        }finally{
            db.endTransaction();    //结束事务
        }
    }

    /**
     * Runs the same insert as add for a single bean, in its own transaction.
     */
    public void addBean(QuestIdSQLiteBean cases){
        Log.d("db", "DBManager --> add");
        //采用事务处理，确保数据完整性
        db.beginTransaction(); //开始事务
        try{
            db.execSQL("INSERT INTO questIddb(quest_id,othertypeone,othertypetwo,othertypethree,othertypefour,othertypefive,othertypesix,othertypeseven,othertypeeight,othertypenine,othertypeten) " + "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{
                            cases.getQuest_id(),
                            "","","","","","","","","",""});
            db.setTransactionSuccessful(); //设置事务成功完成
        }finally{
            db.endTransaction();    //结束事务
        }
    }

    public ArrayList<QuestIdSQLiteBean> findQuestByQuestId(String quest_id){
        // Takes a handle from the helper instead of the shared field. The id is bound as a string
        // parameter rather than spliced into the SQL.
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("select * from questIddb where quest_id=?",new String[]{quest_id});
        ArrayList<QuestIdSQLiteBean> cases = new ArrayList<QuestIdSQLiteBean>();
        while (c.moveToNext()) {
            QuestIdSQLiteBean questIdSQLiteBean = new QuestIdSQLiteBean();
            questIdSQLiteBean.setQuest_id(c.getInt(c.getColumnIndex("quest_id")));
            cases.add(questIdSQLiteBean);
        }
        c.close();
        return cases;
    }

    /**
     * 关闭数据库
     */
    public void closeDB(){
        // Closes only the shared field handle; methods that use it need a new manager afterwards.
        Log.d("db", "DBManager --> closeDB");
        db.close();
    }
    /**
     * 删除表单数据库
     *
     * @return true表示删除成功，false表示删除失败
     */
    public boolean deleteDatabase(Context context) {
        return context.deleteDatabase("questId.db");
    }
}
