/*
 * Holds one place suggestion as a Google place id and a readable description, both read from JSON.
 * Equality and hash code use both fields, treating null as an ordinary value, and toString returns
 * the description, which can be null.
 */
package nl.selsaren.gohere.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Represents a Google Places suggestion.
 */
public class PlaceSuggestion {
    @SerializedName("google_place_id")
    @Expose
    private String googlePlaceId;

    @SerializedName("description")
    @Expose
    private String description;


    public String getGooglePlaceId() {
        return googlePlaceId;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlaceSuggestion that = (PlaceSuggestion) o;

        // Null-safe comparison: two null place ids match, while null against non-null does not.
        if (googlePlaceId != null ? !googlePlaceId.equals(that.googlePlaceId) : that.googlePlaceId != null)
            return false;
        return description != null ? description.equals(that.description) : that.description == null;

    }

    @Override
    public int hashCode() {
        // Combines the hashes as 31 times the id hash plus the description hash, with 0 for a null
        // field; both fields null gives 0.
        int result = googlePlaceId != null ? googlePlaceId.hashCode() : 0;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }


    @Override
    public String toString() {
        return description;
    }
}
