/*
 * Holds one uuid string that Gson serializes under the key "uuid".
 */
package nl.selsaren.gohere.model;

import com.google.gson.annotations.SerializedName;

public class UuidPayload {

    @SerializedName("uuid")
    private final String uuid;

    public UuidPayload(String uuid) {
        this.uuid = uuid;
    }
}
