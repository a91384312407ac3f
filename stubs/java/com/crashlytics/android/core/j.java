// Stand-in for Crashlytics' com.crashlytics.android.core.CrashlyticsCore (j; j.a_2 = its Builder).
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

public final class j extends Kit {

    /**
     * Stored but never read here, whereas a disabled CrashlyticsCore reports nothing.
     */
    private final boolean disabled;

    private j(boolean disabled) {
        this.disabled = disabled;
    }

    /** Builder: a(boolean) sets disabled, a() builds. */
    public static final class a_2 {
        private boolean disabled;

        public a_2 a(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public j a() {
            return new j(disabled);
        }
    }
}
