/*
 * Hosts the friends list screen: it inflates the layout, records a "Friends" screen view, sets the
 * toolbar title with an up arrow, and places a FriendsListFragment in the content frame. Other
 * screens open it through the companion start method.
 */
package nl.selsaren.gohere.ui.friends

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import com.radr.app.R
import nl.selsaren.gohere.GoHereResources
import nl.selsaren.gohere.extensions.addFragment
import nl.selsaren.gohere.extensions.enableHomeUp
import nl.selsaren.gohere.extensions.setupToolbar
import nl.selsaren.gohere.ui.common.BaseActivity

class FriendsListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friendslist)

        analyticsTracker.get().trackScreen(this, "Friends")

        val toolbar: Toolbar = findViewById(GoHereResources.Id.friendsListToolbar)
        val windowTitle = getString(R.string.window_title_friend_list)
        // The up arrow is enabled only when setupToolbar returns a non-null result.
        setupToolbar(toolbar, windowTitle)?.let {
            it.enableHomeUp()
        }
        addFragment(FriendsListFragment(), R.id.friendsListContentFrame)
    }

    companion object {
        fun start(startingActivity: Activity) {
            // The intent carries no extras, so every launch opens the same list.
            startingActivity.startActivity(Intent(startingActivity, FriendsListActivity::class.java))
        }
    }
}
