// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): DateConverter, under the name its callers use.
package com.raizlabs.android.dbflow.a;

import java.util.Date;

/**
 * Stores a Date as its milliseconds since the epoch.
 */
public class f extends h<Long, Date> {

    @Override
    public Long a(Date model) {
        return model == null ? null : model.getTime();
    }

    /** getModelValue */
    public Date a(Long data) {
        return data == null ? null : new Date(data);
    }
}
