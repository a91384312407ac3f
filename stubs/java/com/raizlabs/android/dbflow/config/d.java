// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): FlowConfig and its Builder, under the names their callers use.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * What FlowManager is initialised with: the context, the database holders and the database configs.
 */
public final class d {

    final Context context;
    final List<Class<? extends c_2>> databaseHolders;
    final List<com.raizlabs.android.dbflow.config.a_2> databaseConfigs;

    private d(a_2 builder) {
        context = builder.context;
        databaseHolders = builder.databaseHolders;
        databaseConfigs = builder.databaseConfigs;
    }

    public static final class a_2 {

        private final Context context;
        private final List<Class<? extends c_2>> databaseHolders = new ArrayList<>();
        private final List<com.raizlabs.android.dbflow.config.a_2> databaseConfigs = new ArrayList<>();

        public a_2(Context context) {
            this.context = context.getApplicationContext();
        }

        /** addDatabaseConfig */
        public a_2 a(com.raizlabs.android.dbflow.config.a_2 databaseConfig) {
            databaseConfigs.add(databaseConfig);
            return this;
        }

        public a_2 addDatabaseHolder(Class<? extends c_2> databaseHolder) {
            databaseHolders.add(databaseHolder);
            return this;
        }

        /** build */
        public d a() {
            return new d(this);
        }
    }
}
