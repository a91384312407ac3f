// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): DatabaseHolder, under the name its callers use.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.a.h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds an app's databases and type converters; the app's subclass fills it in its constructor.
 */
public class c_2 {

    private final Map<Class<?>, h> typeConverters = new HashMap<>();
    private final List<DatabaseDefinition> databases = new ArrayList<>();

    /** The converter registered for a field type (getTypeConverterForClass). */
    public h a(Class<?> type) {
        return typeConverters.get(type);
    }

    protected void putTypeConverter(Class<?> type, h converter) {
        typeConverters.put(type, converter);
    }

    protected void putDatabase(DatabaseDefinition database) {
        databases.add(database);
    }

    List<DatabaseDefinition> getDatabases() {
        return databases;
    }
}
