package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm Java's query (its native library can't load on the JVM; see {@link Realm}):
 * equalTo conditions on the model class's own fields, read by reflection from the stored objects each
 * time the query is evaluated.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(field(fieldName, true), value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equalTo(field(fieldName, false), value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equalTo(field(fieldName, false), value);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this);
    }

    public E findFirst() {
        List<E> found = matches();
        return found.isEmpty() ? null : found.get(0);
    }

    RealmQuery<E> equalTo(Field field, Object value) {
        fields.add(field);
        values.add(value);
        return this;
    }

    /** The stored objects that meet every condition now, in the order they were created. */
    List<E> matches() {
        List<E> found = new ArrayList<>();
        try {
            next:
            for (RealmObject object : realm.store.table(clazz)) {
                for (int i = 0; i < fields.size(); i++) {
                    if (!same(fields.get(i).get(object), values.get(i))) {
                        continue next;
                    }
                }
                found.add(clazz.cast(object));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static boolean same(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return ((Number) stored).longValue() == ((Number) value).longValue();
        }
        return stored == null ? value == null : stored.equals(value);
    }

    /** The named field, which must hold text or a whole number, as the value given does. */
    private Field field(String name, boolean text) {
        Field field;
        try {
            field = clazz.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            field = null;
        }
        if (field == null || Modifier.isStatic(field.getModifiers())) {
            throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                    + clazz.getSimpleName() + "'.");
        }
        Class<?> type = field.getType();
        boolean whole = type == int.class || type == long.class || type == short.class || type == byte.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class;
        if (text ? type != String.class : !whole) {
            throw new IllegalArgumentException("Field '" + name + "': type mismatch. Was "
                    + (text ? "STRING" : "INTEGER") + ", expected " + type.getSimpleName() + ".");
        }
        field.setAccessible(true);
        return field;
    }
}
