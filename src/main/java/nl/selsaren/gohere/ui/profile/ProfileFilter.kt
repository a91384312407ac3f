package nl.selsaren.gohere.ui.profile

import nl.selsaren.gohere.model.Identifiable

/**
 * An item of the profile's review list: a review, or the header above the reviews.
 */
interface ProfileFilter : Identifiable {
    /**
     * @param item The item with this one's uuid in a newer list.
     * @return true if item has the same contents, so its row need not be bound again.
     */
    fun hasSameContents(item: Any): Boolean
}
