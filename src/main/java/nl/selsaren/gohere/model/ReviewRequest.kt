/*
 * Builds the JSON body used to post a new review. The constructor copies the review's user uuid,
 * categories, Google place id and place uuid, description, rating, shared flag and images into
 * fields named for serialization. Equality, hashing and the string form all delegate to the
 * wrapped review, so two requests are equal exactly when their reviews are.
 */
package nl.selsaren.gohere.model

import com.google.gson.annotations.SerializedName

/**
 * SC request to post a review to the gohere backend
 */
class ReviewRequest(review: Review) {
  @SerializedName("user")
  private val user: String = review.user.uuid

  @SerializedName("categories")
  private val categories: List<Category> = review.getCategories()

  /**
   * The google place id for a gohere report.
   */
  @SerializedName("google_place_id")
  private val googlePlaceId: String = review.googlePlace.googlePlaceId

  @SerializedName("google_place_uuid")
  private val googlePlaceUuid: String? = review.googlePlace.uuid

  @SerializedName("description")
  private val description: String? = review.description

  @SerializedName("rating")
  private val rating = review.rating

  @SerializedName("shared")
  private val shared = review.isShared

  @SerializedName("images")
  private val images = review.images

  private val review: Review

  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is ReviewRequest) return false
    return review == other.review
  }

  override fun hashCode(): Int {
    return review.hashCode()
  }

  override fun toString(): String {
    return "GHReviewRequest(review=$review)"
  }

  /**
   * Stores the review that equals, hashCode and toString compare against; the serialized fields
   * above were already set from the constructor parameter before this runs.
   */
  init {
    this.review = review
  }
}
