// Stand-in for DBFlow 4 rx (com.raizlabs.android.dbflow.rx, RxJava 1): RXSQLite, under the name its callers use.
package com.raizlabs.android.dbflow.d.a;

public final class e {

    private e() {
    }

    /** rx */
    public static <T> b_2<T> a(com.raizlabs.android.dbflow.sql.b.e<T> modelQueriable) {
        return new b_2<>(modelQueriable);
    }
}
