/*
 * Builds the JSON body used to update a review that already exists. Unlike the create request, it
 * also sends the review's uuid and sends the place uuid under google_place, with no Google place
 * id. Every field is read from the review when the object is constructed. Equality, hashing and
 * the string form delegate to the wrapped review.
 */
package nl.selsaren.gohere.model

import com.google.gson.annotations.SerializedName

/**
 * SC request to update a review on the gohere backend
 */
class ReviewUpdateRequest(review: Review) {
  @SerializedName("uuid")
  private val uuid: String = review.uuid

  @SerializedName("user")
  private val user: String = review.user.uuid

  @SerializedName("categories")
  private val categories: List<Category> = review.getCategories()

  @SerializedName("google_place")
  private val googlePlace: String? = review.googlePlace.uuid

  @SerializedName("description")
  private val description: String? = review.getDescription()

  @SerializedName("rating")
  private val rating: Int = review.getRating()

  @SerializedName("shared")
  private val shared: Boolean = review.isShared()

  @SerializedName("images")
  private val images: List<Image>? = review.getImages()
  private val review: Review

  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is ReviewUpdateRequest) return false
    return review == other.review
  }

  override fun hashCode(): Int {
    return review.hashCode()
  }

  override fun toString(): String {
    return "GHReviewUpdateRequest(review=$review)"
  }

  /**
   * Keeps the review for equals, hashCode and toString; the serialized fields are initialized
   * before this block runs.
   */
  init {
    this.review = review
  }
}
