/*
 * Realm-persisted record of one answer a respondent gave to one question, with key_time doubling
 * as the questionnaire identifier. It holds which option was chosen (id, num, selected numbers,
 * upload id), any typed or quoted text, the jump target, a completion percent, the matrix score
 * and content, and a photo path plus address and coordinates. Apart from accessors, the only logic
 * is toString, which prints a subset of the fields for logging.
 */
package com.oblevik.anxuquestionnaire.realmModel;

import io.realm.RealmObject;

/**
 * 本类的作用：我的选项数据提交到数据库
 */

public class MyAnswerModel extends RealmObject {
    /**
     * 某个问题【模型ID】(id)——不传服务器
     **/
    private int quest_num;
    /**
     * 某个问题的类型【问题样式】(style)
     **/
    private int style;
    /**
     * 数据保存时间【yyyyMMddHHmmssSSS】--《问卷ID》
     **/
    private long key_time;
    /**
     * 某个问题的选项【模型ID】(id)
     **/
    private int answer_id;
    /**
     * 某个问题的选项序号(num)-《选项序号》
     **/
    private int answer_num;
    /**
     * 某个问题的选择的选项序号(num)-《选项序号》
     **/
    private String answer_select_num;
    /**
     * 某个问题的选择的上传ID
     **/
    private String answer_upload_id;
    /**
     * 某个问题的选项其他内容(content)
     **/
    private String content;
    /**
     * 某个问题的选择的【文字或者原始数据】(content)--《输入文字》
     **/
    private String quote_content;
    /**
     * 跳转题目的编号(不是序号)--《跳转题号》
     **/
    private String to_question__num;
    /**
     * 某个问题的完成度(百分比)-《完成度》
     **/
    private int percent_content;
    /**
     * 某个矩阵问题的分值
     **/
    private String score;
    /**
     * 某个问题的【拍摄】照片文件路径(content)--《照片路径》
     **/
    private String img_path;
    /**
     * 某个问题的地址
     **/
    private String address;
    /**
     * 某个问题的纬度
     **/
    private double lat;
    /**
     * 某个问题的经度
     **/
    private double lng;
    /**
     * Matrix-question content and the matrix other-entry text and number. All three are strings,
     * stay null until set, and are not printed by toString.
     */
    private String matrixContent;
    private String matrixOtherContent;
    private String matrixOtherNum;

    public String getMatrixOtherNum() {
        return matrixOtherNum;
    }

    public void setMatrixOtherNum(String matrixOtherNum) {
        this.matrixOtherNum = matrixOtherNum;
    }

    public String getMatrixOtherContent() {
        return matrixOtherContent;
    }

    public void setMatrixOtherContent(String matrixOtherContent) {
        this.matrixOtherContent = matrixOtherContent;
    }

    public String getMatrixContent() {
        return matrixContent;
    }

    public void setMatrixContent(String matrixContent) {
        this.matrixContent = matrixContent;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTo_question__num() {
        return to_question__num;
    }

    public void setTo_question__num(String to_question__num) {
        this.to_question__num = to_question__num;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * lat and lng are primitive doubles, so an answer without a location reads 0.0, 0.0 rather
     * than null. Address is the only location field that can be null.
     */
    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    /**
     * Unlike the int answer_num, the selected option numbers are held in one string, so several
     * choices must be written into it as text.
     */
    public String getAnswer_select_num() {
        return answer_select_num;
    }

    public void setAnswer_select_num(String answer_select_num) {
        this.answer_select_num = answer_select_num;
    }

    public String getQuote_content() {
        return quote_content;
    }

    public void setQuote_content(String quote_content) {
        this.quote_content = quote_content;
    }

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

    public String getAnswer_upload_id() {
        return answer_upload_id;
    }

    public void setAnswer_upload_id(String answer_upload_id) {
        this.answer_upload_id = answer_upload_id;
    }

    /**
     * Completion percent as an int. Nothing here limits it to 0 through 100, so writers must keep
     * it in that range.
     */
    public int getPercent_content() {
        return percent_content;
    }

    public void setPercent_content(int percent_content) {
        this.percent_content = percent_content;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAnswer_num() {
        return answer_num;
    }

    public void setAnswer_num(int answer_num) {
        this.answer_num = answer_num;
    }

    public int getQuest_num() {
        return quest_num;
    }

    public void setQuest_num(int quest_num) {
        this.quest_num = quest_num;
    }

    /**
     * key_time packs a yyyyMMddHHmmssSSS stamp into a long. Its 17 digits exceed the 10-digit
     * range of int but fit the 19 digits of long. Because the digits run from year down to
     * millisecond, numeric order matches time order.
     */
    public long getKey_time() {
        return key_time;
    }

    public void setKey_time(long key_time) {
        this.key_time = key_time;
    }


    /**
     * Prints the scalar answer fields for logs. score, address, lat, lng and the three matrix
     * fields are left out. A null string prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "MyAnswerModel{" +
                "quest_num=" + quest_num +
                ", style=" + style +
                ", key_time=" + key_time +
                ", answer_id=" + answer_id +
                ", answer_num=" + answer_num +
                ", answer_select_num='" + answer_select_num + '\'' +
                ", answer_upload_id='" + answer_upload_id + '\'' +
                ", content='" + content + '\'' +
                ", quote_content='" + quote_content + '\'' +
                ", to_question__num='" + to_question__num + '\'' +
                ", percent_content=" + percent_content +
                ", img_path='" + img_path + '\'' +
                '}';
    }
}
