// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): OperatorGroup, under the name its callers use.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined by AND.
 */
public class n implements o {

    private final List<o> conditions = new ArrayList<>();

    /** clause */
    public static n h() {
        return new n();
    }

    /** and */
    public n a(o condition) {
        conditions.add(condition);
        return this;
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append('(');
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                // Always AND here; DBFlow's OperatorGroup can also join with OR.
                query.append(" AND ");
            }
            conditions.get(i).appendConditionToQuery(query, args);
        }
        query.append(')');
    }
}
