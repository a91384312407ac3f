/*
 * Declares the analytics calls the app makes. AnalyticsTracker implements it and AnalyticsFactory
 * supplies it, so callers stay independent of the Firebase and Mixpanel clients behind it.
 */
package nl.selsaren.gohere.analytics

import android.app.Activity
import android.os.Bundle
import org.json.JSONObject

interface Tracker {

    fun trackScreen(activity: Activity, screenName: String?)

    fun trackEvent(event: String)

    fun trackEventWithParams(event: String, bundle: Bundle?)

    fun startTimedEvent(event: String)

    fun trackEventWithProperties(event: String, jsonObject: JSONObject?)

    fun incrementPeopleProperty(property: String, value: Double)

    fun trackTimedEvent(event: String)

    fun identifyUser(uuid: String)

    fun setUserIntProperty(property: String, value: Int)

    fun setUserName(username: String)
}
