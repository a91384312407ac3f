/*
 * Context extensions for permission checks, a themed alert dialog with an optional title and
 * negative button, network state, receiver unregistration that tolerates failures, and checking
 * whether any activity resolves an intent. The JvmName fixes the Java class name these functions
 * compile into.
 */
@file:JvmName("CommonUtilsKt")
package nl.selsaren.gohere.extensions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import com.radr.app.R

fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * Checks if any of the passed permission is granted.
 * @param permissions Permissions to check.
 * @return True if any of the permissions is granted, false otherwise.
 */
fun Context.hasAnyPermission(vararg permissions: String): Boolean {
    // Stops at the first granted permission; an empty argument list returns false.
    for (permission in permissions) {
        if (hasPermission(permission)) {
            return true
        }
    }
    return false
}


fun Context.showAlertDialog(title: String? = null,
                            message: String,
                            negativeButton: String? = null,
                            positiveButton: String = getString(R.string.ok),
                            listener: DialogInterface.OnClickListener? = null) {

    val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
    title?.let {
        builder.setTitle(it)
    }
    builder.setMessage(message)
    // The negative button gets no listener, so tapping it only closes the dialog.
    negativeButton?.let {
        builder.setNegativeButton(it, null)
    }
    // Without a listener, the positive button falls back to DismissListener, which only dismisses
    // the dialog.
    val clickListener = listener ?: DismissListener
    builder.setPositiveButton(positiveButton, clickListener)
    builder.show()
}

fun Context.isNetworkConnected(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (cm.activeNetworkInfo != null) {
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork.isConnected
    }
    return false
}

fun Context.unregisterReceiverSafely(receiver: BroadcastReceiver) {
    try {
        // Unregistering a receiver that is not registered throws. Both exception types are
        // swallowed, so teardown code can call this without knowing whether registration happened.
        unregisterReceiver(receiver)
    } catch (e: IllegalStateException) {
        // Ignored
    } catch (e: IllegalArgumentException) {
        // Thrown when the receiver is not registered; ignored
    }
}

fun Context.canHandleIntent(intent: Intent): Boolean {
    // MATCH_DEFAULT_ONLY limits results to activities declaring CATEGORY_DEFAULT, which are the
    // ones startActivity can launch for an implicit intent.
    val resolveInfo = this.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
    return !resolveInfo.isEmpty()
}
