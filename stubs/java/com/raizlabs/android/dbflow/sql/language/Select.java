// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): Select.
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    final String columns;

    Select(String columns) {
        this.columns = columns;
    }

    /** from */
    public <T> From<T> a(Class<T> table) {
        return new From<>(this, table);
    }
}
