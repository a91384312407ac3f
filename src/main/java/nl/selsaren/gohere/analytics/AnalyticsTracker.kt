/*
 * Sends analytics to two back ends. Screens, plain events and event bundles go to Firebase
 * Analytics. Timed events, JSON-property events, counter increments and user identity go to
 * Mixpanel. Integer user properties and the user name are written to both, so each back end holds
 * the same profile values. Both clients are fetched once, when the tracker is built from the given
 * context.
 */
package nl.selsaren.gohere.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mixpanel.android.mpmetrics.MixpanelAPI
import org.json.JSONObject

class AnalyticsTracker(context: Context) : Tracker {

    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    private val mixpanel = MixpanelAPI.getInstance(context, MIXPANEL_TOKEN)

    override fun trackScreen(activity: Activity, screenName: String?) {
        firebaseAnalytics.setCurrentScreen(activity, screenName, null)
    }

    override fun trackEvent(event: String) {
        firebaseAnalytics.logEvent(event, Bundle.EMPTY)
    }

    override fun trackEventWithParams(event: String, bundle: Bundle?) {
        firebaseAnalytics.logEvent(event, bundle)
    }

    /**
     * Marks the start of the event, so that a later trackTimedEvent with the same name sends it
     * with the elapsed duration.
     */
    override fun startTimedEvent(event: String) {
        mixpanel.timeEvent(event)
    }

    override fun trackEventWithProperties(event: String, jsonObject: JSONObject?) {
        mixpanel.track(event, jsonObject)
    }

    override fun incrementPeopleProperty(property: String, value: Double) {
        mixpanel.people.increment(property, value)
    }

    override fun trackTimedEvent(event: String) {
        mixpanel.track(event)
    }

    override fun identifyUser(uuid: String) {
        mixpanel.identify(uuid)
        mixpanel.people.identify(uuid)
    }

    override fun setUserIntProperty(property: String, value: Int) {
        mixpanel.people.set(property, value)
        // Firebase user property values are strings, so the integer is sent as its decimal text.
        firebaseAnalytics.setUserProperty(property, value.toString())
    }

    override fun setUserName(username: String) {
        // "$name" is Mixpanel's reserved profile name property; Firebase gets a plain "name" user
        // property.
        mixpanel.people.set("\$name", username)
        firebaseAnalytics.setUserProperty("name", username)
    }

    companion object {
        private const val MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN"
    }
}
