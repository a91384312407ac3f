/*
 * Exposes RecyclerViewUtils.isLastItemVisible as a property, recomputed on every read.
 */
package nl.selsaren.gohere.util

import android.support.v7.widget.RecyclerView

val RecyclerView.isLastItemVisible get() = RecyclerViewUtils.isLastItemVisible(this)
