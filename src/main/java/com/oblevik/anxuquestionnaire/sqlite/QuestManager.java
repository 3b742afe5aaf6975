/*
 * Saves and loads questionnaire question rows in the questdb table, mapping each row to a
 * QuestSQLiteBean one field at a time. The constructor opens a writable SQLiteDatabase once, and
 * query, add and closeDB share it. The two finders take their own handle from the helper. add
 * writes fifteen bean fields plus ten empty othertype strings inside one transaction. query,
 * findQuestByQuestId and findQuestByIdAndNum read the same fifteen columns back, and the bean's
 * phone_acount and keyid are not part of this mapping.
 */
package com.oblevik.anxuquestionnaire.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class QuestManager {

    /**
     * Kept after construction so the finders can ask it for a readable handle.
     */
    private QuestHelper helper;
    private SQLiteDatabase db;

    public QuestManager(Context context) {
        Log.d("db","DBManager --> Constructor");
        helper = new QuestHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * Reads every row of questdb into a bean with the fifteen mapped columns set; an empty table
     * yields an empty list.
     */
    public ArrayList<QuestSQLiteBean> query(){
        ArrayList<QuestSQLiteBean> cases = new ArrayList<QuestSQLiteBean>();
        Cursor c = queryTheCursor();
        while (c.moveToNext()) {
            QuestSQLiteBean questSQLiteBean = new QuestSQLiteBean();
            questSQLiteBean.setQuest_id(c.getInt(c.getColumnIndex("quest_id")));
            questSQLiteBean.setLink_question__num(c.getInt(c.getColumnIndex("link_question__num")));
            questSQLiteBean.setStyle(c.getInt(c.getColumnIndex("style")));
            questSQLiteBean.setEnd(c.getInt(c.getColumnIndex("end")));
            questSQLiteBean.setCol_list(c.getString(c.getColumnIndex("col_list")));
            questSQLiteBean.setHor_list(c.getString(c.getColumnIndex("hor_list")));
            questSQLiteBean.setTitle(c.getString(c.getColumnIndex("title")));
            questSQLiteBean.setUrl(c.getString(c.getColumnIndex("url")));
            questSQLiteBean.setWord_num(c.getInt(c.getColumnIndex("word_num")));
            questSQLiteBean.setLink_question(c.getInt(c.getColumnIndex("link_question")));
            questSQLiteBean.setStart(c.getInt(c.getColumnIndex("start")));
            questSQLiteBean.setNum(c.getInt(c.getColumnIndex("num")));
            questSQLiteBean.setIs_end(c.getInt(c.getColumnIndex("is_end")));
            questSQLiteBean.setId(c.getInt(c.getColumnIndex("id")));
            questSQLiteBean.setDate_format(c.getString(c.getColumnIndex("date_format")));
            cases.add(questSQLiteBean);
        }
        c.close();
        return cases;
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor queryTheCursor() {
        Log.d("db", "DBManager --> queryTheCursor");
        return db.rawQuery("SELECT * FROM questdb", null);
    }

    /**
     * All rows go in one transaction, so a list of three beans stores either three rows or none.
     * If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls the batch
     * back. A null list throws at size() inside the try, and the finally block still ends the
     * transaction.
     */
    public void add(ArrayList<QuestSQLiteBean> cases){
        Log.d("db", "DBManager --> add");
        //采用事务处理，确保数据完整性
        db.beginTransaction(); //开始事务
        try{
            for(int i =0;i<cases.size();i++){
                // Twenty-five placeholders: the values array must keep the same order as the
                // column list, fifteen bean getters and then ten empty strings. Reordering only
                // one side would silently swap data between columns.
                db.execSQL("INSERT INTO questdb(quest_id,link_question__num,style,end,col_list,hor_list,title,url,word_num,link_question,start,num,is_end,id,date_format,othertypeone,othertypetwo,othertypethree,othertypefour,othertypefive,othertypesix,othertypeseven,othertypeeight,othertypenine,othertypeten) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                        ,new Object[]{
                                cases.get(i).getQuest_id(),
                                cases.get(i).getLink_question__num(),
                                cases.get(i).getStyle(),
                                cases.get(i).getEnd(),
                                cases.get(i).getCol_list(),
                                cases.get(i).getHor_list(),
                                cases.get(i).getTitle(),
                                cases.get(i).getUrl(),
                                cases.get(i).getWord_num(),
                                cases.get(i).getLink_question(),
                                cases.get(i).getStart(),
                                cases.get(i).getNum(),
                                cases.get(i).getIs_end(),
                                cases.get(i).getId(),
                                cases.get(i).getDate_format(),
                                "","","","","","","","","",""});
            }
            db.setTransactionSuccessful(); //设置事务成功完成
        }finally{
            db.endTransaction();    //结束事务
        }
    }


    /**
     * Returns every row whose quest_id equals the bound string, in cursor order. No match gives an
     * empty list, never null.
     */
    public ArrayList<QuestSQLiteBean> findQuestByQuestId(String quest_id){
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("select * from questdb where quest_id=?",new String[]{quest_id});
        ArrayList<QuestSQLiteBean> cases = new ArrayList<QuestSQLiteBean>();
        while (c.moveToNext()) {
            QuestSQLiteBean questSQLiteBean = new QuestSQLiteBean();
            questSQLiteBean.setQuest_id(c.getInt(c.getColumnIndex("quest_id")));
            questSQLiteBean.setLink_question__num(c.getInt(c.getColumnIndex("link_question__num")));
            questSQLiteBean.setStyle(c.getInt(c.getColumnIndex("style")));
            questSQLiteBean.setEnd(c.getInt(c.getColumnIndex("end")));
            questSQLiteBean.setCol_list(c.getString(c.getColumnIndex("col_list")));
            questSQLiteBean.setHor_list(c.getString(c.getColumnIndex("hor_list")));
            questSQLiteBean.setTitle(c.getString(c.getColumnIndex("title")));
            questSQLiteBean.setUrl(c.getString(c.getColumnIndex("url")));
            questSQLiteBean.setWord_num(c.getInt(c.getColumnIndex("word_num")));
            questSQLiteBean.setLink_question(c.getInt(c.getColumnIndex("link_question")));
            questSQLiteBean.setStart(c.getInt(c.getColumnIndex("start")));
            questSQLiteBean.setNum(c.getInt(c.getColumnIndex("num")));
            questSQLiteBean.setIs_end(c.getInt(c.getColumnIndex("is_end")));
            questSQLiteBean.setId(c.getInt(c.getColumnIndex("id")));
            questSQLiteBean.setDate_format(c.getString(c.getColumnIndex("date_format")));
            cases.add(questSQLiteBean);
        }
        c.close();
        return cases;
    }

    /**
     * Returns null when no row matches both quest_id and num. Each matching row replaces lastBean,
     * so with two matches the one the cursor yields last is returned.
     */
    public QuestSQLiteBean findQuestByIdAndNum(String questId, String num){
        SQLiteDatabase db = helper.getReadableDatabase();
        // Both values are bound as strings, in the same order as the placeholders.
        Cursor c = db.rawQuery("select * from questdb where quest_id=? and num=?",new String[]{questId, num});
        QuestSQLiteBean lastBean = null;
        while (c.moveToNext()) {
            lastBean = new QuestSQLiteBean();
            lastBean.setQuest_id(c.getInt(c.getColumnIndex("quest_id")));
            lastBean.setLink_question__num(c.getInt(c.getColumnIndex("link_question__num")));
            lastBean.setStyle(c.getInt(c.getColumnIndex("style")));
            lastBean.setEnd(c.getInt(c.getColumnIndex("end")));
            lastBean.setCol_list(c.getString(c.getColumnIndex("col_list")));
            lastBean.setHor_list(c.getString(c.getColumnIndex("hor_list")));
            lastBean.setTitle(c.getString(c.getColumnIndex("title")));
            lastBean.setUrl(c.getString(c.getColumnIndex("url")));
            lastBean.setWord_num(c.getInt(c.getColumnIndex("word_num")));
            lastBean.setLink_question(c.getInt(c.getColumnIndex("link_question")));
            lastBean.setStart(c.getInt(c.getColumnIndex("start")));
            lastBean.setNum(c.getInt(c.getColumnIndex("num")));
            lastBean.setIs_end(c.getInt(c.getColumnIndex("is_end")));
            lastBean.setId(c.getInt(c.getColumnIndex("id")));
            lastBean.setDate_format(c.getString(c.getColumnIndex("date_format")));
        }
        c.close();
        return lastBean;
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
        // Deletes the file named quest.db through the Context and returns that call's result.
        return context.deleteDatabase("quest.db");
    }
}
