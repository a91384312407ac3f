// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): TypeConverter, under the name its callers use.
package com.raizlabs.android.dbflow.a;

/**
 * Converts a model field value to the value stored in its column; each converter also turns a
 * stored value back into a model value.
 *
 * @param <D> the stored (data) type
 * @param <M> the model field type
 */
public abstract class h<D, M> {

    /** The stored value for a model value (getDBValue). */
    public abstract D a(M model);
}
