// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): DatabaseConfig and its Builder, under the names their callers use.
package com.raizlabs.android.dbflow.config;

/**
 * Settings for one database, named by its database class.
 */
public final class a_2 {

    final Class<?> databaseClass;
    final com.raizlabs.android.dbflow.runtime.b_2 notifier;

    private a_2(a_3 builder) {
        databaseClass = builder.databaseClass;
        notifier = builder.notifier;
    }

    public static final class a_3 {

        private final Class<?> databaseClass;
        /**
         * If this is left null, no table change is reported here, while DBFlow falls back to a
         * default notifier.
         */
        private com.raizlabs.android.dbflow.runtime.b_2 notifier;

        public a_3(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        /** Sets the notifier told of every table change (modelNotifier). */
        public a_3 a(com.raizlabs.android.dbflow.runtime.b_2 notifier) {
            this.notifier = notifier;
            return this;
        }

        /** build */
        public a_2 a() {
            return new a_2(this);
        }
    }
}
