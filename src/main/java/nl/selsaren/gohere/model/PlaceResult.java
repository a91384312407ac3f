/*
 * Picks latitude and longitude out of a JSON geometry.location object through nested Gson-mapped
 * classes and turns them into an Android Location.
 */
package nl.selsaren.gohere.model;

import android.location.Location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaceResult {

    @Expose
    @SerializedName("geometry")
    private Geometry geometry;

    /**
     * Geometry and its location must both be present, because each is dereferenced. Only latitude
     * and longitude are set, under the provider name gps.
     */
    public Location toLocation() {
        final Location location = new Location("gps");
        location.setLatitude(geometry.getLocation().lat);
        location.setLongitude(geometry.getLocation().lng);

        return location;
    }

    private static class Geometry {

        @Expose
        @SerializedName("location")
        private LatLng location;

        public LatLng getLocation() {
            return location;
        }

        private static class LatLng {
            @Expose
            @SerializedName("lat")
            private double lat;
            @Expose
            @SerializedName("lng")
            private double lng;
        }
    }
}
