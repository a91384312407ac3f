package nl.selsaren.gohere.ui.nearby

import android.view.ViewTreeObserver
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment

/**
 * Calls callback.onMapReady once the map view has a size and the map callback has arrived, in
 * either order.
 */
class MapLayoutWatcher(
    private val mapFragment: SupportMapFragment,
    private val callback: MapReadyCallback
) : ViewTreeObserver.OnGlobalLayoutListener, OnMapReadyCallback {

    private val mapView  = mapFragment.view
    private var layoutReady = false
    private var mapReady = false
    private var googleMap: GoogleMap? = null

    init {
        watchLayout()
    }

    private fun watchLayout() {
        // Wait for a layout pass while the map view has no size yet
        when {
            // A null mapView matches neither branch, so it counts as laid out at once.
            mapView?.width == 0 -> mapView.viewTreeObserver.addOnGlobalLayoutListener(this)
            mapView?.height == 0 -> mapView.viewTreeObserver.addOnGlobalLayoutListener(this)
            else -> layoutReady = true
        }

        mapFragment.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        mapReady = true
        notifyIfReady()
    }

    override fun onGlobalLayout() {
        // The listener is removed on the first layout, so this path notifies at most once.
        mapView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        layoutReady = true
        notifyIfReady()
    }

    private fun notifyIfReady() {
        if (layoutReady && mapReady) {
            callback.onMapReady(googleMap)
        }
    }

    interface MapReadyCallback {
        fun onMapReady(googleMap: GoogleMap?)
    }
}
