/*
 * Wires the Facebook login button in the home feed's login banner row. It asks for three read
 * permissions and sets the button's font. Login results are routed through the given
 * CallbackManager to the callback, which may be null.
 */
package nl.selsaren.gohere.ui.homefeed

import android.support.v7.widget.RecyclerView
import android.view.View
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.radr.app.R
import nl.selsaren.gohere.GoHereResources
import nl.selsaren.gohere.extensions.setFontResource

class LoginBannerViewHolder(itemView: View,
                            callbackManager: CallbackManager,
                            facebookCallback: FacebookCallback<LoginResult>?) : RecyclerView.ViewHolder(itemView) {

    private val facebookButton = itemView.findViewById<LoginButton>(GoHereResources.Id.facebookBannerLoginButton)

    init {
        facebookButton.setReadPermissions(
                "email",
                "user_friends",
                "user_location"
        )
        // Results reach facebookCallback only when the host activity forwards onActivityResult to
        // this same callbackManager.
        facebookButton.registerCallback(callbackManager, facebookCallback)
        facebookButton.setFontResource(R.font.font_medium)
    }
}
