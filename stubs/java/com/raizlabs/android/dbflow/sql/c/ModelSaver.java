// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): ModelSaver, runs an adapter's INSERT, UPDATE and DELETE.
package com.raizlabs.android.dbflow.sql.c;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Writes models with the statements and bindings of their adapter, and reports each change of the
 * table to the database's notifier.
 */
public class ModelSaver<T> {

    private final ModelAdapter<T> adapter;

    public ModelSaver(ModelAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return adapter;
    }

    /** Saves the foreign models first, then updates the row if it exists, else inserts it. */
    public synchronized boolean save(T model, DatabaseWrapper database) {
        adapter.b(model, database);
        if (adapter.e(model, database)) {
            // If the update changes no row, false is returned here, while DBFlow then falls back
            // to an insert.
            return update(model, database);
        }
        return insert(model, database);
    }

    private boolean insert(T model, DatabaseWrapper database) {
        DatabaseStatement statement = database.compileStatement(adapter.t());
        long id;
        try {
            adapter.a(statement, model, 0);
            // The new row id is not written back into the model here, while DBFlow sets it through
            // the adapter's updateAutoIncrement.
            id = statement.executeInsert();
        } finally {
            statement.close();
        }
        return changed(id > -1);
    }

    private boolean update(T model, DatabaseWrapper database) {
        DatabaseStatement statement = database.compileStatement(adapter.u());
        try {
            adapter.a(statement, model);
            return changed(statement.executeUpdateDelete() > 0);
        } finally {
            statement.close();
        }
    }

    public synchronized boolean delete(T model, DatabaseWrapper database) {
        DatabaseStatement statement = database.compileStatement(adapter.v());
        try {
            adapter.b(statement, model);
            return changed(statement.executeUpdateDelete() > 0);
        } finally {
            statement.close();
        }
    }

    private boolean changed(boolean changed) {
        if (changed) {
            adapter.getDatabaseDefinition().notifyTableChanged(adapter.x());
        }
        return changed;
    }
}
