package io.realm;

import java.io.File;

/**
 * Stand-in for Realm Java's configuration (its native library can't load on the JVM; see
 * {@link Realm}): names the realm file, in the folder Realm.init took from the Context, whose store an
 * instance opens.
 */
public class RealmConfiguration {
    private final File file;

    private RealmConfiguration(File file) {
        this.file = file;
    }

    String getPath() {
        return file.getAbsolutePath();
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder() {
            if (Realm.defaultFolder == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long version) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(Realm.defaultFolder, name));
        }
    }
}
