// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): BaseModel, with the member names its callers use.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * A model that saves and deletes itself through its class's model adapter.
 */
public class BaseModel {

    public boolean save() {
        return adapter().a(this);
    }

    /** save, on the given database (inside a transaction). */
    public boolean a(DatabaseWrapper wrapper) {
        return adapter().a(this, wrapper);
    }

    public boolean delete() {
        return adapter().b(this);
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.f(getClass());
    }
}
