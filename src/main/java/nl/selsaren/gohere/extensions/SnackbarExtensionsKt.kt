/*
 * Shows Snackbars anchored to a view in several forms: an offline notice that stays up, a plain
 * message shown only while connected, a refresh-icon action, and a labelled action with a
 * caller-chosen duration. It can also hide the soft keyboard for the view's window. Each call
 * builds and shows its own Snackbar, and only the offline one is returned so it can be dismissed
 * later.
 */
@file:JvmName("SnackbarExtensionsKt")
package nl.selsaren.gohere.extensions

import android.content.Context
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.radr.app.R

/**
 * LENGTH_INDEFINITE keeps this Snackbar up until it is dismissed. The returned Snackbar has
 * already been shown.
 */
fun View.showOfflineSnackbar(): Snackbar = Snackbar.make(this,
        context.getString(R.string.youre_offline), Snackbar.LENGTH_INDEFINITE).apply {
    view.setBackgroundColor(ContextCompat.getColor(this@showOfflineSnackbar.context, R.color.colorAccent))
}.also {
    it.show()
}

fun View.showSnackbar(message: String) {
    // When offline nothing is shown, so the message is dropped rather than queued.
    if (context.isNetworkConnected())
        Snackbar.make(this, message, Snackbar.LENGTH_LONG)
                .show()
}

fun View.showSnackbarWithClickListener(message: String, onClickListener: View.OnClickListener) {
    Snackbar.make(this, message, Snackbar.LENGTH_LONG)
            .setAction(" ", onClickListener)
            .apply {
                val snackbarAction = view.findViewById<TextView>(R.id.snackbar_action)
                snackbarAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.refresh, 0)
                snackbarAction.compoundDrawablePadding = resources.getDimensionPixelOffset(R.dimen.spacing_xsmall)
            }
            .show()
}

fun View.showSnackbarWithLabel(message: String, actionLabel: String, onClickListener: View.OnClickListener, duration: Int) {
    Snackbar.make(this, message, Snackbar.LENGTH_LONG)
            .setAction(actionLabel, onClickListener)
            .setDuration(duration)
            .show()
}

fun View.showSnackbarWithAction(message: String, action: (view: View) -> Unit) {
    Snackbar.make(this, message, Snackbar.LENGTH_LONG)
            .setAction(" ", action)
            .apply {
                val snackbarAction = view.findViewById<TextView>(R.id.snackbar_action)
                snackbarAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.refresh, 0)
                snackbarAction.compoundDrawablePadding = resources.getDimensionPixelOffset(R.dimen.spacing_xsmall)
            }
            .show()
}

fun View.hideKeyboard() {
    val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses this view's window token, so the view must be attached to a window. HIDE_NOT_ALWAYS
    // leaves open a keyboard that was shown with SHOW_FORCED.
    inputManager.hideSoftInputFromWindow(windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS)
}
