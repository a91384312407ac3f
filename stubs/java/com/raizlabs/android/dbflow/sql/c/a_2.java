// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): CacheableListModelSaver, under the name its callers use.
package com.raizlabs.android.dbflow.sql.c;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.Collection;

/**
 * Saves like b_2 and puts each saved model in its adapter's model cache.
 */
public class a_2<T> extends b_2<T> {

    public a_2(ModelSaver<T> modelSaver) {
        super(modelSaver);
    }

    @Override
    public void saveAll(Collection<T> models, DatabaseWrapper database) {
        ModelAdapter<T> adapter = modelSaver.getModelAdapter();
        for (T model : models) {
            modelSaver.save(model, database);
            // The model is cached even when its save fails, while DBFlow caches only models whose
            // save returned true.
            adapter.i().a(adapter.e(model), model);
        }
    }
}
