/*
 * Builds the Tracker, always an AnalyticsTracker for the given context.
 */
package nl.selsaren.gohere.analytics

import android.content.Context

class AnalyticsFactory {
    fun create(context: Context) : Tracker {
        return AnalyticsTracker(context)
    }
}
