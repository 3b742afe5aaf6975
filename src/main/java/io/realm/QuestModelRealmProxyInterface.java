/*
 * Declares the accessor contract for a questionnaire question record persisted with Realm: a
 * realmSet$ method and a realmGet$ method for each stored field, named after that field. The
 * setters come first, and the getters repeat the same fields in the same order with matching
 * types, so each setter pairs with the getter in the same position. The fields fall into int
 * settings, String text, three RealmList relations to answer, answer-group and logic models, one
 * long, and a block of boolean flags.
 */
package io.realm;

import com.oblevik.anxuquestionnaire.realmModel.AnswerGroupModel;
import com.oblevik.anxuquestionnaire.realmModel.AnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.LogicModel;

/**
 * Works as a interface for the proxy classes generated to your models. Can be used when a generic
 * interaction with the proxy classes are needed.
 *
 */
public interface QuestModelRealmProxyInterface {

    /**
     * The int setters take primitive values, so null can never be passed for any of these fields.
     */
    void realmSet$id(int value);
    void realmSet$start(int value);
    void realmSet$end(int value);
    void realmSet$multiple_start(int value);
    void realmSet$multiple_end(int value);
    void realmSet$quest_id(int value);
    void realmSet$size(int value);
    void realmSet$num(int value);
    void realmSet$distinctStyle(int value);
    void realmSet$style(int value);
    void realmSet$float_num(int value);
    void realmSet$word_num(int value);
    void realmSet$word_less(int value);
    void realmSet$rolling_connect(int value);
    void realmSet$evaluate_connect(int value);
    void realmSet$evaluate_date(int value);
    void realmSet$evaluate_react(int value);
    void realmSet$hor_style(int value);
    void realmSet$react_style(int value);
    void realmSet$col_style(int value);
    void realmSet$portrait_style(int value);
    void realmSet$sort_style(int value);
    void realmSet$link_question(int value);
    void realmSet$link_question__num(int value);
    /**
     * String fields take references, so unlike the int, long and boolean fields they can be given
     * null.
     */
    void realmSet$url(String value);
    void realmSet$title(String value);
    /**
     * These three setters take a RealmList of another model type, linking a question to its
     * answers, answer groups and logic entries rather than storing plain values.
     */
    void realmSet$answerModels(RealmList<AnswerModel> value);
    void realmSet$answerGroupModels(RealmList<AnswerGroupModel> value);
    void realmSet$logicModels(RealmList<LogicModel> value);
    void realmSet$hor_list(String value);
    void realmSet$col_list(String value);
    void realmSet$date_format(String value);
    void realmSet$videoid(String value);
    void realmSet$videourl(String value);
    void realmSet$random_quest_num(String value);
    void realmSet$htmltitle(String value);
    void realmSet$htmlanswer(String value);
    void realmSet$number(String value);
    /**
     * key_time is the only field typed long, so it can hold values beyond the int range, such as
     * 3,000,000,000.
     */
    void realmSet$key_time(long value);
    /**
     * The boolean flags follow; as primitives they have no unset state apart from false.
     */
    void realmSet$is_num(boolean value);
    void realmSet$is_repeat(boolean value);
    void realmSet$is_evaluate(boolean value);
    void realmSet$is_more_evaluate(boolean value);
    void realmSet$is_rolling(boolean value);
    void realmSet$is_random(boolean value);
    void realmSet$is_must(boolean value);
    void realmSet$is_sum100(boolean value);
    void realmSet$is_score(boolean value);
    void realmSet$is_english(boolean value);
    void realmSet$is_chinese(boolean value);
    void realmSet$is_float(boolean value);
    void realmSet$is_end(boolean value);
    void realmSet$is_hide(boolean value);
    void realmSet$is_cross_random(boolean value);
    void realmSet$is_latlng(boolean value);

    /**
     * The getters mirror the setters one for one, in the same order and with the same types, so
     * adding a field means adding a declaration to both blocks.
     */
    int realmGet$id();
    int realmGet$start();
    int realmGet$end();
    int realmGet$multiple_start();
    int realmGet$multiple_end();
    int realmGet$quest_id();
    int realmGet$size();
    int realmGet$num();
    int realmGet$distinctStyle();
    int realmGet$style();
    int realmGet$float_num();
    int realmGet$word_num();
    int realmGet$word_less();
    int realmGet$rolling_connect();
    int realmGet$evaluate_connect();
    int realmGet$evaluate_date();
    int realmGet$evaluate_react();
    int realmGet$hor_style();
    int realmGet$react_style();
    int realmGet$col_style();
    int realmGet$portrait_style();
    int realmGet$sort_style();
    int realmGet$link_question();
    int realmGet$link_question__num();
    String realmGet$url();
    String realmGet$title();
    /**
     * The list getters return a RealmList typed to the related model, matching what the
     * corresponding setters accept.
     */
    RealmList<AnswerModel> realmGet$answerModels();
    RealmList<AnswerGroupModel> realmGet$answerGroupModels();
    RealmList<LogicModel> realmGet$logicModels();
    String realmGet$hor_list();
    String realmGet$col_list();
    String realmGet$date_format();
    String realmGet$videoid();
    String realmGet$videourl();
    String realmGet$random_quest_num();
    String realmGet$htmltitle();
    String realmGet$htmlanswer();
    String realmGet$number();
    long realmGet$key_time();
    boolean realmGet$is_num();
    boolean realmGet$is_repeat();
    boolean realmGet$is_evaluate();
    boolean realmGet$is_more_evaluate();
    boolean realmGet$is_rolling();
    boolean realmGet$is_random();
    boolean realmGet$is_must();
    boolean realmGet$is_sum100();
    boolean realmGet$is_score();
    boolean realmGet$is_english();
    boolean realmGet$is_chinese();
    boolean realmGet$is_float();
    boolean realmGet$is_end();
    boolean realmGet$is_hide();
    boolean realmGet$is_cross_random();
    boolean realmGet$is_latlng();
}
