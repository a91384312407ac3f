// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): SQLite, the query entry point, under the name its callers use.
package com.raizlabs.android.dbflow.sql.language;

public final class p {

    private p() {
    }

    /** select(): all columns. */
    public static Select a() {
        return new Select("*");
    }

    /** selectCountOf(): the number of rows. */
    public static Select b() {
        return new Select("COUNT(*)");
    }
}
