package nl.selsaren.gohere.ui.homefeed;

import nl.selsaren.gohere.model.User;
import nl.selsaren.gohere.model.Review;

/**
 * Receives the result of a feed load, with one method for each outcome.
 */
interface FeedCallback {
  void onFeedLoaded(User user);
  void onFeedFailed(Review review);
}
