package io.realm;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for Realm Java: its AAR needs a native library (librealm-jni.so) that cannot load on the
 * JVM. Objects are kept in memory, one store per realm file (the configuration's folder and name).
 */
public class Realm {
    static File defaultFolder;

    private final RealmConfiguration configuration;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized void init(Context context) {
        defaultFolder = context.getFilesDir();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public void close() {
    }
}
