package nl.selsaren.gohere.ui.profile

import nl.selsaren.gohere.model.Identifiable

/**
 * An item of the profile's review list: a review, or the header above the reviews.
 */
interface GHReviewItem : Identifiable {
    /**
     * @param item Item to decide whether to be accepted or not.
     * @return false if this item is not to be included.
     */
    fun accepts(item: Any): Boolean
}
