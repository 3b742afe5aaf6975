package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm Java: its AAR needs a native library (librealm-jni.so) that cannot load on the
 * JVM. Objects are kept in memory, one store per realm file (the configuration's folder and name), and
 * every instance opened on that file works on the same stored objects: a query returns them, so a
 * setter changes what is stored. An async transaction runs at once; its callback comes later, on the
 * main thread.
 */
public class Realm {
    static File defaultFolder;
    private static final Map<String, Store> stores = new HashMap<>();

    final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        defaultFolder = context.getFilesDir();
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Store store = stores.get(configuration.getPath());
        if (store == null) {
            store = new Store(configuration.getPath());
            stores.put(configuration.getPath(), store);
        }
        return new Realm(store);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        if (store.inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + store.path);
        }
        store.inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        store.inTransaction = false;
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null);
    }

    /** Runs the transaction at once in this Realm; a failure ends the transaction and is rethrown. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            store.inTransaction = false;
        }
    }

    /**
     * Runs the transaction in a Realm of its own on the same file, then posts the outcome to the main
     * thread: onSuccess, or, when the transaction threw, the failure rethrown there (Realm does that
     * when no OnError is given). A task cancelled before then delivers nothing.
     */
    public RealmAsyncTask executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess) {
        final RealmAsyncTask task = new RealmAsyncTask();
        Realm background = new Realm(store);
        Throwable failure = null;
        background.beginTransaction();
        try {
            transaction.execute(background);
        } catch (Throwable e) {
            failure = e;
        } finally {
            store.inTransaction = false;
        }
        final Throwable error = failure;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (task.isCancelled()) {
                    return;
                }
                if (error != null) {
                    throw new RuntimeException("Async transaction failed", error);
                }
                if (onSuccess != null) {
                    onSuccess.onSuccess();
                }
            }
        });
        return task;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        if (primaryKey(clazz) != null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName()
                    + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        return add(clazz, null, null);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        Field key = primaryKey(clazz);
        if (key == null) {
            throw new IllegalArgumentException("'" + clazz.getSimpleName() + "' has no primary key defined");
        }
        if (!where(clazz).equalTo(key, primaryKeyValue).matches().isEmpty()) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        return add(clazz, key, primaryKeyValue);
    }

    /** Instances hold nothing of their own: the objects stay in the file's store. */
    public void close() {
    }

    private <E extends RealmObject> E add(Class<E> clazz, Field key, Object keyValue) {
        checkInTransaction();
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            E object = constructor.newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                if (field.getType() == RealmList.class) {
                    field.setAccessible(true);
                    field.set(object, new RealmList<>(this));
                }
            }
            if (key != null) {
                key.set(object, keyValue);
            }
            object.realm = this;
            store.table(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create " + clazz.getName(), e);
        }
    }

    void delete(RealmObject object) {
        checkInTransaction();
        if (!store.table(object.getClass()).remove(object)) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
        }
    }

    void checkInTransaction() {
        if (!store.inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    /** The objects of one realm file, by class, in the order they were created. */
    static final class Store {
        final String path;
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        boolean inTransaction;

        Store(String path) {
            this.path = path;
        }

        List<RealmObject> table(Class<?> clazz) {
            List<RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }
    }
}
