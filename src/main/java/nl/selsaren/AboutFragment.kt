/*
 * Shows the About screen. On creation it reports an "About" screen view to the analytics tracker,
 * then inflates fragment_about and fills each text view with annotated string resources styled by
 * setStyledText. The booking button opens WebViewActivity on the booking_affiliate_url string,
 * with booking_title as the page title.
 */
package nl.selsaren

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.radr.app.R
import kotlinx.android.synthetic.main.fragment_about.view.*
import nl.selsaren.gohere.ui.common.BaseFragment
import nl.selsaren.gohere.ui.web.WebViewActivity
import nl.selsaren.text.setStyledText

class AboutFragment: BaseFragment() {


    private lateinit var rootView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is null while the fragment is not attached, and the screen view is then not
        // reported.
        activity?.let {
            analyticsTracker.get().trackScreen(it, "About")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView must be assigned before setupViews runs, because reading a lateinit field
        // earlier throws. attachToRoot is false because the fragment manager adds the returned
        // view to the container.
        rootView = inflater.inflate(R.layout.fragment_about, container, false)
        setupViews()
        return rootView
    }

    private fun setupViews() {
        rootView.aboutBookingButtonFooter.setStyledText(R.string.about_booking_button_footer)
        rootView.aboutBookingButton.setStyledText(R.string.about_booking_button_text)
        rootView.aboutBookingButton.setOnClickListener {
            activity?.let {
                WebViewActivity.start(it, getString(R.string.booking_affiliate_url), getString(R.string.booking_title))
            }
        }
        rootView.aboutActivityText.setStyledText(R.string.about_activity_text)
        rootView.aboutSearchText.setStyledText(R.string.about_search_text)
        rootView.aboutPlacesText.setStyledText(R.string.about_list_places_text)
        rootView.aboutRateText.setStyledText(R.string.about_rate_text)
        rootView.aboutBookingText.setStyledText(R.string.about_booking_text)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
