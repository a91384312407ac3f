// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): SQLiteType, the column types the migrations add.
package com.raizlabs.android.dbflow.sql;

/**
 * Only two of DBFlow's four types are here, since REAL and BLOB are absent.
 */
public enum SQLiteType {
    INTEGER,
    TEXT
}
