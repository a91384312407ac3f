// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): Where, run on android.database.sqlite with bound values.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> implements com.raizlabs.android.dbflow.sql.b.e<T> {

    private final From<T> from;
    private final n conditions = n.h();
    private int limit = -1;

    Where(From<T> from) {
        this.from = from;
    }

    /** and */
    public Where<T> a(o condition) {
        conditions.a(condition);
        return this;
    }

    /** limit */
    public Where<T> a(int limit) {
        this.limit = limit;
        return this;
    }

    @Override
    public Class<T> getTable() {
        return from.table;
    }

    /** Runs the query; the caller closes the cursor. */
    public FlowCursor query(DatabaseWrapper database) {
        StringBuilder query = new StringBuilder("SELECT ").append(from.select.columns)
                .append(" FROM ").append(FlowManager.a(from.table));
        List<String> args = new ArrayList<>();
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        if (limit >= 0) {
            query.append(" LIMIT ").append(limit);
        }
        return database.rawQuery(query.toString(), args.toArray(new String[0]));
    }

    /** queryList */
    @Override
    public List<T> d() {
        return FlowManager.g(from.table).B().load(query(FlowManager.b(from.table).getWritableDatabase()));
    }

    /** querySingle */
    @Override
    public T e() {
        // No LIMIT 1 is added here, unlike DBFlow's Where.querySingle, though the loader still
        // reads only the first row.
        return FlowManager.g(from.table).A().load(query(FlowManager.b(from.table).getWritableDatabase()));
    }

    /** hasData: whether the query finds a row, or for a count, a count above 0. */
    public boolean d(DatabaseWrapper database) {
        FlowCursor cursor = query(database);
        try {
            return cursor.moveToFirst() && (!"COUNT(*)".equals(from.select.columns) || cursor.getLong(0) > 0);
        } finally {
            cursor.close();
        }
    }
}
