/*
 * Gson fills these nullable consent fields from JSON by their snake_case keys, and any key that is
 * missing leaves its field null.
 */
package nl.selsaren.gohere.model

import com.google.gson.annotations.SerializedName

data class GHConsentBody(
  @SerializedName("facebook_id")
  var facebookId: String? = null,

  @SerializedName("scope")
  var scope: String? = null,

  @SerializedName("created_date")
  var dateCreated: String? = null,

  @SerializedName("revoked_date")
  var dateRevoked: String? = null
)
