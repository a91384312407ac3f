/*
 * Builds Picasso requests for review, place and user images. Image sources are resolved through
 * fallback chains: a review uses its first image, then its place's photo URI, and a place uses its
 * photo URI, then the first review that has images. The two generic loaders pick a load call by
 * the runtime type of the source. They add placeholder and error drawables, and send null, empty
 * or unsupported sources to the no-photo drawable. Every function returns an unstarted
 * RequestCreator, so the caller still has to call into or fetch.
 */
@file:JvmName("PicassoExtensionsKt")
package nl.selsaren.gohere.extensions

import android.graphics.Bitmap
import android.net.Uri
import com.radr.app.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import java.io.File
import nl.selsaren.gohere.model.Place
import nl.selsaren.gohere.model.Review
import nl.selsaren.gohere.model.User
import nl.selsaren.gohere.ui.common.widgets.BorderTransformation
import nl.selsaren.gohere.util.PicassoPlacesRequestHandler

fun Picasso.loadReviewImage(review: Review): RequestCreator {
    // Goes through loadImage, so a review with no image and no place photo gets the no-photo
    // drawable instead of a null load.
    return loadImage(getReviewOrPlaceImageUrl(review))
}


fun Picasso.loadPlaceImage(place: Place): RequestCreator {
    // Calls plain load rather than loadImage, so no placeholder, error drawable or empty-string
    // check is added here.
    return load(getPlaceOrFirstReviewImage(place))
}


fun Picasso.loadUserImage(user: User, borderColor: Int): RequestCreator {
    // Relies on the default border width declared by loadUserImageWithBorder.
    return loadUserImageWithBorder(user, borderColor)
}

fun Picasso.loadUserImageWithBorder(user: User, borderColor: Int, borderWidth: Int = 2): RequestCreator {
    return loadCircleImageWithBorder(user.image, borderColor, borderWidth)
}

/**
 * Accepts a String, a Uri, a resource Int or a File. Anything else, including null, loads the
 * no-photo drawable with no placeholder. A valid source shows the placeholder colour while loading
 * and the no-photo drawable if loading fails.
 */
fun Picasso.loadImage(imageToLoad: Any?): RequestCreator {
    return if (imageToLoad != null) {
        when (imageToLoad) {
            is String -> {
                // An empty string goes to the no-photo drawable instead of being handed to load as
                // a path.
                if (imageToLoad.isNotEmpty()) {
                    load(imageToLoad)
                            .placeholder(R.color.placeholderColor)
                            .error(R.drawable.placeholder_no_photo)
                } else {
                    load(R.drawable.placeholder_no_photo)
                }
            }
            is Uri -> {
                // A Uri whose string form is empty is handled like an empty string.
                if (imageToLoad.toString().isNotEmpty()) {
                    load(imageToLoad)
                            .placeholder(R.color.placeholderColor)
                            .error(R.drawable.placeholder_no_photo)
                } else {
                    load(R.drawable.placeholder_no_photo)
                }
            }
            is Int -> {
                load(imageToLoad)
                        .placeholder(R.color.placeholderColor)
                        .error(R.drawable.placeholder_no_photo)
            }
            is File -> {
                load(imageToLoad)
                        .placeholder(R.color.placeholderColor)
                        .error(R.drawable.placeholder_no_photo)
            }
            else -> {
                load(R.drawable.placeholder_no_photo)
            }
        }
    } else {
        load(R.drawable.placeholder_no_photo)
    }
}

fun Picasso.loadCircleImageWithBorder(imageToLoad: Any?, borderColor: Int, borderWidth: Int): RequestCreator {

    // Uses the same type dispatch as loadImage, but with placeholder_circle as the loading
    // placeholder.
    val requestCreator: RequestCreator? = if (imageToLoad != null) {
        when (imageToLoad) {
            is String -> {
                if (imageToLoad.isNotEmpty()) {
                    load(imageToLoad)
                            .placeholder(R.drawable.placeholder_circle)
                            .error(R.drawable.placeholder_no_photo)
                } else {
                    load(R.drawable.placeholder_no_photo)
                }
            }
            is Uri -> {
                if (imageToLoad.toString().isNotEmpty()) {
                    load(imageToLoad)
                            .placeholder(R.drawable.placeholder_circle)
                            .error(R.drawable.placeholder_no_photo)
                } else {
                    load(R.drawable.placeholder_no_photo)
                }
            }
            is Int -> {
                load(imageToLoad)
                        .placeholder(R.drawable.placeholder_circle)
                        .error(R.drawable.placeholder_no_photo)
            }
            is File -> {
                load(imageToLoad)
                        .placeholder(R.drawable.placeholder_circle)
                        .error(R.drawable.placeholder_no_photo)
            }
            else -> {
                load(R.drawable.placeholder_no_photo)
            }
        }
    } else {
        load(R.drawable.placeholder_no_photo)
    }
    // The border transformation and the ARGB_8888 config are added after the dispatch. They
    // therefore apply to every branch, the no-photo fallback included.
    val circleTransform = BorderTransformation(borderColor, borderWidth)
    return (requestCreator ?: load(R.drawable.placeholder_no_photo))
            .transform(circleTransform)
            .config(Bitmap.Config.ARGB_8888)
}


/**
 * Returns null when the place has no photo URI and no review has images, for example when reviews
 * is null or every review's image list is empty.
 */
fun getPlaceOrFirstReviewImage(place: Place): String? {
    return getPlaceUrl(place)
            ?: place.reviews?.firstOrNull { !it.images.isNullOrEmpty() }
                    ?.let { getReviewImageUrl(it) }
}

private fun getPlaceUrl(place: Place): String? {
    return PicassoPlacesRequestHandler.buildPhotoUri(place.image)?.toString()
}

private fun getReviewImageUrl(review: Review): String? {
    return review.images?.firstOrNull()?.image
}

private fun getReviewOrPlaceImageUrl(review: Review): String? {
    return getReviewImageUrl(review)
            ?: getPlaceUrl(review.googlePlace)
}
