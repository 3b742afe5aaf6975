/*
 * Holds the settings of one questionnaire question as plain fields, each read and written through
 * its own getter and setter, with no logic between them. Answer options, answer groups and logic
 * entries are kept in three lists of the inner classes AnswerBean, AnswerGroupBean and LogicBean.
 * These inner classes are non-static, so each instance is tied to an enclosing QuestDetailBean.
 * The class declares Parcelable, and its describeContents reports no special contents. Nothing in
 * the class depends on the order in which setters are called, and it keeps no state beyond its own
 * fields.
 */
package com.oblevik.anxuquestionnaire.entityClass;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Every field starts at its Java default until a setter runs: 0 for int and long fields, false for
 * boolean fields and null for String and list fields. A caller cannot tell an unset value from one
 * set to 0, false or null.
 */
public class QuestDetailBean implements Parcelable {

    /**
     * These int fields are stored exactly as given. The setters accept any int, including
     * negatives, and no field here is derived from another.
     */
    private int portrait_style;
    private int react_style;
    private int float_num;
    /**
     * The boolean accessors use the is_xxx() form, such as is_float(), rather than isXxx(), and
     * their setters are setIs_xxx(). Code that finds properties by accessor name has to match this
     * form.
     */
    private boolean is_float;
    private int evaluate_react;
    private int rolling_connect;
    private boolean is_rolling;
    private int evaluate_connect;
    private boolean is_evaluate;
    private int evaluate_date;
    private int word_less;
    private int word_num;


    private boolean is_hide;
    /**
     * This is the only long field in the class, so values beyond the int range, such as
     * 3000000000, fit here without overflow.
     */
    private long key_time;
    private int quest_id;
    private int size;
    /**
     * Each String field is null until it is set. Callers that call methods on these values need a
     * null check first.
     */
    private String htmlanswer;
    private String videourl;
    private String videoid;
    private boolean is_repeat;
    private String htmltitle;
    /**
     * Both values are stored independently, and the setters do not compare them. A start of 5 with
     * an end of 2 is kept as it is, so any ordering rule between them is left to callers.
     */
    private int multiple_start;
    private int multiple_end;
    private boolean is_must;
    private boolean is_latlng;
    private boolean is_num;
    private boolean is_sum100;
    private boolean is_score;
    private boolean is_cross_random;
    private int col_style;
    private int hor_style;
    /**
     * The same holds for start and end. Each setter stores its value without checking it against
     * the other.
     */
    private int start;
    /**
     * number is a String while num is an int. Both exist side by side, and neither is computed
     * from the other.
     */
    private String number;
    private String title;
    private int distinctStyle;
    private int style;
    private String url;
    private boolean is_end;
    private int num;
    private boolean is_random;
    private boolean is_english;
    private boolean is_chinese;
    private boolean is_more_evaluate;
    private int sort_style;
    /**
     * col_list and hor_list each hold one String rather than a collection, and this class never
     * parses them.
     */
    private String col_list;
    private String date_format;
    private int end;
    private String hor_list;
    private int id;
    private int link_question;
    /**
     * The double underscore is part of the field name and is kept in getLink_question__num and
     * setLink_question__num.
     */
    private int link_question__num;
    /**
     * The three list fields hold inner-class instances and stay null until set. Code that loops
     * over them needs a null check first.
     */
    private ArrayList<AnswerBean> answer;
    private ArrayList<AnswerGroupBean> answergroup;
    private ArrayList<LogicBean> logic;

    public int getPortrait_style() {
        return portrait_style;
    }

    public void setPortrait_style(int portrait_style) {
        this.portrait_style = portrait_style;
    }

    public boolean is_english() {
        return is_english;
    }

    public void setIs_english(boolean is_english) {
        this.is_english = is_english;
    }

    public boolean is_chinese() {
        return is_chinese;
    }

    public void setIs_chinese(boolean is_chinese) {
        this.is_chinese = is_chinese;
    }

    public boolean is_more_evaluate() {
        return is_more_evaluate;
    }

    public void setIs_more_evaluate(boolean is_more_evaluate) {
        this.is_more_evaluate = is_more_evaluate;
    }

    /**
     * Despite its "is" prefix, this returns the int react_style. It is the only getter for that
     * field.
     */
    public int isReact_style() {
        return react_style;
    }

