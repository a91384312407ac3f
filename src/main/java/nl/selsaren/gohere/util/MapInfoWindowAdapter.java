/*
 * Map info window adapter whose window for every marker is a new, empty View.
 */
package nl.selsaren.gohere.util;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Context context = null;

    public MapInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Because this returns a non-null view, the map uses it as the whole window and does not
        // call getInfoContents.
        return new View(context);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

}
