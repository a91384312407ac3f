// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): SingleKeyCacheableListModelLoader, under the name its callers use.
package com.raizlabs.android.dbflow.sql.b;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Like i, with the model cache as in g.
 */
public class h<T> extends i<T> {

    public h(Class<T> table) {
        super(table);
    }

    @Override
    protected T convert(ModelAdapter<T> adapter, FlowCursor cursor) {
        return g.convertCached(adapter, cursor);
    }
}
