/*
 * Handles the broadcast that carries the component the user chose and reports it to the tracker
 * twice. The first report is the event invite_friends with a Bundle, and the second is Invited
 * Friends with a JSON object, both under the key platform. The tracker is injected from the app
 * component during construction, and onReceive depends on that injection.
 */
package nl.selsaren.gohere.receivers

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.VisibleForTesting
import javax.inject.Inject
import nl.selsaren.gohere.analytics.Tracker
import nl.selsaren.gohere.b.AppComponent
import nl.selsaren.gohere.controllers.App
import org.json.JSONObject

/**
 * Used for reporting the `invite_friends` event to the analytics tracking.
 */
class InviteFriendsSelectedReceiver : BroadcastReceiver() {

  @Inject
  lateinit var analyticsTracker: Tracker

  init {
    inject(App.getInstance().appComponent)
  }

  /**
   * A null component skips injection and leaves analyticsTracker unset, so reading it in onReceive
   * throws; tests can pass their own component.
   */
  @VisibleForTesting
  fun inject(component: AppComponent?) {
    component?.injectInviteFriendsReceiver(this)
  }

  override fun onReceive(context: Context?, intent: Intent?) {
    val component = intent?.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
    // The short flattened name looks like package/.Activity, or unknown when the intent or its
    // chosen-component extra is absent.
    val platform = component?.flattenToShortString() ?: "unknown"

    val params = Bundle()
    params.putString("platform", platform)
    analyticsTracker.trackEventWithParams("invite_friends", params)

    val prop = JSONObject()
    prop.put("platform", platform)
    analyticsTracker.trackEventWithProperties("Invited Friends", prop)
  }

  companion object {

    /**
     * Explicit intent addressed to this receiver class.
     */
    fun createIntent(context: Context): Intent {
      return Intent(context, InviteFriendsSelectedReceiver::class.java)
    }
  }
}
