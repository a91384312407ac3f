// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): Delete, under the name its callers use.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class g {

    private g() {
    }

    /** tables: deletes every row of each table and empties its model cache. */
    public static void a(Class<?>... tables) {
        for (Class<?> table : tables) {
            ModelAdapter<?> adapter = FlowManager.f(table);
            DatabaseDefinition database = FlowManager.b(table);
            database.getWritableDatabase().a("DELETE FROM " + adapter.b());
            adapter.i().clear();
            database.notifyTableChanged(table);
        }
    }
}
