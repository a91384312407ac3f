/*
 * Reports a share event to the tracker with the platform that was chosen, which is the chosen
 * component flattened to short form or unknown when it is absent. The tracker is injected from the
 * app component during construction, so onReceive relies on that injection.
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

class ShareSelectedReceiver : BroadcastReceiver() {

  @Inject
  lateinit var analyticsTracker: Tracker

  init {
    inject(App.getInstance().appComponent)
  }

  /**
   * A null component skips injection, and analyticsTracker then stays unset.
   */
  @VisibleForTesting
  fun inject(component: AppComponent?) {
    component?.injectShareSelectedReceiver(this)
  }

  override fun onReceive(context: Context?, intent: Intent?) {
    val component = intent?.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)

    val params = Bundle()
    params.putString("platform", component?.flattenToShortString() ?: "unknown")
    analyticsTracker.trackEventWithParams("share", params)
  }

  companion object {

    /**
     * Explicit intent to this receiver that carries the share text under extra_share_text.
     */
    @JvmStatic
    public fun createIntent(context: Context, shareText: String): Intent {
      return Intent(context, ShareSelectedReceiver::class.java)
          .putExtra("extra_share_text", shareText)
    }
  }
}
