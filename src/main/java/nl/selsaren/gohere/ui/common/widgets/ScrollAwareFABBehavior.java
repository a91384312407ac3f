/*
 * Slides a CoordinatorLayout's floating action button away while content scrolls and back
 * otherwise, accepting vertical nested scrolls only; each step starts a 300 ms translation
 * animation.
 */
package nl.selsaren.gohere.ui.common.widgets;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.radr.app.R;

import nl.selsaren.gohere.controllers.App;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    /**
     * CoordinatorLayout uses this constructor when a layout names the behavior; the arguments are
     * unused.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab,
                               View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, fab, target, dxConsumed, dyConsumed, dxUnconsumed,
                dyUnconsumed);
        // Only a positive consumed dy hides the button by fab_hidden_offset; zero or negative,
        // e.g. an end-of-list scroll consuming nothing, restores it.
        if (dyConsumed > 0) {
            fab.animate().translationY(App.getInstance()
                    .getResources().getDimension(R.dimen.fab_hidden_offset)).setDuration(300).start();
        } else {
            fab.animate().translationY(0f).setDuration(300).start(); }
    }

    /**
     * Matched by equality, so axes of 3, vertical plus horizontal, is refused.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int axes) {
        // Ensure we react to vertical scrolling (axis 2)
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
