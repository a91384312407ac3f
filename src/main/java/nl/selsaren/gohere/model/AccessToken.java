package nl.selsaren.gohere.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request data carrying an access token.
 */
public class AccessToken {
    /**
     * Final and set only by the constructor. Serialized under the key access_token.
     */
    @SerializedName("access_token")
    private final String accessToken;

    /**
     * Creates a new instance holding the given access token.
     */
    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
