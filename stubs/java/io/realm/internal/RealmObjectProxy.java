package io.realm.internal;

/**
 * Stand-in for Realm Java's interface of its generated proxy classes (its native library can't load
 * on the JVM; see io.realm.Realm). The stand-in makes no proxies, so nothing implements it.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
