// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): DatabaseDefinition, on android.database.sqlite.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.b.a.ITransaction;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One SQLite database: its tables (model adapters), its version and the migrations to reach it.
 * A new database gets every table from the adapters' CREATE statements; an older one gets the
 * missing tables and then the migrations above its version, in order.
 */
public class DatabaseDefinition {

    private final Class<?> databaseClass;
    private final String name;
    private final int version;
    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private final Map<Integer, List<BaseMigration>> migrations = new TreeMap<>();
    private com.raizlabs.android.dbflow.runtime.b_2 notifier;
    private SQLiteOpenHelper helper;
    private DatabaseWrapper writableDatabase;

    public DatabaseDefinition(Class<?> databaseClass, String name, int version) {
        this.databaseClass = databaseClass;
        this.name = name;
        this.version = version;
    }

    public void addModelAdapter(ModelAdapter<?> adapter) {
        modelAdapters.put(adapter.x(), adapter);
    }

    public void addMigration(int version, BaseMigration migration) {
        List<BaseMigration> list = migrations.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrations.put(version, list);
        }
        list.add(migration);
    }

    public Class<?> getAssociatedDatabaseClassFile() {
        return databaseClass;
    }

    Collection<ModelAdapter<?>> getModelAdapters() {
        return modelAdapters.values();
    }

    void setNotifier(com.raizlabs.android.dbflow.runtime.b_2 notifier) {
        this.notifier = notifier;
    }

    public com.raizlabs.android.dbflow.runtime.b_2 getNotifier() {
        return notifier;
    }

    public void notifyTableChanged(Class<?> table) {
        if (notifier != null) {
            notifier.notifyTableChanged(table);
        }
    }

    /** executeTransaction: runs it at once, in one SQLite transaction. */
    public void b(ITransaction transaction) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(FlowManager.getContext(), name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(new DatabaseWrapper(db));
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    DatabaseWrapper database = new DatabaseWrapper(db);
                    createTables(database);
                    for (Map.Entry<Integer, List<BaseMigration>> entry : migrations.entrySet()) {
                        if (entry.getKey() > oldVersion && entry.getKey() <= newVersion) {
                            for (BaseMigration migration : entry.getValue()) {
                                // Only onPreMigrate and migrate are called here, while DBFlow also
                                // calls each migration's onPostMigrate after its migrate.
                                migration.onPreMigrate();
                                migration.migrate(database);
                            }
                        }
                    }
                }
            };
            writableDatabase = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return writableDatabase;
    }

    private void createTables(DatabaseWrapper database) {
        for (ModelAdapter<?> adapter : modelAdapters.values()) {
            database.a(adapter.r());
        }
    }

    synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
            writableDatabase = null;
        }
    }
}
