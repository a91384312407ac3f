/*
 * Gson wrapper that holds a single consent object under the key consent.
 */
package nl.selsaren.gohere.model

import com.google.gson.annotations.SerializedName

data class GHConsentResponse(
  @SerializedName("consent")
  var consent: GHConsentBody? = null
)
