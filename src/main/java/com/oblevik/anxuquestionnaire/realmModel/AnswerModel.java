/*
 * Realm-persisted definition of one option of a questionnaire question: its text, image, score and
 * unit, the question and answer it hangs off, the question it jumps to, and input limits for an
 * "other" entry. Several number-like values (score and both question__num levels) are stored as
 * strings, while id, quest_id, quest_num and num are ints, so comparing across them needs parsing
 * or formatting. Beyond plain accessors, the only behaviour is the constructor clearing the
 * selection flag.
 */
package com.oblevik.anxuquestionnaire.realmModel;

import io.realm.RealmObject;

/**
 * 本类的作用：每个问题【选项】数据提交到数据库
 */

public class AnswerModel extends RealmObject {
    /**
     * 问题模型ID(id)
     **/
    private int id;
    /**
     * 问题内容
     **/
    private String content;
    /**
     * 所属问题
     **/
    private String from_question;
    /**
     * 所属问题序号【问题等级】
     **/
    private String from_question__num;
    /**
     * 所属答案
     **/
    private String from_question_answer;
    /**
     * 所属答案序号
     **/
    private String from_question_answer__num;
    /**
     * 是否为其他
     **/
    private boolean is_other;
    /**
     * 所属問題
     **/
    private int quest_id;
    /**
     * 跳转问题
     **/
    private String to_question;
    /**
     * 跳转问题序号【问题等级】
     **/
    private String to_question__num;
    /**
     * 问题序号
     **/
    private int quest_num;
    /**
     * 问题答案【选项】序号
     **/
    private int num;
    /**
     * 选项分值
     **/
    private String score;
    /**
     * 选项文字图片
     **/
    private String img;
    /**
     * 是否被选中
     **/
    public boolean isSeleted;
    /**
     * 单位
     **/
    private String unit;
    /**
     * 是否选项有可换行的文字【公里、//个等】
     **/
    private boolean is_other_num;
    /**
     * Upper bound for the other-entry input. If unset it stays 0, the Java default, and a
     * primitive int cannot hold null, so 0 cannot be told apart from a missing limit.
     */
    private int other_max_num;
    /**
     * Lower-bound counterpart of other_max_num, with the same 0 default; its getter and setter sit
     * apart from the max pair further down.
     */
    private int other_min_num;
    /**
     * These three evaluate values are strings and, unlike the int bounds above, may be null, so
     * readers should check them before use.
     */
    private String evaluate_max;
    private String evaluate_min;
    private String evaluate_connect;
    /**
     * 其它选项是否输入英文字母
     **/
    private boolean is_other_english;
    /**
     * 其它选项是否输入中文字符
     **/
    private boolean is_other_chinese;

    /**
     * Realm needs a public no-argument constructor to create instances. This one also starts each
     * option unselected, although Java would already default the boolean to false.
     */
    public AnswerModel() {
        this.isSeleted = false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    /**
     * is_other has two readers, this one and getIs_other below. Both return the same field, so
     * either name gives the same value.
     */
    public boolean is_other() {
        return is_other;
    }

    public boolean getIs_other() {
        return is_other;
    }

    public void setIs_other(boolean is_other) {
        this.is_other = is_other;
    }

    public int getQuest_id() {
        return quest_id;
    }

    public void setQuest_id(int quest_id) {
        this.quest_id = quest_id;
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

    public int getQuest_num() {
        return quest_num;
    }

    public void setQuest_num(int quest_num) {
        this.quest_num = quest_num;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * The score comes back as a string, so summing option scores needs a numeric parse, which
     * throws NumberFormatException on non-numeric text.
     */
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
     * isSeleted is public, so it can be read or written directly as well as through this getter
     * and setSeleted.
     */
    public boolean isSeleted() {
        return isSeleted;
    }

    public void setSeleted(boolean seleted) {
        this.isSeleted = seleted;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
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

    public int getOther_min_num() {
        return other_min_num;
    }

    public void setOther_min_num(int other_min_num) {
        this.other_min_num = other_min_num;
    }

    /**
     * The English and Chinese flags are independent booleans, so both, one or neither can be true
     * at once.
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

}
