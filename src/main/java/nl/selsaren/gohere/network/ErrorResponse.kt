/*
 * Gson model of an error body with status, message and a numeric code; code stays 0 when the key
 * is absent.
 */
package nl.selsaren.gohere.network

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("status")
    var status: String? = null,

    @SerializedName("code")
    var code: Int = 0,

    @SerializedName("message")
    var message: String? = null
) {
    companion object
}
