/*
 * Holds one answer option of a questionnaire question as plain get/set fields. These cover its
 * text, fields naming a from and a to question, limits and character rules for an optional
 * free-input box, a unit, an image, and scoring values. It also carries state written back by the
 * screens: the free-input selection id and text, and a public isSeleted flag. No method checks or
 * relates its fields. Each setter stores its argument as given, and unset fields keep Java
 * defaults of null, 0 or false.
 */
package com.oblevik.anxuquestionnaire.entityClass;

public class AnswerQuestBean {
    private String content;//备选答案
    private String from_question;
    private String from_question__num;
    private String from_question_answer;
    private String from_question_answer__num;
    /**
     * id, quest_id, quest_num and num are ints, so a value that was never set reads as 0, not
     * null.
     */
    private int id;
    private boolean is_other;//是否有个性答案输入框
    private  int quest_id;//所属调查主题
    private int quest_num;
    private String to_question;
    private String to_question__num;
    private  boolean is_other_num;//是否有个性答案输入框只能输入数字，
    private int num;
    /**
     * Nothing here enforces other_min_num ≤ other_max_num; both read 0 until set.
     */
    private int other_min_num;//个数范围最小值
    private int other_max_num;//个数范围最大值

    private String unit;//单位

    /**
     * Kept as text; any numeric use needs parsing by the caller.
     */
    private String score;//成绩评定
    private String img;//图片

    private boolean is_other_english;//个性输入框只能输入英文。
    private boolean is_other_chinese;//是否有个性答案输入框只能输入中文。
    private String sortName;//首字母

    /**
     * Boolean accessors here take the field name itself, such as is_other_english(), while the
     * setters use a setIs_ prefix.
     */
    public boolean is_other_english() {
        return is_other_english;
    }

    public void setIs_other_english(boolean is_other_english) {
        this.is_other_english = is_other_english;
    }

    public boolean is_other_chinese() {
        return is_other_chinese;
    }

    public void setIs_other_chinese(boolean is_other_chinese) {
        this.is_other_chinese = is_other_chinese;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public int getOther_min_num() {
        return other_min_num;
    }

    public void setOther_min_num(int other_min_num) {
        this.other_min_num = other_min_num;
    }

    /**
     * Range ends are held as Strings next to their connector string and are never parsed or
     * compared in this class.
     */
    private String evaluate_max;//人次量表计分最大值
    private String evaluate_min;//人次量表计分最小值
    private String evaluate_connect;//取值范围的连接符

    public String getEvaluate_max() {
        return evaluate_max;
    }

    public void setEvaluate_max(String evaluate_max) {
        this.evaluate_max = evaluate_max;
    }

    public String getEvaluate_min() {
        return evaluate_min;
    }

    public void setEvaluate_min(String evaluate_min) {
        this.evaluate_min = evaluate_min;
    }

    public String getEvaluate_connect() {
        return evaluate_connect;
    }

    public void setEvaluate_connect(String evaluate_connect) {
        this.evaluate_connect = evaluate_connect;
    }

    public boolean is_other_num() {
        return is_other_num;
    }

    public void setIs_other_num(boolean is_other_num) {
        this.is_other_num = is_other_num;
    }

    public int getOther_max_num() {
        return other_max_num;
    }

    public void setOther_max_num(int other_max_num) {
        this.other_max_num = other_max_num;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Returns the same is_other field as getIs_other below.
     */
    public boolean is_other() {
        return is_other;
    }


    //用来设置输入框传递回来的addAnswerID
    private String otherInputSelectId;
    //用来设置输入框传递回来的inputString
    private String otherInputString;
    public String getOtherInputSelectId() {
        return otherInputSelectId;
    }

    public void setOtherInputSelectId(String otherInputSelectId) {
        this.otherInputSelectId = otherInputSelectId;
    }
    public String getOtherInputString() {
        return otherInputString;
    }

    public void setOtherInputString(String otherInputString) {
        this.otherInputString = otherInputString;
    }

    //以下为单选多选提供的
    public boolean isSeleted = false;// 是否点击过，选中或非选中,多选专用
    public boolean isSeleted() {
        return isSeleted;
    }

    public void setSeleted(boolean seleted) {
        isSeleted = seleted;
    }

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

    /**
     * Same field as is_other(); both accessors always agree.
     */
    public boolean getIs_other() {
        return is_other;
    }

    public void setIs_other(boolean is_other) {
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
