package io.realm;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Realm Java's results (its native library can't load on the JVM; see {@link Realm}):
 * live like Realm's, each read evaluates the query again, so it sees later writes and deletions.
 * Iterating goes over the objects found when it starts, as Realm's iterators do.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final RealmQuery<E> query;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    @Override
    public E get(int location) {
        return query.matches().get(location);
    }

    @Override
    public int size() {
        return query.matches().size();
    }

    @Override
    public Iterator<E> iterator() {
        return query.matches().iterator();
    }

    public boolean deleteFirstFromRealm() {
        realm.checkInTransaction();
        List<E> found = query.matches();
        if (found.isEmpty()) {
            return false;
        }
        realm.delete(found.get(0));
        return true;
    }

    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        List<E> found = query.matches();
        for (E object : found) {
            realm.delete(object);
        }
        return !found.isEmpty();
    }
}
