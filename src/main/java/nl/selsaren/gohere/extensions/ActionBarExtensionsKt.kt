package nl.selsaren.gohere.extensions

import android.support.v7.app.ActionBar

/**
 * Enables the home options of this [ActionBar] and returns it.
 */
fun ActionBar.enableHomeUp() : ActionBar {
    setDisplayHomeAsUpEnabled(true)
    setHomeButtonEnabled(true)
    // Returns the receiver so calls can be chained after setupToolbar.
    return this
}
