// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): FlowCursor, with the member names its callers use.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A cursor with reads by column name that give a default for an absent column or a NULL.
 */
public class FlowCursor extends CursorWrapper {

    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    /** getStringOrDefault: null. */
    public String a(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? getString(index) : null;
    }

    /** getIntOrDefault: 0. */
    public int b(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? getInt(index) : 0;
    }

    /** getDoubleOrDefault: 0. */
    public double c(String columnName) {
        int index = getColumnIndex(columnName);
        return index != -1 && !isNull(index) ? getDouble(index) : 0;
    }

    /** getBoolean: a stored 1 is true. */
    public boolean d(int index) {
        return getInt(index) == 1;
    }
}
