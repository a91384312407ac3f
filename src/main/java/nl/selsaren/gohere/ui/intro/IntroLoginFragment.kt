/*
 * Drives the intro's login page, where a Facebook login or the "continue without Facebook" choice
 * leads either to the next intro page or straight to the main activity. loginViewModel is
 * registered as the Facebook button's callback and exposes a Resource<User>. The observer turns
 * that resource's status into the loading indicator, an error message or navigation.
 * showLoginError maps each failure to toast text, and a few failures get a dialog instead of a
 * toast. onResume skips the intro entirely when an already logged-in user is on its first page.
 */
package nl.selsaren.gohere.ui.intro

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.facebook.FacebookAuthorizationException
import com.radr.app.R
import kotlinx.android.synthetic.main.fragment_intro_login.*
import nl.selsaren.gohere.extensions.Callback
import nl.selsaren.gohere.extensions.setFontResource
import nl.selsaren.gohere.extensions.showAlertDialog
import nl.selsaren.gohere.extensions.showPrivacyPolicy
import nl.selsaren.gohere.extensions.showUpdateRequiredDialog
import nl.selsaren.gohere.model.User
import nl.selsaren.gohere.model.resource.GHStatus
import nl.selsaren.gohere.model.resource.Resource
import nl.selsaren.gohere.network.AppUpdateException
import nl.selsaren.gohere.ui.LoginViewModel
import nl.selsaren.gohere.ui.common.BaseActivity

class IntroLoginFragment : BaseIntroFragment() {

    /**
     * Created on first use, which is bindLoginActions during onViewCreated, and scoped to this
     * fragment, so the same view model comes back across configuration changes.
     */
    private val loginViewModel by lazy { ViewModelProviders.of(this).get(LoginViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_intro_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindLoginActions()
    }

    private fun bindLoginActions() {

        // Observing with viewLifecycleOwner ties the observer to the view, so each onViewCreated
        // adds one observer that is dropped when that view is destroyed; a null resource or a null
        // status is ignored.
        loginViewModel.observeUser().observe(viewLifecycleOwner, Observer { resource: Resource<User>? ->

            val status = resource?.status ?: return@Observer
            when (status) {

                GHStatus.ERROR -> {
                    introLoginLoadingIndicator.visibility = View.GONE
                    showLoginError(resource.throwable)
                }

                GHStatus.LOADING -> {
                    introLoginLoadingIndicator.visibility = View.VISIBLE
                }

                GHStatus.SUCCESS -> {
                    analyticsTracker.get().trackEvent("login")
                    introLoginLoadingIndicator.visibility = View.GONE
                    // A null host or one that is not an IntroActivity falls into the else branch
                    // and throws, unlike closeIntro, which does nothing in that case.
                    activity.run {
                        when (this) {
                            is IntroActivity -> goNext()
                            else -> throw IllegalStateException("${this@IntroLoginFragment.javaClass.simpleName} " +
                                    "expects its Activity to be of type ${IntroActivity::class.java.simpleName}")
                        }
                    }
                }
            }
        })

        introFacebookLoginButton.setReadPermissions("email", "user_friends", "user_location")

        // loginViewModel is passed as the button's Facebook callback, with results routed through
        // the callback manager held by accountController.
        introFacebookLoginButton
                .registerCallback(accountController.get().callbackManager, loginViewModel)

        introFacebookLoginButton.setFontResource(R.font.font_medium)

        // Setup "continue without Facebook"
        continueWithoutFacebook.setOnClickListener {

            // Without a context the click does nothing and no dialog appears.
            this.context?.let { context ->
                context.showAlertDialog(
                        getString(R.string.continue_without_facebook_title),
                        getString(R.string.continue_without_facebook_description),
                        getString(R.string.cancel),
                        getString(R.string.ok),
                        DialogInterface.OnClickListener { _, _ ->
                            loginViewModel.isAnonymous = true
                            // The anonymous flag is set before closeIntro, so it is already in
                            // place when the main activity is opened.
                            closeIntro()
                        })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val introActivity = activity as? IntroActivity
        // Runs on every resume, and all three conditions must hold, so a logged-in user who has
        // already moved past the first page stays in the intro.
        if (accountController.get().isLoggedIn() && introActivity != null && introActivity.isFirstPage()) {
            // If the user is logged in, but the app is only now showing the intro, we can skip showing the intro.
            closeIntro()
        }
    }

    /**
     * The as? cast makes this a no-op when the host is null or not an IntroActivity.
     */
    private fun closeIntro() = (activity as? IntroActivity)?.openMainActivity()

    private fun showLoginError(e: Throwable?) {
        // Maps the throwable to toast text, or to null for no toast. For example, a
        // FacebookAuthorizationException yields facebook_login_failed, while a null throwable
        // takes the else branch, gives null and shows nothing.
        val errorMessage: String? = when (e) {
            is LoginViewModel.FacebookLoginCanceledException -> getString(R.string.facebook_login_cancelled)
            is FacebookAuthorizationException -> getString(R.string.facebook_login_failed)
            is AppUpdateException -> {
                analyticsTracker.get().trackEvent("forced_app_update")
                activity?.let { it.showUpdateRequiredDialog(e) }
                // Null because the update dialog takes the place of a toast.
                null
            }
            else -> e?.message
        }
        // This exact message text opens the privacy policy. When that flow calls back,
        // loginViewModel.onError(null) runs.
        if (errorMessage == "NO_CONSENT_ERROR") {
            (activity as? BaseActivity)?.showPrivacyPolicy(object : Callback {
                override fun call() = loginViewModel.onError(null)
            })
        } else if (errorMessage != null) {
            // No text (the update dialog, the consent modal's callback): no toast.
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }
}
