// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): Property, with the member names its callers use.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.o;

/**
 * A column of a model's table, for building conditions on it.
 */
public class Property<T> implements IProperty {

    private final String columnName;

    /**
     * The table is dropped here; DBFlow's Property keeps it.
     */
    public Property(Class<?> table, String columnName) {
        this.columnName = columnName;
    }

    /** eq: the value is bound as a parameter; null matches NULL. */
    public o a(final T value) {
        return (query, args) -> {
            query.append('`').append(columnName).append('`');
            if (value == null) {
                query.append(" IS NULL");
            } else {
                query.append("=?");
                args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
            }
        };
    }
}
