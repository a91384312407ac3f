/*
 * Callback that receives a single Review through its one method.
 */
package nl.selsaren.gohere.ui.reviews;

import nl.selsaren.gohere.model.Review;

public interface ReviewCallback
{
    void onReview(Review review);
}
