/*
 * Declares one get/set pair for each stored field of a questionnaire record, for a Realm proxy to
 * implement, so the record is read and written through these accessors. Each getter's type matches
 * its setter's parameter.
 */
package io.realm;

/**
 * Realm proxies implement these get/set pairs, one for each field of QuestIdModel, so the names must
 * match its fields.
 */
public interface QuestIdModelRealmProxyInterface {
    public String realmGet$desc();
    public void realmSet$desc(String value);
    /**
     * The answering tests read flag_schedule to check that answering stopped early is marked
     * unfinished.
     */
    public int realmGet$flag_schedule();
    public void realmSet$flag_schedule(int value);
    public int realmGet$is_has_record_or_submit();
    public void realmSet$is_has_record_or_submit(int value);
    public long realmGet$key_time();
    public void realmSet$key_time(long value);
    public String realmGet$modifyDate();
    public void realmSet$modifyDate(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$onlineDate();
    public void realmSet$onlineDate(String value);
    public String realmGet$pubDate();
    public void realmSet$pubDate(String value);
    public int realmGet$quest_id();
    public void realmSet$quest_id(int value);
    public String realmGet$record_url();
    public void realmSet$record_url(String value);
}
