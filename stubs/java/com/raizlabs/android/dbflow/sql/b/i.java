// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): ListModelLoader, under the name its callers use.
package com.raizlabs.android.dbflow.sql.b;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns every row of a cursor into a model, then closes the cursor.
 */
public class i<T> {

    protected final Class<T> table;

    public i(Class<T> table) {
        this.table = table;
    }

    public List<T> load(FlowCursor cursor) {
        try {
            ModelAdapter<T> adapter = FlowManager.g(table);
            List<T> models = new ArrayList<>();
            while (cursor.moveToNext()) {
                models.add(convert(adapter, cursor));
            }
            return models;
        } finally {
            cursor.close();
        }
    }

    protected T convert(ModelAdapter<T> adapter, FlowCursor cursor) {
        return c_2.newModel(adapter, cursor);
    }
}
