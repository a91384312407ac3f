// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): SingleKeyCacheableModelLoader, under the name its callers use.
package com.raizlabs.android.dbflow.sql.b;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Like c_2, but a row whose key is in the adapter's model cache gives the cached model, with its
 * relationships reloaded from the row; a new model is added to the cache.
 */
public class g<T> extends c_2<T> {

    public g(Class<T> table) {
        super(table);
    }

    @Override
    protected T convert(ModelAdapter<T> adapter, FlowCursor cursor) {
        return convertCached(adapter, cursor);
    }

    static <T> T convertCached(ModelAdapter<T> adapter, FlowCursor cursor) {
        Object key = adapter.a(cursor);
        T model = adapter.i().get(key);
        if (model != null) {
            adapter.a(model, cursor);
        } else {
            model = newModel(adapter, cursor);
            adapter.i().a(key, model);
        }
        return model;
    }
}
