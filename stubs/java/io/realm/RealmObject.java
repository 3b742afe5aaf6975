package io.realm;

/**
 * Stand-in for Realm Java's model base class (its native library can't load on the JVM; see
 * {@link Realm}): an object made by {@link Realm#createObject} is stored, and deleteFromRealm takes it
 * out of its file's store.
 */
public abstract class RealmObject {
    Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realm.delete(this);
    }
}
