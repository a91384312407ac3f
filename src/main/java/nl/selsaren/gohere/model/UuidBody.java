/*
 * Wraps one uuid string, which Gson serializes under the key uuid.
 */
package nl.selsaren.gohere.model;

import com.google.gson.annotations.SerializedName;

public class UuidBody {
    @SerializedName("uuid")
    private final String uuid;

    public UuidBody(String uuid) {
        this.uuid = uuid;
    }
}
