// Stand-in for Realm's RealmConfiguration: the store file ("default.realm" in the app's files folder), the
// schema version and the migration.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {
    private final String path;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        path = new File(builder.folder, "default.realm").getAbsolutePath();
        schemaVersion = builder.schemaVersion;
        migration = builder.migration;
    }

    public String getPath() {
        return path;
    }

    public static class Builder {
        private final File folder;
        private long schemaVersion;
        private RealmMigration migration;

        public Builder(Context context) {
            folder = context.getFilesDir();
        }

        /**
         * A negative version, like a null migration below, is kept as given; Realm's builder
         * rejects both with IllegalArgumentException.
         */
        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
