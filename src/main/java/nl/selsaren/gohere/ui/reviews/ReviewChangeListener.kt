package nl.selsaren.gohere.ui.reviews

import nl.selsaren.gohere.model.Review

/**
 * Callbacks for edits to a review and for its submission.
 */
interface ReviewChangeListener {

    fun onReviewChanged(review: Review)

    fun onReviewSubmitted(review: Review)
}
