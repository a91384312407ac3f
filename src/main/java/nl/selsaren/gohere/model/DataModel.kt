package nl.selsaren.gohere.model

/**
 * Response DTO for data responses that are paginated.
 */
data class DataModel<out T>(
  val data: T,
  val total: Int,
  val nextPageToken: String?
)
