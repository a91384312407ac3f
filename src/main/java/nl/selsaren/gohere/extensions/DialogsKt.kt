/*
 * Activity extensions for app-store redirects, fragment and toolbar setup, and the app's dialogs:
 * a settings prompt, a bottom-anchored privacy policy modal, a Facebook login dialog and two
 * non-cancelable update prompts. The update prompts and openAppStore all end in launchPlayStore,
 * which opens this package's store listing and then finishes the activity.
 */
@file:JvmName("DialogsKt")
package nl.selsaren.gohere.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.support.v7.app.ActionBar
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Gravity
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.radr.app.R
import kotlinx.android.synthetic.main.dialog_facebook_login.view.*
import kotlinx.android.synthetic.main.privacy_policy_modal.view.*
import nl.selsaren.gohere.network.AppUpdateException
import nl.selsaren.gohere.ui.common.BaseActivity
import nl.selsaren.gohere.ui.common.BaseFragment
import nl.selsaren.gohere.ui.web.WebViewActivity

fun Activity.openAppStore() {
    launchPlayStore(this)
}

//region AppCompatActivity
/**
 * Puts the [fragment] into the [containerId] of an [AppCompatActivity] using
 * the support Fragment Manager.
 *
 * *Note: The transaction is not added to the back stack.*
 *
 * @param fragment The fragment to be placed.
 * @param containerId The id of the container.
 */
fun AppCompatActivity.addFragment(fragment: BaseFragment, containerId: Int) {
    // commit schedules the transaction instead of running it at once. Committing after the
    // activity has saved its state throws IllegalStateException.
    supportFragmentManager
            .beginTransaction()
            .add(containerId, fragment)
            .commit()
}

fun AppCompatActivity.setupToolbar(toolbar: Toolbar, title: String): ActionBar? {
    // The title is set before the toolbar becomes the support action bar. The returned ActionBar
    // can be null, so callers need a safe call before enableHomeUp.
    toolbar.title = title
    setSupportActionBar(toolbar)
    return supportActionBar
}
//endregion

fun Activity.showSettingsDialog(message: String, requestCode: Int) {


    // Deny only closes the dialog. Enable opens this app's system settings page, and the result
    // returns to onActivityResult under requestCode.
    showAlertDialog(message = message,
            negativeButton = getString(R.string.deny),
            positiveButton = getString(R.string.enable),
            listener = DialogInterface.OnClickListener { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:$packageName"))
                startActivityForResult(intent, requestCode)
            })
}

fun BaseActivity.showPrivacyPolicy(callback: Callback? = null) {

    val dialog = AlertDialog.Builder(this, R.style.ModalStyle).create()
    val dialogView = layoutInflater.inflate(R.layout.privacy_policy_modal, null)
    dialogView.privacyModalButtonAgree.setOnClickListener {
        // The dialog is handed to bindDismissOnSuccess before the callback runs.
        bindDismissOnSuccess(dialog)
        callback?.call()
    }
    dialogView.privacyModalButtonRead.setOnClickListener {
        // Reading the policy leaves the modal open underneath, so it is still shown when the user
        // returns from the web page.
        WebViewActivity.start(this, getString(R.string.privacy_policy_url), getString(R.string.privacy_policy))
    }
    dialog.setView(dialogView)
    // Applies ModalAnimation and anchors the dialog to the bottom edge. Taps outside it do not
    // close it.
    with(dialog.window) {
        attributes.windowAnimations = R.style.ModalAnimation
    }
    dialog.window.setGravity(Gravity.BOTTOM)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}


fun BaseActivity.showFacebookLoginDialog(callbackManager: CallbackManager) {
    val dialog = AlertDialog.Builder(this).create()
    val dialogView = layoutInflater.inflate(R.layout.dialog_facebook_login, null)
    dialogView.dialogFacebookLoginButton.setReadPermissions("email", "user_friends", "user_location")
    // Each outcome unregisters this callback and dismisses the dialog, so the shared
    // callbackManager keeps no stale callback. Results reach it only when the activity forwards
    // onActivityResult to callbackManager, as the Facebook SDK requires.
    dialogView.dialogFacebookLoginButton.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
        override fun onSuccess(loginResult: LoginResult?) {
            // A null result still closes the dialog, but without calling loginWithToken.
            loginResult?.let {
                loginWithToken(loginResult.accessToken)
            }
            dialogView.dialogFacebookLoginButton.unregisterCallback(callbackManager)
            dialog.dismiss()
        }

        override fun onCancel() {
            dialogView.dialogFacebookLoginButton.unregisterCallback(callbackManager)
            dialog.dismiss()
        }

        override fun onError(exception: FacebookException?) {
            dialogView.dialogFacebookLoginButton.unregisterCallback(callbackManager)
            dialog.dismiss()
        }

    })
    dialogView.dialogFacebookLoginButton.setFontResource(R.font.font_medium)
    dialog.setView(dialogView)
    dialog.show()
}

fun Activity.showUpdateRequiredDialog(exception: AppUpdateException) {
    // The dialog is not cancelable, so its only exit is the update button, which opens the store
    // and finishes this activity.
    AlertDialog.Builder(this)
            .setMessage(exception.message)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.update), DialogInterface.OnClickListener { _, _ ->
                openAppStore()
            })
            .show()
}

fun Activity.showAppOutdatedDialog() {
    AlertDialog.Builder(this)
            .setTitle(getString(R.string.app_outdated_title))
            .setMessage(getString(R.string.app_outdated_text))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.update), DialogInterface.OnClickListener { _, _ ->
                openAppStore()
            })
            .show()
}

private fun launchPlayStore(activity: Activity) {
    val packageName = activity.packageName
    // The market: URI opens the store app. If no activity handles it, the https listing page is
    // opened instead.
    try {
        activity.startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")))
    } catch (exception: ActivityNotFoundException) {
        activity.startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
    }
    // Runs after either launch, so every store redirect also closes the calling activity.
    activity.finish()
}
