package nl.selsaren.gohere.ui.homefeed;

import nl.selsaren.gohere.model.User;
import nl.selsaren.gohere.model.Review;

/**
 * Receives taps on a feed card's user row and review row.
 */
interface FeedCallback {
  void onUserClicked(User user);
  void onReviewClicked(Review review);
}
