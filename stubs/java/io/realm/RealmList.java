package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm Java's list field (its native library can't load on the JVM; see {@link Realm}):
 * the list that {@link Realm#createObject} gives a stored object; adding to it takes a write
 * transaction, as in Realm.
 */
public class RealmList<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> items = new ArrayList<>();

    RealmList(Realm realm) {
        this.realm = realm;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int location, E object) {
        realm.checkInTransaction();
        items.add(location, object);
    }
}
