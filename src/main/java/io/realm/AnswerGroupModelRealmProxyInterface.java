/*
 * Declares realmGet$ and realmSet$ accessor pairs for three String fields: name, group and sort.
 */
package io.realm;

public interface AnswerGroupModelRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$group();
    public void realmSet$group(String value);
    public String realmGet$sort();
    public void realmSet$sort(String value);
}
