/*
 * Holds a user and a google place string, which Gson serializes as user and google_place; both are
 * fixed at construction.
 */
package nl.selsaren.gohere.model;

import com.google.gson.annotations.SerializedName;

public class PlaceBody {
    
    @SerializedName("user")
    private final String user;
    @SerializedName("google_place")
    private final String googlePlace;
    
    public PlaceBody(String user, String googlePlace) {
        this.user = user;
        this.googlePlace = googlePlace;
    }
}
