/*
 * Defines the share channels offered on the invite screen, each with a label, an icon and three
 * behaviours: building a share intent, saying whether the device can use it, and launching it.
 * InviteFriendsFragment lists only the constants whose isAvailable returns true and calls share on
 * click. WHATSAPP and EMAIL build the intent they check from the same getIntent that share starts,
 * and OTHER's chooser wraps that same intent. FACEBOOK_MESSENGER uses the Facebook MessageDialog
 * instead. Every share except OTHER's logs the same two analytics events, which differ only in the
 * platform value.
 */
package nl.selsaren.gohere.ui.invite

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import com.facebook.share.widget.MessageDialog
import com.radr.app.R
import com.twitter.sdk.android.tweetcomposer.TweetComposer
import java.net.URL
import nl.selsaren.gohere.analytics.Tracker
import nl.selsaren.gohere.extensions.canHandleIntent
import nl.selsaren.gohere.receivers.InviteFriendsSelectedReceiver
import nl.selsaren.gohere.util.ShareLinks
import org.json.JSONObject

/**
 * Contains all invite options that [InviteFriendsFragment] may display.
 * Each [InviteOption] knows how and when to craft an [Intent] to share.
 */
enum class InviteOption(
        @StringRes
        val nameRes: Int,
        @DrawableRes
        val iconRes: Int
) {

    /**
     * getIntent is not used by this constant, since both availability and sharing go through
     * MessageDialog, so calling it throws.
     */
    FACEBOOK_MESSENGER(R.string.invite_via_facebook_messenger, R.drawable.ic_invite_messenger) {
        override fun getIntent(context: Context): Intent =
                throw UnsupportedOperationException("Unused!")

        // canShow is asked about the class of the link content built from app_invite_url, not
        // about a particular instance.
        override fun isAvailable(context: Context): Boolean = MessageDialog.canShow(ShareLinks.buildLink(context.getString(R.string.app_invite_url)).javaClass)

        override fun share(activity: Activity, analyticsTracker: Tracker) {
            analyticsTracker.trackEventWithParams("invite_friends", Bundle().apply { putString("platform", "messenger") })
            analyticsTracker.trackEventWithProperties("Invited Friends", JSONObject().apply { put("platform", "messenger") })
            MessageDialog.show(activity, ShareLinks.buildLink(activity.getString(R.string.app_invite_url)))
        }

    },

    WHATSAPP(R.string.invite_via_whatsapp, R.drawable.ic_invite_whatsapp) {
        // setPackage restricts the send to WhatsApp. The text is the template, a blank line, then
        // the invite URL, so a template "Join me" gives "Join me\n\n" followed by the URL.
        override fun getIntent(context: Context): Intent = Intent(Intent.ACTION_SEND)
                .setPackage("com.whatsapp")
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.invite_via_whatsapp_template) + "\n\n" +
                        context.getString(R.string.app_invite_url))

        // Checks the same intent that share later starts, so this option is listed only when
        // canHandleIntent accepts it.
        override fun isAvailable(context: Context): Boolean = context.canHandleIntent(getIntent(context))

        override fun share(activity: Activity, analyticsTracker: Tracker) {
            analyticsTracker.trackEventWithParams("invite_friends", Bundle().apply { putString("platform", "whatsapp") })
            analyticsTracker.trackEventWithProperties("Invited Friends", JSONObject().apply { put("platform", "whatsapp") })
            activity.startActivity(getIntent(activity))
        }
    },

    TWITTER(R.string.invite_via_twitter, R.drawable.ic_invite_twitter) {
        // URL(...) throws MalformedURLException if app_invite_url is not a valid URL; the template
        // text and the link are passed to the composer separately.
        override fun getIntent(context: Context): Intent = TweetComposer.Builder(context)
                .text(context.getString(R.string.invite_via_twitter_template))
                .url(URL(context.getString(R.string.app_invite_url)))
                .createIntent()

        // Always listed, because no device check is made.
        override fun isAvailable(context: Context): Boolean = true

        override fun share(activity: Activity, analyticsTracker: Tracker) {
            analyticsTracker.trackEventWithParams("invite_friends", Bundle().apply { putString("platform", "twitter") })
            analyticsTracker.trackEventWithProperties("Invited Friends", JSONObject().apply { put("platform", "twitter") })
            activity.startActivity(getIntent(activity))
        }
    },

    EMAIL(R.string.invite_via_email, R.drawable.ic_invite_email) {
        // The message/rfc822 type limits matches to apps that accept mail. The body is the email
        // template, a blank line, then the URL.
        override fun getIntent(context: Context): Intent = Intent(Intent.ACTION_SEND)
                .setType("message/rfc822")
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.invite_via_email_template) + "\n\n" +
                        context.getString(R.string.app_invite_url))

        override fun isAvailable(context: Context): Boolean = context.canHandleIntent(getIntent(context))

        override fun share(activity: Activity, analyticsTracker: Tracker) {
            analyticsTracker.trackEventWithParams("invite_friends", Bundle().apply { putString("platform", "email") })
            analyticsTracker.trackEventWithProperties("Invited Friends", JSONObject().apply { put("platform", "email") })
            // Wrapped in a chooser titled invite_chooser_title rather than started directly.
            activity.startActivity(Intent.createChooser(getIntent(activity), activity.getString(R.string.invite_chooser_title)))
        }
    },

    OTHER(R.string.invite_via_other, R.drawable.ic_invite_other) {
        // Same text as EMAIL but typed text/plain, so any app accepting plain text can match.
        override fun getIntent(context: Context): Intent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.invite_via_email_template) + "\n\n" +
                        context.getString(R.string.app_invite_url))

        override fun isAvailable(context: Context): Boolean = context.canHandleIntent(getIntent(context))

        // Unlike the others, this records the choice by broadcasting to
        // InviteFriendsSelectedReceiver rather than calling the tracker.
        override fun share(activity: Activity, analyticsTracker: Tracker) {
            val broadcastIntent = InviteFriendsSelectedReceiver.createIntent(activity)
            val chooserIntent: Intent

            // Below API 22 createChooser cannot report the picked target, so the broadcast is sent
            // at once, even if the user later cancels the chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                chooserIntent = Intent.createChooser(getIntent(activity), "")
                activity.sendBroadcast(broadcastIntent)
            } else {
                // FLAG_CANCEL_CURRENT with request code 0 cancels any earlier matching pending
                // broadcast, so each share gets a fresh sender.
                val intentSender = PendingIntent.getBroadcast(
                        activity,
                        0,
                        broadcastIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT)
                        .intentSender
                // From API 22 the chooser fires intentSender only when the user selects a target,
                // so a cancelled chooser sends no broadcast.
                chooserIntent = Intent.createChooser(getIntent(activity), "", intentSender)
            }

            activity.startActivity(chooserIntent)
        }
    };

    /**
     * Make sure to check if the invite is available (through [isAvailable]) before invoking this method.
     */
    protected abstract fun getIntent(context: Context): Intent

    /**
     * Launches this option's share UI from activity. Callers are expected to have checked
     * isAvailable first, as getIntent's contract requires.
     */
    abstract fun share(activity: Activity, analyticsTracker: Tracker)

    /**
     * @return whether this [InviteOption] is available on the current device / app install.
     */
    abstract fun isAvailable(context: Context): Boolean
}
