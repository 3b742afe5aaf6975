/*
 * Stores one questionnaire question as a Realm record. It holds the question's text, yes/no flags
 * and integer settings, plus three RealmList links to LogicModel, AnswerModel and AnswerGroupModel
 * records. Every method reads or writes exactly one field with no checks, defaults or conversion,
 * so any validation or derived value must come from the callers. Once Realm manages an instance,
 * these accessors read and write the database, so setter calls and edits to the returned lists
 * must run inside a write transaction. On an unmanaged instance the accessors touch the Java
 * fields directly.
 */
package com.oblevik.anxuquestionnaire.realmModel;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Realm needs a public no-argument constructor for its model classes, and the implicit default
 * constructor serves that purpose. No field is annotated as a primary key, so nothing in this
 * class keeps id or quest_id unique across stored records.
 */
public class QuestModel extends RealmObject {
    /**
     * id and quest_id are separate ints with separate accessors. Setting one never changes the
     * other, and both read as 0 until set.
     */
    private int id;
    private int quest_id;
    private String title;
    private String htmltitle;
    private String number;
    private String col_list;
    /**
     * This field is a to-many link to LogicModel records. On a new unmanaged object it stays null
     * until setLogicModels is called, so callers must check for null before iterating it.
     */
    private RealmList<LogicModel> logicModels;
    private String date_format;
    private int end;
    private int style;
    private String hor_list;
    private int word_num;
    private int start;
    private int sort_style;
    private String url;
    private int link_question;
    /**
     * The double underscore in this name carries through to its getter and setter,
     * getLink_question__num and setLink_question__num, so callers must spell it the same way.
     */
    private int link_question__num;

    private int multiple_start;

    private int multiple_end;
    /**
     * Like the other two RealmList fields, this is null on an unmanaged instance until its setter
     * runs.
     */
    private RealmList<AnswerGroupModel> answerGroupModels;

    /**
     * This getter sits among the field declarations, but that position has no effect on what Realm
     * stores.
     */
    public RealmList<AnswerGroupModel> getAnswerGroupModels() {
        return answerGroupModels;
    }

    public void setAnswerGroupModels(RealmList<AnswerGroupModel> answerGroupModels) {
        this.answerGroupModels = answerGroupModels;
    }

    private boolean is_must;
    private boolean is_latlng;
    private int portrait_style;
    private boolean is_score;
    private boolean is_num;
    private boolean is_sum100;
    private boolean is_cross_random;
    /**
     * key_time is the only long field. Its getter and setter also use long, so values beyond the
     * int range keep their full width.
     */
    private long key_time;
    private boolean is_repeat;
    private boolean is_end;
    private int word_less;
    private String htmlanswer;

    private String videourl;
    private String videoid;

    private int evaluate_date;
    private int evaluate_connect;
    private int evaluate_react;
    private boolean is_rolling;
    private boolean is_evaluate;
    private int rolling_connect;
    private boolean is_hide;
    private boolean is_float;
    private int float_num;
    private boolean is_more_evaluate;

    private boolean is_chinese;
    private boolean is_english;

    private int react_style;
    /**
     * The answer records for this question. This list is independent of answerGroupModels, and
     * neither list is derived from the other here.
     */
    private RealmList<AnswerModel> answerModels;
    private int num;
    private int col_style;
    private int hor_style;
    private int distinctStyle;
    private boolean is_random;
    private String random_quest_num;

    /**
     * size is a stored int and is never computed from answerModels or any other list. It reads 0
     * until setSize is called.
     */
    private int size;

    public int getPortrait_style() {
        return portrait_style;
    }

    public void setPortrait_style(int portrait_style) {
        this.portrait_style = portrait_style;
    }

    /**
     * Boolean accessors are named after the field itself, for example is_english(), while the
     * matching setter uses the setIs_ prefix. A caller reading a flag looks for the is_ name, not
     * a get name.
     */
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

    /**
     * Despite the is prefix, this method returns the int react_style value exactly as stored. Its
     * matching setter is setReact_style.
     */
    public int isReact_style() {
        return react_style;
    }

    public void setReact_style(int react_style) {
        this.react_style = react_style;
    }

    public boolean is_more_evaluate() {
        return is_more_evaluate;
    }

    public void setIs_more_evaluate(boolean is_more_evaluate) {
        this.is_more_evaluate = is_more_evaluate;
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
     * is_sum100() and getIs_sum100() both return the same field, so either name gives the same
     * value. The only writer is setIs_sum100.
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

    /**
     * This is a second reader for is_sum100 and is identical to is_sum100().
     */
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * is_end() and getIs_end() both return the same is_end field, which setIs_end writes. The
     * separate int end field is unrelated to this flag.
     */
    public boolean is_end() {
        return is_end;
    }

    /**
     * The list itself is returned, not a copy. On a managed object, adding or removing items
     * changes the stored links directly and therefore needs a write transaction.
     */
    public RealmList<LogicModel> getLogicModels() {
        return logicModels;
    }

    public void setLogicModels(RealmList<LogicModel> logicModels) {
        this.logicModels = logicModels;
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

    public int getDistinctStyle() {
        return distinctStyle;
    }

    public void setDistinctStyle(int distinctStyle) {
        this.distinctStyle = distinctStyle;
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

    public RealmList<AnswerModel> getAnswerModels() {
        return answerModels;
    }

    /**
     * This replaces the list the field refers to. Passing null leaves getAnswerModels returning
     * null on an unmanaged instance.
     */
    public void setAnswerModels(RealmList<AnswerModel> answerModels) {
        this.answerModels = answerModels;
    }

    public String getRandom_quest_num() {
        return random_quest_num;
    }

    public void setRandom_quest_num(String random_quest_num) {
        this.random_quest_num = random_quest_num;
    }

    /**
     * The value comes back exactly as it was last set and does not track how many answers are
     * linked.
     */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * This is a get-style alias for is_end(). Keeping both means callers using either naming style
     * compile against this class.
     */
    public boolean getIs_end() {
        return is_end;
    }

    public void setIs_end(boolean is_end) {
        this.is_end = is_end;
    }

    public int getQuest_id() {
        return quest_id;
    }

    public void setQuest_id(int quest_id) {
        this.quest_id = quest_id;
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

    /**
     * end is an int that is distinct from the is_end flag. Setting one does not affect the other.
     */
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

    /**
     * num is a plain stored int and is not tied to the number string field.
     */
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
     * This returns whatever long was last written by setKey_time, or 0 if it was never set.
     */
    public long getKey_time() {
        return key_time;
    }

    public void setKey_time(long key_time) {
        this.key_time = key_time;
    }
}
