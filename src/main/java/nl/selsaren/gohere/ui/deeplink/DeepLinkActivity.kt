/*
 * Receives deep links and takes the first of the intent's data URI or its app-link target URL
 * whose path it knows. For that path it either starts the matching screen or asks
 * DeepLinkViewModel to load a shared review. Without a valid Facebook login, both known paths send
 * the user to the intro in a new task. A review load reports back through the view model's result
 * LiveData, which this activity observes to show progress, open the place detail or toast an
 * error, finishing itself in the last two cases.
 */
package nl.selsaren.gohere.ui.deeplink

import bolts.AppLinks
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.crashlytics.android.Crashlytics
import com.facebook.AccessToken
import com.radr.app.R
import nl.selsaren.gohere.model.resource.GHStatus
import nl.selsaren.gohere.ui.common.BaseActivity
import nl.selsaren.gohere.ui.intro.IntroActivity
import nl.selsaren.gohere.ui.places.PlaceDetailActivity
import nl.selsaren.gohere.ui.places.PlaceSearchActivity

/**
 * This [Activity] serves the sole purpose of handling deeplinks.
 */
class DeepLinkActivity : BaseActivity() {

    private lateinit var viewModel: DeepLinkViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deeplink)
        title = ""

        viewModel = ViewModelProviders.of(this).get(DeepLinkViewModel::class.java)
        viewModel.result.observe(this, Observer { r ->
            when (r?.status) {
                GHStatus.LOADING -> {
                    findViewById<View>(android.R.id.progress).visibility = View.VISIBLE
                }
                GHStatus.SUCCESS -> {
                    // If the data is null, the activity still finishes without opening anything.
                    val review = r?.data
                    review?.let { PlaceDetailActivity.start(this, it.googlePlace) }
                    finish()
                }
                GHStatus.ERROR -> {
                    // ReviewNotFoundException is what the view model sets when the stream ends
                    // with no review, so only that case gets the no-reviews message.
                    val isNotFound = r?.throwable is DeepLinkViewModel.ReviewNotFoundException
                    val toastRes = if (isNotFound) R.string.no_reviews else R.string.general_error
                    val toast = Toast.makeText(this, toastRes, Toast.LENGTH_SHORT)
                    toast.show()
                    finish()
                }
                null -> {}
            }
        })

        handleIntent(intent)
    }

    /**
     * A link delivered to an instance that is already running goes through the same handling, and
     * a null intent is ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            handleIntent(intent)
        }
    }

    private fun handleIntent(intent: Intent) {
        // The intent's own data is tried first, then the uri resolved from the intent.
        val appLinkUri = AppLinks.getTargetUrlFromInboundIntent(this, intent)
        val reportedUri = appLinkUri ?: intent.data
        if (!handleUri(intent.data) && !handleUri(AppLinks.getTargetUrlFromInboundIntent(this, intent))) {
            Toast.makeText(this, R.string.general_error, Toast.LENGTH_SHORT).show()
            // reportedUri prefers the app-link target and falls back to the raw data; it is only
            // used in this log line.
            Crashlytics.logException(IllegalArgumentException("Unhandled deeplink: $reportedUri"))
            finish()
        }
    }

    /**
     * Handles this [Uri] if possible and returns if it actually handled it.
     */
    private fun handleUri(uri: Uri?): Boolean {
        val isFacebookLoggedIn = isFacebookLoggedIn()

        // Paths must match exactly, trailing slash included; a null uri or any other path falls
        // through to false.
        when (uri?.path) {
            "/share/review/" -> {
                val reviewUuid = uri?.getQueryParameter("review")

                // A logged-out user is sent to the intro even when the review parameter is
                // missing.
                if (isFacebookLoggedIn) {
                    if (!reviewUuid.isNullOrEmpty()) {
                        viewModel.loadReview(reviewUuid!!)
                        // The activity stays open here and finishes only once the observer sees
                        // SUCCESS or ERROR.
                        return true
                    } else {
                        Crashlytics.logException(IllegalArgumentException("Deeplink is missing 'review' query param: $uri"))
                        return false
                    }
                } else {
                    IntroActivity.startNewTask(this)
                    finish()
                    return true
                }
            }
            "/share/place/write/" -> {
                if (isFacebookLoggedIn) {
                    PlaceSearchActivity.start(this)
                } else {
                    IntroActivity.startNewTask(this)
                }
                finish()
                return true
            }
        }
        return false
    }

    /**
     * Whether a Facebook access token is present and has not expired.
     */
    private fun isFacebookLoggedIn(): Boolean {
        val facebookAccessToken = AccessToken.getCurrentAccessToken()
        return facebookAccessToken != null && !facebookAccessToken.isExpired
    }

    companion object {

        private val TAG = DeepLinkActivity::class.java.simpleName
    }
}
