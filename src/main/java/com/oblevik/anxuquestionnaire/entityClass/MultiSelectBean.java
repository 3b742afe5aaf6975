/*
 * Records one chosen option of a question. It holds the option text, the target question number, a
 * free-input value, the selected id and numeric value, a long time key, a recording url and score
 * data as strings. It implements Serializable, so instances can be written with Java
 * serialization, for example as a Serializable extra in a Bundle. All fields are set through plain
 * setters with no checks between them.
 */
package com.oblevik.anxuquestionnaire.entityClass;

import java.io.Serializable;

public class MultiSelectBean implements Serializable{

    private String content;//内容
    private String to_question__num;    //跳转题号
    private  String value;  //个性输入框输入的值
    private boolean is_other;//是否有个性答案输入框
    private int id_select;  //选择的某一项的id
    /**
     * A long, so it reads 0 when never set.
     */
    private long key_time;

    public int getNum_select() {
        return num_select;
    }

    public void setNum_select(int num_select) {
        this.num_select = num_select;
    }

    /**
     * Declared after its accessors; reads 0 until set.
     */
    private int num_select;  //选择的某一项的值
    /**
     * Public and also exposed through isSeleted() and setSeleted(), which touch this same field.
     */
    public boolean isSeleted = false;// 是否点击过，选中或非选中

    private String record_url;

    private String evaluate_max;//人次量表计分最大值
    private String evaluate_min;//人次量表计分最小值
    private String evaluate_connect;//取值范围的连接符
    /**
     * The only field with a non-default start value: a new instance reports true until set
     * otherwise.
     */
    private boolean flag_is_submit_success = true;

    public boolean isFlag_is_submit_success() {
        return flag_is_submit_success;
    }

    public void setFlag_is_submit_success(boolean flag_is_submit_success) {
        this.flag_is_submit_success = flag_is_submit_success;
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

    /**
     * Kept as text; callers parse it if they need a number.
     */
    private String score;//成绩评定

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTo_question__num() {
        return to_question__num;
    }

    public void setTo_question__num(String to_question__num) {
        this.to_question__num = to_question__num;
    }

    public String getRecord_url() {
        return record_url;
    }

    public void setRecord_url(String record_url) {
        this.record_url = record_url;
    }

    public boolean getIs_other() {
        return is_other;
    }

    public void setIs_other(boolean is_other) {
        this.is_other = is_other;
    }

    public int getId_select() {
        return id_select;
    }

    public void setId_select(int id_select) {
        this.id_select = id_select;
    }

    public long getKey_time() {
        return key_time;
    }

    public void setKey_time(long key_time) {
        this.key_time = key_time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSeleted() {
        return isSeleted;
    }

    public void setSeleted(boolean seleted) {
        isSeleted = seleted;
    }

}
