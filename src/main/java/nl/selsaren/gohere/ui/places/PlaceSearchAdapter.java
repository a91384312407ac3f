/*
 * Shows a list of places in RecyclerView rows built by PlaceItemViewHolder from one layout id
 * chosen by the caller. updatePlaces hands the held list and the new one to ListUpdater with an
 * item comparator, so changes are dispatched to this adapter. Every row holder gets the same click
 * listener.
 */
package nl.selsaren.gohere.ui.places;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import nl.selsaren.gohere.model.Place;
import nl.selsaren.gohere.util.ListUpdater;

public class PlaceSearchAdapter extends RecyclerView.Adapter<PlaceItemViewHolder> {
    private final int layoutId;
    private final PlaceSearchView clickListener;

    /**
     * getItemCount and bindHolder read this list, and it is only changed through
     * ListUpdater.dispatchUpdates.
     */
    private final List<Place> places = new ArrayList<>();
    private final ListUpdater.ItemCallback<Place> itemComparator;

    public PlaceSearchAdapter(PlaceSearchView clickListener, int layoutId) {
        // By default, items are compared with ListUpdater.IdItemCallback.
        this(clickListener, layoutId, new ListUpdater.IdItemCallback<>());
    }

    public PlaceSearchAdapter(PlaceSearchView clickListener, int layoutId, ListUpdater.ItemCallback<Place> itemComparator) {
        this.layoutId = layoutId;
        this.clickListener = clickListener;
        this.itemComparator = itemComparator;
    }

    @Override
    public PlaceItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PlaceItemViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position);
    }

    public void updatePlaces(List<Place> places) {
        ListUpdater.dispatchUpdates(this.places, places, this, itemComparator);
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    /**
     * viewType is not used: every row is inflated from layoutId.
     */
    public PlaceItemViewHolder createHolder(ViewGroup parent, int viewType) {
        PlaceItemViewHolder holder = PlaceItemViewHolder.create(parent.getContext(), parent, layoutId);
        holder.setClickListener(clickListener);
        return holder;
    }

    public void bindHolder(PlaceItemViewHolder holder, int position) {
        // The position must fall within the held list, which getItemCount keeps in step with it.
        holder.bind(places.get(position));
    }

}