    public void setReact_style(int react_style) {
        this.react_style = react_style;
    }

    public int getFloat_num() {
        return float_num;
    }

    public void setFloat_num(int float_num) {
        this.float_num = float_num;
    }

    public boolean is_float() {
        return is_float;
    }

    public void setIs_float(boolean is_float) {
        this.is_float = is_float;
    }

    public int getEvaluate_react() {
        return evaluate_react;
    }

    public void setEvaluate_react(int evaluate_react) {
        this.evaluate_react = evaluate_react;
    }

    public boolean is_rolling() {
        return is_rolling;
    }

    public void setIs_rolling(boolean is_rolling) {
        this.is_rolling = is_rolling;
    }

    public int getRolling_connect() {
        return rolling_connect;
    }

    public void setRolling_connect(int rolling_connect) {
        this.rolling_connect = rolling_connect;
    }

    public boolean is_evaluate() {
        return is_evaluate;
    }

    public void setIs_evaluate(boolean is_evaluate) {
        this.is_evaluate = is_evaluate;
    }

    public int getEvaluate_connect() {
        return evaluate_connect;
    }

    public void setEvaluate_connect(int evaluate_connect) {
        this.evaluate_connect = evaluate_connect;
    }

    public int getEvaluate_date() {
        return evaluate_date;
    }

    public void setEvaluate_date(int evaluate_date) {
        this.evaluate_date = evaluate_date;
    }

    public int getWord_less() {
        return word_less;
    }

    public void setWord_less(int word_less) {
        this.word_less = word_less;
    }

    /**
     * is_sum100() and getIs_sum100() both read the same field, so they always return the same
     * value.
     */
    public boolean is_sum100() {
        return is_sum100;
    }


    public boolean is_hide() {
        return is_hide;
    }

    public void setIs_hide(boolean is_hide) {
        this.is_hide = is_hide;
    }

    public long getKey_time() {
        return key_time;
    }

    public void setKey_time(long key_time) {
        this.key_time = key_time;
    }

    public int getQuest_id() {
        return quest_id;
    }

