// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): SQLOperator, under the name its callers use.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A condition of a WHERE clause. It writes its SQL with ? placeholders and adds their values.
 */
public interface o {

    /**
     * Values become ? arguments here; DBFlow's SQLOperator writes them into the SQL text.
     */
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
