/*
 * Shows a full-screen list of reviews that arrive in the launching Intent, and opens the
 * reviewer's profile when a row is tapped. The static start method packs the reviews into an
 * ArrayList extra under a fixed key. onCreate reads that key back, binds the views, adds an up
 * arrow to the toolbar and hands the list to a private adapter. The adapter inflates each row and
 * fills it through MoreReviewsViewHolder, whose bind stores the Review as the row view's tag so
 * the click listener can find it.
 */
package nl.selsaren.gohere.ui.reviews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.radr.app.R;

import java.util.ArrayList;
import java.util.List;

import nl.selsaren.gohere.model.Review;
import nl.selsaren.gohere.ui.common.BaseActivity;
import nl.selsaren.gohere.ui.profile.ProfileActivity;
import nl.selsaren.gohere.util.CollectionUtils;

public class MoreReviewsActivity extends BaseActivity implements ReviewCallback {
    @BindView(R.id.more_reviews_toolbar)
    Toolbar toolbar;

    @BindView(R.id.more_reviews_recyclerview)
    RecyclerView reviewsRecyclerView;


    /**
     * The list goes through CollectionUtils.toArrayList because putParcelableArrayListExtra takes
     * an ArrayList; the key string must match the one onCreate reads.
     */
    public static void start(Activity activity, List<Review> reviews){
        Intent i = new Intent(activity, MoreReviewsActivity.class);
        i.putParcelableArrayListExtra("EXTRA_REVIEW_LIST", CollectionUtils.toArrayList(reviews));
        activity.startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_reviews);
        // Binding must come before setSupportActionBar and the RecyclerView setup, because both
        // use the bound fields.
        ButterKnife.bind(this);
        analyticsTracker.get().trackScreen(this, "More");
        // Read with the same key that start writes.
        ArrayList<Review> reviews = getIntent().getParcelableArrayListExtra("EXTRA_REVIEW_LIST");

        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the up arrow is only enabled when an action bar
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        MoreReviewsAdapter adapter = new MoreReviewsAdapter(reviews);
        reviewsRecyclerView.setLayoutManager(new LinearLayoutManager(reviewsRecyclerView.getContext()));
        reviewsRecyclerView.setAdapter(adapter);
    }

    /**
     * Opens the author's profile, the same action the adapter's row click performs.
     */
    @Override // review callback method
    public void onReview(Review review) {
        ProfileActivity.Starter.launch(MoreReviewsActivity.this, review.getUser());
    }

    /**
     * Keeps the list it was given and reads positions straight from it.
     */
    private class MoreReviewsAdapter extends RecyclerView.Adapter<MoreReviewsViewHolder> {
        private final List<Review> reviews;

        public MoreReviewsAdapter(List<Review> reviews) {
            this.reviews = reviews;
        }

        @Override
        public MoreReviewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = getLayoutInflater().inflate(R.layout.list_item_place_detail_review, parent, false);
            MoreReviewsViewHolder holder = new MoreReviewsViewHolder(v);
            // The listener is set once per holder, not on each bind, so it reads the current
            // Review from the tag that bind sets; a recycled row therefore opens the profile for
            // the review it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Review review = (Review) v.getTag();
                    ProfileActivity.Starter.launch(MoreReviewsActivity.this, review.getUser());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(MoreReviewsViewHolder holder, int position) {
            // bind also sets the row's tag, which the click listener from onCreateViewHolder
            // depends on.
            holder.bind(reviews.get(position));
        }

        @Override
        public int getItemCount() {
            return reviews.size();
        }

    }
}
