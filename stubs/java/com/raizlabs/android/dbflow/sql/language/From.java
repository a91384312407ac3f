// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): From.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class From<T> implements com.raizlabs.android.dbflow.sql.b.e<T> {

    final Select select;
    final Class<T> table;

    From(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    /** where */
    public Where<T> a(o... conditions) {
        Where<T> where = new Where<>(this);
        for (o condition : conditions) {
            where.a(condition);
        }
        return where;
    }

    @Override
    public Class<T> getTable() {
        return table;
    }

    /** queryList */
    @Override
    public List<T> d() {
        return new Where<>(this).d();
    }

    /** querySingle */
    @Override
    public T e() {
        return new Where<>(this).e();
    }
}
