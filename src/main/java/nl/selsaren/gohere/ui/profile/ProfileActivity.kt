/*
 * Shows a user's profile: launch puts the User into the intent under EXTRA_USER, and onCreate
 * reads it back, sets up the toolbar with an up arrow and adds the profile fragment built from
 * that user.
 */
package nl.selsaren.gohere.ui.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import com.radr.app.R
import nl.selsaren.gohere.GoHereResources
import nl.selsaren.gohere.extensions.addFragment
import nl.selsaren.gohere.extensions.enableHomeUp
import nl.selsaren.gohere.extensions.setupToolbar
import nl.selsaren.gohere.model.User
import nl.selsaren.gohere.ui.common.BaseActivity

class ProfileActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_profile)
        analyticsTracker.get().trackScreen(this, "Profile")

        // getParcelableExtra yields null when the activity was started without this extra.
        val user = intent.getParcelableExtra<User>(Starter.EXTRA_USER)

        val toolbar = findViewById<Toolbar>(GoHereResources.Id.profile_toolbar)
        // setupToolbar may return null, in which case the up arrow is not enabled.
        setupToolbar(toolbar, getString(R.string.window_title_profile))?.also { actionBar ->
            actionBar.enableHomeUp()
        }

        // savedInstanceState is null only on first creation, so a recreated activity does not add
        // a second fragment.
        if (null == savedInstanceState) {
            val frag = ProfileFragments.create(user)
            addFragment(frag, R.id.profile_content_frame)
        }
    }

    /** [ProfileActivity] Starter for more fluent intent handling. */
    companion object Starter {
        /**
         * launch writes the user and onCreate reads it under this same key.
         */
        const val EXTRA_USER = "EXTRA_USER"

        fun launch(startingActivity: Activity, user: User) {
            Intent(startingActivity, ProfileActivity::class.java)
                .putExtra(EXTRA_USER, user)
                .also { intent -> startingActivity.startActivity(intent) }

        }
    }

}
