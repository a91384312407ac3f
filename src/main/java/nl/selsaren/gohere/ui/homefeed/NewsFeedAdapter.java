/*
 * Drives the home feed RecyclerView. Reviews show as feed rows, and while showBanner is set a
 * login banner sits at adapter position 1, between the first and second review. Every mapping
 * between adapter positions and review indices adds or removes that one-place shift. Rows are
 * grouped under sticky day headers keyed by creation date, setReviews remaps ListUpdater's diff
 * callbacks, and removeReviewsBy edits the list in place.
 */
package nl.selsaren.gohere.ui.homefeed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.radr.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import nl.selsaren.gohere.controllers.ReviewController;
import nl.selsaren.gohere.model.Review;
import nl.selsaren.gohere.util.ListUpdater;

class NewsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter {
    private final int TYPE_ITEM = 0;
    private final int TYPE_BANNER = 1;
    private final FeedCallback listener;

    /**
     * A single Calendar is reused by every getHeaderId call, so those calls must not run
     * concurrently.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final List<Review> reviews = new ArrayList<>();
    private boolean showBanner = false;
    private com.facebook.CallbackManager callbackManager;
    private FacebookCallback<LoginResult> loginCallback;

    public NewsFeedAdapter(FeedCallback listener, com.facebook.CallbackManager callbackManager, FacebookCallback<LoginResult> loginCallback) {
        this.listener = listener;
        this.callbackManager = callbackManager;
        this.loginCallback = loginCallback;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 1 can be the banner, e.g. with three reviews and the banner shown the
        // types are item, banner, item, item.
        return (showBanner && position == 1) ? TYPE_BANNER : TYPE_ITEM;
    }

    void hideBanner() {
        if (showBanner) {
            // The flag is cleared before notifyItemRemoved(1), so getItemCount() already reports the count without the
            // banner.
            showBanner = false;
            notifyItemRemoved(1);
        }
    }

    void setReviews(List<Review> reviews, boolean showBanner) {
        this.showBanner = showBanner;
        // While the banner is shown it occupies position 1, so review positions after it are shifted by one.
        ListUpdater.dispatchUpdatesTo(this.reviews, reviews, new android.support.v7.util.ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                // Index 0 lies before the banner and is not shifted, while any other index gains
                // one, e.g. an insert at review index 3 is reported at position 4.
                if (NewsFeedAdapter.this.showBanner) {
                    // An insert starting at index 0 is split: its first item is reported at
                    // position 0, and the remaining count from position + 1.
                    if (position <= 0) {
                        NewsFeedAdapter.this.notifyItemInserted(0);
                        int remaining = count - 1;
                        if (remaining > 0) {
                            NewsFeedAdapter.this.notifyItemRangeInserted(position + 1, remaining);
                        }
                        return;
                    } else {
                        position++;
                    }
                }
                NewsFeedAdapter.this.notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                if (NewsFeedAdapter.this.showBanner) {
                    if (position <= 0) {
                        NewsFeedAdapter.this.notifyItemRemoved(0);
                        int remaining = count - 1;
                        if (remaining > 0) {
                            NewsFeedAdapter.this.notifyItemRangeRemoved(position + 1, remaining);
                        }
                        return;
                    } else {
                        position++;
                    }
                }
                NewsFeedAdapter.this.notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                if (NewsFeedAdapter.this.showBanner) {
                    // Each end is shifted separately, and only an end at index 0 stays where it
                    // is.
                    if (fromPosition > 0) {
                        fromPosition++;
                    }
                    if (toPosition > 0) {
                        toPosition++;
                    }
                }
                NewsFeedAdapter.this.notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                if (NewsFeedAdapter.this.showBanner) {
                    if (position <= 0) {
                        // For a change starting at index 0, index 0 is reported at position 0 and
                        // the rest from position 2, just past the banner; the payload is not
                        // passed on in this split case.
                        NewsFeedAdapter.this.notifyItemChanged(0);
                        int remaining = count - 1;
                        if (remaining > 0) {
                            NewsFeedAdapter.this.notifyItemRangeChanged(2, remaining);
                        }
                        return;
                    } else {
                        position++;
                    }
                }
                NewsFeedAdapter.this.notifyItemRangeChanged(position, count, payload);
            }
        }, new ListUpdater.IdItemCallback());
    }

    /**
     * Walks the list and removes each review whose getUuid() is in userUuids, notifying the
     * adapter of every removal one at a time.
     */
    void removeReviewsBy(Set<String> userUuids) {
        Review review;
        for (int i = 0; i < reviews.size(); i++) {
            review = reviews.get(i);
            if (userUuids.contains(review.getUuid())) {
                reviews.remove(review);
                // Removal index i is reported at position i + 1 when the banner is shown and i is
                // above 0, e.g. review 2 is at position 3.
                if (showBanner && i > 0) {
                    notifyItemRemoved(i + 1);
                } else {
                    notifyItemRemoved(i);
                }
                // The next review has moved into this index.
                i--;
            }
        }
    }

    @Override
    public int getItemCount() {
        return showBanner ? reviews.size() + 1 : reviews.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            holder = NewsFeedItemViewHolder.create(parent.getContext(), parent, listener);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_facebook_banner, parent, false);
            holder = new LoginBannerViewHolder(v, callbackManager, loginCallback);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only review rows are bound here; the banner holder gets its callback manager and login
        // callback when it is created.
        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                ((NewsFeedItemViewHolder) holder).bind(getReview(position));
                break;
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Returns the review's year times 1000 plus its day of year. getReview already corrects for the
        // banner.
        Review review = getReview(position);
        calendar.setTime(review.getCreationDate());
        // E.g. day 45 gives year * 1000 + 45, so reviews from the same calendar day share one
        // header, and the banner row resolves to review 0 and sits under the first review's
        // header.
        return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
    }

    private Review getReview(int position) {
        // While the banner is shown, positions 0 and 1 both give review 0, and any position p
        // above 1 gives review p - 1.
        return reviews.get((showBanner && position > 0) ? position - 1 : position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return DayHeaderViewHolder.create(viewGroup.getContext(), viewGroup);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DayHeaderViewHolder header = (DayHeaderViewHolder) viewHolder;
        // Uses the same position mapping as getHeaderId, so the text matches the header's day.
        String formatDate = ReviewController.formatDate(header.itemView.getContext(), getReview(position).getCreationDate());
        header.headerText.setText(formatDate);
    }
}
