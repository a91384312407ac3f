package nl.selsaren.gohere.ui.reviews

import nl.selsaren.gohere.model.Review

/**
 * Callbacks asking to edit a review or to delete it.
 */
interface ReviewChangeListener {

    fun onEditReview(review: Review)

    fun onDeleteReview(review: Review)
}
