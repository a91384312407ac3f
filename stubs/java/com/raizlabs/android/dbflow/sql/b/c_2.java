// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): SingleModelLoader, under the name its callers use.
package com.raizlabs.android.dbflow.sql.b;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Turns the first row of a cursor into a model (null without rows), then closes the cursor.
 */
public class c_2<T> {

    protected final Class<T> table;

    public c_2(Class<T> table) {
        this.table = table;
    }

    public T load(FlowCursor cursor) {
        try {
            return cursor.moveToFirst() ? convert(FlowManager.g(table), cursor) : null;
        } finally {
            cursor.close();
        }
    }

    protected T convert(ModelAdapter<T> adapter, FlowCursor cursor) {
        return newModel(adapter, cursor);
    }

    /** A new model filled from the cursor's current row. */
    static <T> T newModel(ModelAdapter<T> adapter, FlowCursor cursor) {
        T model = adapter.a();
        adapter.a(cursor, model);
        return model;
    }
}
