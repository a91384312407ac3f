/*
 * Two callbacks: one passes an updated review, one a share flag.
 */
package nl.selsaren.gohere.ui.reviews

import nl.selsaren.gohere.model.Review

interface ReviewStateListener {

    fun onReviewUpdated(review: Review)

    fun onShareToggled(share: Boolean)

}
