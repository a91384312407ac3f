// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): FlowManager, with the member names its callers use.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the databases and model adapters that the database holders declare, by model class.
 */
public final class FlowManager {

    private static Context context;
    private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private static final Map<Class<?>, DatabaseDefinition> databasesByTable = new HashMap<>();
    private static final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();

    private FlowManager() {
    }

    /** init: a second call replaces what an earlier one set up. */
    public static synchronized void a(d config) {
        // Open databases are closed and all holders are dropped here, while DBFlow's init keeps
        // the holders an earlier call loaded.
        for (DatabaseDefinition database : databases.values()) {
            database.close();
        }
        databases.clear();
        databasesByTable.clear();
        modelAdapters.clear();
        context = config.context;
        // Only the holders added to the config are loaded, while DBFlow also loads its
        // GeneratedDatabaseHolder by itself.
        for (Class<? extends c_2> holderClass : config.databaseHolders) {
            c_2 holder;
            try {
                holder = holderClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create database holder " + holderClass.getName(), e);
            }
            for (DatabaseDefinition database : holder.getDatabases()) {
                databases.put(database.getAssociatedDatabaseClassFile(), database);
                for (ModelAdapter<?> adapter : database.getModelAdapters()) {
                    databasesByTable.put(adapter.x(), database);
                    modelAdapters.put(adapter.x(), adapter);
                }
            }
        }
        for (com.raizlabs.android.dbflow.config.a_2 databaseConfig : config.databaseConfigs) {
            DatabaseDefinition database = databases.get(databaseConfig.databaseClass);
            if (database == null) {
                throw new IllegalStateException("No database holder declares " + databaseConfig.databaseClass.getName());
            }
            database.setNotifier(databaseConfig.notifier);
        }
    }

    public static Context getContext() {
        return context;
    }

    /** getTableName, quoted as in the adapters' SQL. */
    public static String a(Class<?> table) {
        return g(table).b();
    }

    /** getDatabaseForTable */
    public static synchronized DatabaseDefinition b(Class<?> table) {
        DatabaseDefinition database = databasesByTable.get(table);
        if (database == null) {
            // Here this is an IllegalStateException, while DBFlow throws its
            // InvalidDBConfiguration for a class no database registers.
            throw new IllegalStateException("No database holds a table for " + table.getName());
        }
        return database;
    }

    /** getModelAdapter, for a class only known at run time. */
    public static ModelAdapter<?> f(Class<?> table) {
        return g(table);
    }

    /** getModelAdapter */
    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> g(Class<T> table) {
        ModelAdapter<?> adapter = modelAdapters.get(table);
        if (adapter == null) {
            throw new IllegalStateException("No model adapter for " + table.getName());
        }
        return (ModelAdapter<T>) adapter;
    }
}
