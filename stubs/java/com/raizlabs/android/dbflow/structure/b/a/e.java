// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): ProcessModelTransaction and its Builder, under the names their callers use.
package com.raizlabs.android.dbflow.structure.b.a;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Runs one piece of work on each model of a list, inside the transaction.
 */
public final class e<T> implements ITransaction {

    private final List<T> models;
    private final ProcessModel<T> processModel;

    private e(a_2<T> builder) {
        models = builder.models;
        processModel = builder.processModel;
    }

    @Override
    public void execute(DatabaseWrapper database) {
        for (T model : models) {
            processModel.processModel(model, database);
        }
    }

    public interface ProcessModel<T> {
        void processModel(T model, DatabaseWrapper wrapper);
    }

    public static final class a_2<T> {

        private final List<T> models;
        private final ProcessModel<T> processModel;

        public a_2(Collection<T> models, ProcessModel<T> processModel) {
            this.models = new ArrayList<>(models);
            this.processModel = processModel;
        }

        /** build */
        public e<T> a() {
            return new e<>(this);
        }
    }
}
