// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): ContentResolverNotifier, under the name its callers use.
package com.raizlabs.android.dbflow.runtime;

import android.net.Uri;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Reports a change of a table through the ContentResolver, as content://authority/table.
 */
public class b_2 {

    private final String authority;

    public b_2(String authority) {
        this.authority = authority;
    }

    public Uri getUri(Class<?> table) {
        return new Uri.Builder().scheme("content").authority(authority)
                .appendPath(FlowManager.a(table).replace("`", "")).build();
    }

    public void notifyTableChanged(Class<?> table) {
        FlowManager.getContext().getContentResolver().notifyChange(getUri(table), null);
    }
}
