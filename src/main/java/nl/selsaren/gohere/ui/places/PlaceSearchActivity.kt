/*
 * Hosts the place search screen: on first creation it adds a PlaceSearchFragment to the content
 * frame, sets up a toolbar with Up navigation and records a screen view. Callers open it through
 * the companion with request code 2811. Results for the fragment's own request codes are passed on
 * to that fragment. A non-cancelled 2811 result is passed back to the caller and closes this
 * screen. Every finish slides the screen out to the right.
 */
package nl.selsaren.gohere.ui.places

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.NavUtils
import android.support.v4.app.TaskStackBuilder
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.radr.app.R
import nl.selsaren.gohere.extensions.addFragment
import nl.selsaren.gohere.extensions.enableHomeUp
import nl.selsaren.gohere.extensions.setupToolbar
import nl.selsaren.gohere.ui.common.BaseActivity

class PlaceSearchActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_place_search)

        analyticsTracker.get().trackScreen(this, "AddReviewSearchPlace")

        val toolbar: Toolbar = findViewById(R.id.placeSearchToolbar)
        val actionBar = setupToolbar(toolbar, getString(R.string.window_title_share_location))
        actionBar?.enableHomeUp()

        // After recreation the fragment manager restores the fragment by itself, so adding it
        // again would put a second fragment in the same frame.
        if (savedInstanceState == null)
            addFragment(PlaceSearchFragment(), R.id.placeSearchContentFrame)
    }

    override fun finish() {
        super.finish()
        // This runs after every finish, including the one triggered by a 2811 result, so each exit
        // uses the same slide-out animation.
        overridePendingTransition(R.anim.stay_still, R.anim.hide_to_right)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Results for 201 and 203 are handed to the search fragment in the content frame;
            // anything else there gets nothing.
            PlaceSearchFragment.REQ_CODE_LOC, PlaceSearchFragment.REQUEST_CODE_LOCATION_SERVICE_PERM -> {
                // The cast is safe-called, so the result is dropped if the frame holds no fragment
                // or a fragment of another type.
                val frag = supportFragmentManager.findFragmentById(R.id.placeSearchContentFrame)

                (frag as? PlaceSearchFragment)?.onActivityResult(requestCode, resultCode, data)
            }
            2811 -> {
                // A cancelled result leaves the search open. Any other code is passed to the
                // caller with no data Intent.
                if (resultCode != Activity.RESULT_CANCELED) {
                    setResult(resultCode)
                    finish()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        //noinspection SimplifiableIfStatement
        when (item.itemId) {
            android.R.id.home -> {
                // Respond to the action bar's Up/Home button, navigate to parent activity
                val upIntent = NavUtils.getParentActivityIntent(this)
                // With no parent declared, false lets the framework handle the item. Otherwise one
                // of three branches runs and the item counts as handled.
                return if (upIntent != null) {
                    // The task would not contain the parent, so a new back stack is built from the
                    // parent Intent and this screen is closed.
                    if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                        TaskStackBuilder.create(this)
                                .addNextIntent(upIntent)
                                .startActivities()
                        finish()
                    } else if (!this.isTaskRoot) {
                        // Other activities are below this one in the task, so this returns to the
                        // parent in place.
                        NavUtils.navigateUpTo(this, upIntent)
                    } else {
                        // This screen is the only activity in its task, so the parent has to be
                        // started fresh before this one finishes.
                        TaskStackBuilder.create(this)
                                .addNextIntent(upIntent)
                                .startActivities()
                        finish()
                    }
                    true
                } else false
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    companion object {

        /**
         * This does the same as startForResult, launching with 2811. That code is the one
         * onActivityResult in the caller has to match.
         */
        fun start(startingActivity: Activity) {
            startingActivity.startActivityForResult(
                    Intent(startingActivity, PlaceSearchActivity::class.java),
                    2811)
        }

        fun startForResult(startingActivity: Activity) {
            startingActivity.startActivityForResult(
                    Intent(startingActivity, PlaceSearchActivity::class.java),
                    2811)
        }
    }
}
