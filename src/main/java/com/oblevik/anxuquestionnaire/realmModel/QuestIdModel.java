/*
 * Holds one topic record as a Realm database object that can also be serialized. Every public
 * getter and setter delegates to a matching realmGet$ or realmSet$ method instead of touching a
 * field directly. On a plain instance those methods just read and write the Java fields below. A
 * Realm proxy subclass overrides them, so the same public calls reach the stored data. The
 * constructor sets up the proxy's object context only when the instance is such a proxy.
 */
package com.oblevik.anxuquestionnaire.realmModel;

import io.realm.QuestIdModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

//选题实体表
public class QuestIdModel extends RealmObject implements Serializable, QuestIdModelRealmProxyInterface {
    /**
     * Dates are kept as plain strings; nothing in this class parses or checks their format.
     */
    private String modifyDate;//变更日期
    private String pubDate;//发布日期
    private int flag_schedule;
    private int is_has_record_or_submit;
    private int quest_id;//选题编号
    private String name;//名称
    private String desc;//描述
    private String onlineDate;//上线时间
    private String record_url;//录音
    /**
     * Realm treats this field as the table's primary key, so each stored object needs a distinct
     * key_time value.
     */
    @PrimaryKey
    private long key_time;//主键


    public QuestIdModel() {
        // Only a Realm proxy implements RealmObjectProxy, so a plain new QuestIdModel() skips this
        // call and stays unmanaged, with its values held in its own fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    public String getModifyDate() {
        // Going through realmGet$ rather than reading the field lets a proxy subclass return the
        // stored value instead; every getter below follows the same pattern.
        return realmGet$modifyDate();
    }

    public void setModifyDate(String modifyDate) {
        // Routed through realmSet$ for the same reason, so a proxy can redirect the write away
        // from the plain field.
        realmSet$modifyDate(modifyDate);
    }

    public String getPubDate() {
        return realmGet$pubDate();
    }

    public void setPubDate(String pubDate) {
        realmSet$pubDate(pubDate);
    }

    public int getFlag_schedule() {
        return realmGet$flag_schedule();
    }

    public void setFlag_schedule(int flag_schedule) {
        realmSet$flag_schedule(flag_schedule);
    }

    public int getIs_has_record_or_submit() {
        return realmGet$is_has_record_or_submit();
    }

    public void setIs_has_record_or_submit(int is_has_record_or_submit) {
        realmSet$is_has_record_or_submit(is_has_record_or_submit);
    }

    public String getRecord_url() {
        return realmGet$record_url();
    }

    public void setRecord_url(String record_url) {
        realmSet$record_url(record_url);
    }

    public String getDesc() {
        return realmGet$desc();
    }

    public void setDesc(String desc) {
        realmSet$desc(desc);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getOnlineDate() {
        return realmGet$onlineDate();
    }

    public void setOnlineDate(String onlineDate) {
        realmSet$onlineDate(onlineDate);
    }

    /**
     * Returns the primary key; as a long it reads 0 on a new unmanaged instance until setKey_time
     * is called.
     */
    public long getKey_time() {
        return realmGet$key_time();
    }

    public void setKey_time(long key_time) {
        realmSet$key_time(key_time);
    }

    public int getQuest_id() {
        return realmGet$quest_id();
    }

    public void setQuest_id(int quest_id) {
        realmSet$quest_id(quest_id);
    }

    //Realm 代理访问方法，代理类会覆盖这些方法
    @Override
    public String realmGet$desc() {
        // These base versions act only on the fields, so they give real values only for unmanaged
        // instances; a proxy replaces each one.
        return desc;
    }

    @Override
    public int realmGet$flag_schedule() {
        return flag_schedule;
    }

    @Override
    public int realmGet$is_has_record_or_submit() {
        return is_has_record_or_submit;
    }

    @Override
    public long realmGet$key_time() {
        return key_time;
    }

    @Override
    public String realmGet$modifyDate() {
        return modifyDate;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$onlineDate() {
        return onlineDate;
    }

    @Override
    public String realmGet$pubDate() {
        return pubDate;
    }

    @Override
    public int realmGet$quest_id() {
        return quest_id;
    }

    @Override
    public String realmGet$record_url() {
        return record_url;
    }

    @Override
    public void realmSet$desc(String desc) {
        // A plain field assignment; this method by itself stores nothing in the database.
        this.desc = desc;
    }

    @Override
    public void realmSet$flag_schedule(int flag_schedule) {
        this.flag_schedule = flag_schedule;
    }

    @Override
    public void realmSet$is_has_record_or_submit(int is_has_record_or_submit) {
        this.is_has_record_or_submit = is_has_record_or_submit;
    }

    @Override
    public void realmSet$key_time(long key_time) {
        this.key_time = key_time;
    }

    @Override
    public void realmSet$modifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$onlineDate(String onlineDate) {
        this.onlineDate = onlineDate;
    }

    @Override
    public void realmSet$pubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    @Override
    public void realmSet$quest_id(int quest_id) {
        this.quest_id = quest_id;
    }

    @Override
    public void realmSet$record_url(String record_url) {
        // Last of the ten base setters, one for each field declared above, and each paired with a
        // base getter.
        this.record_url = record_url;
    }
}
