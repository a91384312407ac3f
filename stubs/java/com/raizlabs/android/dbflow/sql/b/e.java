// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): ModelQueriable, under the name its callers use.
package com.raizlabs.android.dbflow.sql.b;

import java.util.List;

/**
 * A query that loads models of one table.
 */
public interface e<T> {

    Class<T> getTable();

    /** queryList */
    List<T> d();

    /** querySingle: null when no row matches. */
    T e();
}
