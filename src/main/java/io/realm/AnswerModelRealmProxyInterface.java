/*
 * Declares a realmGet$ and realmSet$ accessor pair for each field of an answer record, mixing int,
 * boolean and String values. Each getter returns the same type its setter takes.
 */
package io.realm;

public interface AnswerModelRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public String realmGet$score();
    public void realmSet$score(String value);
    public String realmGet$img();
    public void realmSet$img(String value);
    /**
     * These four flag pairs use primitive boolean, so they can never hold null.
     */
    public boolean realmGet$is_other();
    public void realmSet$is_other(boolean value);
    public boolean realmGet$is_other_num();
    public void realmSet$is_other_num(boolean value);
    public boolean realmGet$is_other_chinese();
    public void realmSet$is_other_chinese(boolean value);
    public boolean realmGet$is_other_english();
    public void realmSet$is_other_english(boolean value);
    /**
     * The to_question and from_question pairs all carry Strings. Two of the names contain double
     * underscores and must be called exactly as spelled.
     */
    public String realmGet$to_question__num();
    public void realmSet$to_question__num(String value);
    public String realmGet$from_question__num();
    public void realmSet$from_question__num(String value);
    public String realmGet$from_question_answer();
    public void realmSet$from_question_answer(String value);
    public String realmGet$from_question_answer__num();
    public void realmSet$from_question_answer__num(String value);
    public String realmGet$from_question();
    public void realmSet$from_question(String value);
    public String realmGet$to_question();
    public void realmSet$to_question(String value);
    public String realmGet$unit();
    public void realmSet$unit(String value);
    /**
     * evaluate_min and evaluate_max are Strings, so a caller must parse them before any numeric
     * comparison.
     */
    public String realmGet$evaluate_min();
    public void realmSet$evaluate_min(String value);
    public String realmGet$evaluate_max();
    public void realmSet$evaluate_max(String value);
    public String realmGet$evaluate_connect();
    public void realmSet$evaluate_connect(String value);
    /**
     * isSeleted keeps this spelling, and implementations and callers must match it exactly.
     */
    public boolean realmGet$isSeleted();
    public void realmSet$isSeleted(boolean value);
    /**
     * The remaining pairs use primitive int, so unlike the String fields they cannot be null.
     * other_min_num and other_max_num are ints, while evaluate_min and evaluate_max are Strings.
     */
    public int realmGet$num();
    public void realmSet$num(int value);
    public int realmGet$other_min_num();
    public void realmSet$other_min_num(int value);
    public int realmGet$other_max_num();
    public void realmSet$other_max_num(int value);
    public int realmGet$quest_id();
    public void realmSet$quest_id(int value);
    public int realmGet$quest_num();
    public void realmSet$quest_num(int value);
}
