/*
 * Wraps one page of a server list: data holds this page, total counts every item, and
 * nextPageToken may be null.
 */
package nl.selsaren.gohere.model

/**
 * Response DTO for data responses that are paginated.
 */
data class PagedDataModel<out T>(
  val data: T,
  val total: Int,
  val nextPageToken: String?
) {
  fun getTotalCount(): Int = total

  /**
   * The data as the profile's review list, whose element type is a supertype of the payload's.
   */
  @Suppress("UNCHECKED_CAST")
  fun <R> getReviews(): R = data as R
}
