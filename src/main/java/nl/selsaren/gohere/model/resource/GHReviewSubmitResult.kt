/*
 * Lists the possible outcomes of submitting a review. Each value pairs a numeric result code from
 * 10 to 14 with a string resource for its message, and each can be looked up again from its code.
 */
package nl.selsaren.gohere.model.resource

import android.support.annotation.StringRes
import com.radr.app.R

enum class GHReviewSubmitResult(private val resultCode: Int,
                                @StringRes private val message: Int) {
  GO_HERE_SUCCESS_NO_FACEBOOK(10, R.string.review_submit_confirmation_no_facebook_success),
  GO_HERE_SUCCESS_FACEBOOK_SUCCESS(11, R.string.review_submit_confirmation_facebook_success),
  GO_HERE_SUCCESS_FACEBOOK_ERROR(12, R.string.review_submit_confirmation_facebook_error),
  ERROR(13, R.string.review_submit_error),
  LATER(14, R.string.review_submit_confirmation_offline);

  fun getResultCode() = resultCode

  fun getMessage(): Int = message

  /**
   * True for every value except ERROR, including LATER and GO_HERE_SUCCESS_FACEBOOK_ERROR.
   */
  fun isNotError(): Boolean = this != ERROR

  companion object {
    /**
     * Finds the value whose code matches, so 12 gives GO_HERE_SUCCESS_FACEBOOK_ERROR; any code
     * outside 10 to 14 makes first throw NoSuchElementException.
     */
    @JvmStatic
    fun fromResultCode(code: Int): GHReviewSubmitResult =
      GHReviewSubmitResult.values().first { it.getResultCode() == code }
  }
}
