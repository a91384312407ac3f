package nl.selsaren.gohere.util

import nl.selsaren.gohere.model.Category
import nl.selsaren.gohere.model.Review
import nl.selsaren.gohere.model.User

/**
 * The distinct [Category]s of all reviews.
 */
val List<Review>?.categories: Collection<Category>?
    get() = this?.map { it.categories }?.flatten()?.toSet()

/**
 * Get [User]s from the reviews that has an [User.image].
 */
val List<Review>?.usersWithImage: Collection<User>
    get() = this?.map { it.user }?.filter { it.image.isNullOrEmpty().not() }?.toSet()
            ?: emptySet()
