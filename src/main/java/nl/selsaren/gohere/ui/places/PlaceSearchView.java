package nl.selsaren.gohere.ui.places;

import nl.selsaren.gohere.model.Place;

/**
 * Receives the place of a tapped row from PlaceItemViewHolder.
 */
public interface PlaceSearchView {
    void onPlaceClick(Place place);
}
