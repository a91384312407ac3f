package nl.selsaren.gohere.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response telling whether something is supported.
 */
public class SupportStatus {
    /**
     * Stays false when the response omits the supported field.
     */
    @SerializedName("supported")
    private boolean supported;

    public boolean isSupported() {
        return supported;
    }
}
