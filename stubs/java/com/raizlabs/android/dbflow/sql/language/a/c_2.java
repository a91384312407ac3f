// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): TypeConvertedProperty, under the name its callers use.
package com.raizlabs.android.dbflow.sql.language.a;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * A column whose model value goes through a type converter.
 *
 * @param <T> the stored type
 * @param <V> the model field type
 */
public class c_2<T, V> implements IProperty {

    /**
     * All four arguments are ignored here; DBFlow's TypeConvertedProperty keeps them.
     */
    public c_2(Class<?> table, String columnName, boolean convertToDB, a_2 getter) {
    }

    /** TypeConverterGetter: finds the converter through the table's adapter. */
    public interface a_2 {
        com.raizlabs.android.dbflow.a.h a(Class<?> modelClass);
    }
}
