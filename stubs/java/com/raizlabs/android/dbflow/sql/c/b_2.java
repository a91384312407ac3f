// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): ListModelSaver, under the name its callers use.
package com.raizlabs.android.dbflow.sql.c;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Collection;

public class b_2<T> {

    protected final ModelSaver<T> modelSaver;

    public b_2(ModelSaver<T> modelSaver) {
        this.modelSaver = modelSaver;
    }

    public void saveAll(Collection<T> models, DatabaseWrapper database) {
        for (T model : models) {
            modelSaver.save(model, database);
        }
    }
}
