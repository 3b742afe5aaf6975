/*
 * Carries the twelve answerdb data columns between AnswerManager and its callers, with one field
 * per column under the same name. Text columns are String and integer columns are int. keyid and
 * the ten spare columns have no field, so they are not carried when a row is read into a bean.
 */
package com.oblevik.anxuquestionnaire.sqlite;

public class AnswerSQLiteBean {

    private int quest_id;
    private int quest_num;
    /**
     * to_question__num, from_question_answer__num and from_question__num are String, matching
     * their varchar columns, unlike num and quest_num, which are int.
     */
    private String to_question__num;
    private String from_question_answer__num;
    private String from_question_answer;
    private String content;
    private String from_question__num;
    private String from_question;
    private int num;
    private String to_question;
    /**
     * Maps to answerdb's id column, which is distinct from the table's keyid primary key.
     */
    private int id;
    private int is_other;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom_question() {
        return from_question;
    }

    public void setFrom_question(String from_question) {
        this.from_question = from_question;
    }

    public String getFrom_question__num() {
        return from_question__num;
    }

    public void setFrom_question__num(String from_question__num) {
        this.from_question__num = from_question__num;
    }

    public String getFrom_question_answer() {
        return from_question_answer;
    }

    public void setFrom_question_answer(String from_question_answer) {
        this.from_question_answer = from_question_answer;
    }

    public String getFrom_question_answer__num() {
        return from_question_answer__num;
    }

    public void setFrom_question_answer__num(String from_question_answer__num) {
        this.from_question_answer__num = from_question_answer__num;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_other() {
        return is_other;
    }

    public void setIs_other(int is_other) {
        this.is_other = is_other;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getQuest_id() {
        return quest_id;
    }

    public void setQuest_id(int quest_id) {
        this.quest_id = quest_id;
    }

    public int getQuest_num() {
        return quest_num;
    }

    public void setQuest_num(int quest_num) {
        this.quest_num = quest_num;
    }

    public String getTo_question() {
        return to_question;
    }

    public void setTo_question(String to_question) {
        this.to_question = to_question;
    }

    public String getTo_question__num() {
        return to_question__num;
    }

    public void setTo_question__num(String to_question__num) {
        this.to_question__num = to_question__num;
    }
}
