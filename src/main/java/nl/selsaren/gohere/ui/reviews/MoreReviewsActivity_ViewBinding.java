/*
 * Connects MoreReviewsActivity's toolbar and RecyclerView fields to views found by id in the
 * source view, and sets them back to null in unbind. unbind can run only once: the first call
 * clears target, so a second call throws IllegalStateException.
 */
package nl.selsaren.gohere.ui.reviews;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;

import com.radr.app.R;

public class MoreReviewsActivity_ViewBinding implements Unbinder {
    private MoreReviewsActivity target;

    public MoreReviewsActivity_ViewBinding(MoreReviewsActivity target, View source) {
        this.target = target;

        target.toolbar = (Toolbar) source.findViewById(R.id.more_reviews_toolbar);
        target.reviewsRecyclerView = (RecyclerView) source.findViewById(R.id.more_reviews_recyclerview);
    }

    @Override
    public void unbind() {
        MoreReviewsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.reviewsRecyclerView = null;
    }
}