    public void setQuest_id(int quest_id) {
        this.quest_id = quest_id;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getHtmlanswer() {
        return htmlanswer;
    }

    public void setHtmlanswer(String htmlanswer) {
        this.htmlanswer = htmlanswer;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public boolean is_repeat() {
        return is_repeat;
    }

    public void setIs_repeat(boolean is_repeat) {
        this.is_repeat = is_repeat;
    }

    public String getHtmltitle() {
        return htmltitle;
    }

    public void setHtmltitle(String htmltitle) {
        this.htmltitle = htmltitle;
    }

    public int getMultiple_start() {
        return multiple_start;
    }

    public void setMultiple_start(int multiple_start) {
        this.multiple_start = multiple_start;
    }

    public int getMultiple_end() {
        return multiple_end;
    }

    public void setMultiple_end(int multiple_end) {
        this.multiple_end = multiple_end;
    }

    public boolean is_must() {
        return is_must;
    }

    public void setIs_must(boolean is_must) {
        this.is_must = is_must;
    }

    public boolean is_latlng() {
        return is_latlng;
    }

    public void setIs_latlng(boolean is_latlng) {
        this.is_latlng = is_latlng;
    }

    public boolean is_num() {
        return is_num;
    }

    public void setIs_num(boolean is_num) {
        this.is_num = is_num;
    }

    public boolean getIs_sum100() {
        return is_sum100;
    }

    public void setIs_sum100(boolean is_sum100) {
        this.is_sum100 = is_sum100;
    }

    public boolean is_score() {
        return is_score;
    }

    public void setIs_score(boolean is_score) {
        this.is_score = is_score;
    }

    public boolean is_cross_random() {
        return is_cross_random;
    }

    public void setIs_cross_random(boolean is_cross_random) {
        this.is_cross_random = is_cross_random;
    }

    public int getCol_style() {
        return col_style;
    }

    public void setCol_style(int col_style) {
        this.col_style = col_style;
    }

    public int getHor_style() {
        return hor_style;
    }

    public void setHor_style(int hor_style) {
        this.hor_style = hor_style;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }


    public int getDistinctStyle() {
        return distinctStyle;
    }

    public void setDistinctStyle(int distinctStyle) {
        this.distinctStyle = distinctStyle;
    }

    /**
     * This returns the stored list itself, not a copy. Adding to or removing from the result
     * changes this bean's answers.
     */
    public ArrayList<AnswerBean> getAnswer() {
        return answer;
    }

    /**
     * This stores the reference passed in, null included. Later changes to the caller's list
     * therefore show up through getAnswer.
     */
    public void setAnswer(ArrayList<AnswerBean> answer) {
        this.answer = answer;
    }

    public ArrayList<AnswerGroupBean> getAnswergroup() {
        return answergroup;
    }

    public void setAnswergroup(ArrayList<AnswerGroupBean> answergroup) {
        this.answergroup = answergroup;
    }

    public boolean is_random() {
        return is_random;
    }

    public void setIs_random(boolean is_random) {
        this.is_random = is_random;
    }

    public int getSort_style() {
        return sort_style;
    }

    public void setSort_style(int sort_style) {
        this.sort_style = sort_style;
    }

    public String getCol_list() {
        return col_list;
    }

    public void setCol_list(String col_list) {
        this.col_list = col_list;
    }

    public String getDate_format() {
        return date_format;
    }

    public void setDate_format(String date_format) {
        this.date_format = date_format;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public String getHor_list() {
        return hor_list;
    }

    public void setHor_list(String hor_list) {
        this.hor_list = hor_list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean is_end() {
        return is_end;
    }

    public void setIs_end(boolean is_end) {
        this.is_end = is_end;
    }

    public int getLink_question() {
        return link_question;
    }

    public void setLink_question(int link_question) {
        this.link_question = link_question;
    }

    public int getLink_question__num() {
        return link_question__num;
    }

    public void setLink_question__num(int link_question__num) {
        this.link_question__num = link_question__num;
    }

    public ArrayList<LogicBean> getLogic() {
        return logic;
    }

    public void setLogic(ArrayList<LogicBean> logic) {
        this.logic = logic;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWord_num() {
        return word_num;
    }

    public void setWord_num(int word_num) {
        this.word_num = word_num;
    }

    /**
     * Returning 0 means the parcel contents are flagged as holding no special objects, such as
     * file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * This is a non-static inner class, so each AnswerBean keeps a reference to an enclosing
     * QuestDetailBean. Code outside the class must create one through an outer instance, as in
     * outer.new AnswerBean().
     */
    public class AnswerBean {
        /**
         * other_min_num and other_max_num are independent ints with no check between them. If
         * neither is set, both are 0.
         */
        private int other_min_num;
        private boolean is_other_english;
        private boolean is_other_chinese;
        /**
         * Here evaluate_max, evaluate_min and evaluate_connect are Strings, whereas
         * QuestDetailBean.evaluate_connect is an int. The same name carries a different type in
         * the two classes.
         */
        private String evaluate_max;
        private String evaluate_min;
        private String evaluate_connect;
        private boolean is_other_num;
        private int other_max_num;
        private boolean is_other;
        private String unit;
        private String img;
        private String content;
        /**
         * score is a String, so numeric use means parsing it. Integer.parseInt throws
         * NumberFormatException on non-numeric text and on null.
         */
        private String score;
        private int id;
        private int num;
        /**
         * These question references are Strings, while QuestDetailBean.link_question is an int.
         * Comparing the two needs a conversion, for example String.valueOf on the int.
         */
        private String to_question;
        private String from_question;
        private String from_question__num;
        private String from_question_answer;
        private String from_question_answer__num;
        private String to_question__num;

        public int getOther_min_num() {
            return other_min_num;
        }

        public void setOther_min_num(int other_min_num) {
            this.other_min_num = other_min_num;
        }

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

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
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

        public boolean is_other() {
            return is_other;
        }

        public void setIs_other(boolean is_other) {
            this.is_other = is_other;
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

    /**
     * AnswerGroupBean is also non-static and needs an enclosing QuestDetailBean. sort is a String,
     * so if it is compared as text, "10" orders before "9".
     */
    public class AnswerGroupBean {
        private String name;
        private String group;
        private String sort;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }

    /**
     * LogicBean wraps a single String, which stays null until set, and instances are collected in
     * QuestDetailBean.logic. It also needs an enclosing QuestDetailBean instance to be created.
     */
    public class LogicBean {
        private String logic;

        public String getLogic() {
            return logic;
        }

        public void setLogic(String logic) {
            this.logic = logic;
        }
    }
}
