// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): ModelCache, with the member names its callers use.
package com.raizlabs.android.dbflow.structure.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * The models of a caching adapter, by caching id (the primary key).
 */
public class ModelCache<T> {

    /**
     * One map here; DBFlow's ModelCache is abstract, storage left to subclasses.
     */
    private final Map<Object, T> models = new HashMap<>();

    /** addModel */
    public synchronized void a(Object id, T model) {
        models.put(id, model);
    }

    /** removeModel */
    public synchronized T a(Object id) {
        return models.remove(id);
    }

    public synchronized T get(Object id) {
        return models.get(id);
    }

    public synchronized void clear() {
        models.clear();
    }
}
