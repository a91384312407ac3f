/*
 * Builds the invite screen as a fixed Facebook share button followed by one row per InviteOption
 * that reports itself available on this device. Rows are added in the enum's declaration order.
 * Each click records analytics and opens that option's share UI. applyIconTint gives the button
 * and every row the same greyed icon on the left.
 */
package nl.selsaren.gohere.ui.invite

import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.content.res.AppCompatResources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.share.widget.ShareDialog
import com.radr.app.R
import kotlinx.android.synthetic.main.fragment_invite_friends.*
import nl.selsaren.gohere.ui.common.BaseFragment
import nl.selsaren.gohere.util.ShareLinks
import org.json.JSONObject

/**
 * All javadoc related to the actual inviting can be found at [InviteOption]
 */
class InviteFriendsFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_invite_friends, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup "Invite via Facebook" button
        inviteViaFacebookButton.apply {
            applyIconTint(this, R.drawable.ic_invite_facebook)
            setText(R.string.invite_via_facebook)
            setOnClickListener {
                // Built again on each click from the app_invite_url string.
                val shareLinkContent = ShareLinks.buildLink(getString(R.string.app_invite_url))
                // With no activity, nothing is tracked and no dialog is shown.
                activity?.let {
                    // Two tracker calls carry the same platform value, one as a Bundle parameter
                    // and one as a JSON property.
                    analyticsTracker.get().trackEventWithParams("invite_friends", Bundle().apply { putString("platform", "facebook") })
                    analyticsTracker.get().trackEventWithProperties("Invited Friends", JSONObject().apply { put("platform", "facebook") })

                    ShareDialog.show(this@InviteFriendsFragment, shareLinkContent)
                }

            }
        }

        // Setup other invite options
        val inflater = LayoutInflater.from(view.context)
        // values() keeps declaration order, and options whose isAvailable returns false get no
        // row. Each item is inflated against the container for its layout params but not attached,
        // then added explicitly; the item layout's root must be a TextView or the cast throws.
        InviteOption.values()
                .filter { it.isAvailable(view.context) }
                .forEach { option ->
                    val optionView = inflater.inflate(R.layout.item_invite_option,
                            inviteOptionsContainer,
                            false) as TextView

                    // Setup option
                    optionView.setText(option.nameRes)
                    applyIconTint(optionView, option.iconRes)
                    optionView.setOnClickListener {
                        activity?.let {
                            // share both tracks and launches, so the fragment only supplies the
                            // activity and the tracker.
                            option.share(it, analyticsTracker.get())
                        }
                    }

                    // Add option to layout
                    inviteOptionsContainer.addView(optionView)
                }
    }

    /**
     * If getDrawable returns null, tinting is skipped and the left icon is cleared; otherwise the
     * tinted drawable goes on the left at its intrinsic size, so no setBounds call is needed.
     */
    private fun applyIconTint(view: TextView, @DrawableRes iconRes: Int) {
        val drawable = AppCompatResources.getDrawable(view.context, iconRes)?.apply {
            DrawableCompat.setTint(this, ContextCompat.getColor(view.context, R.color.black_50p))
        }

        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }
}
