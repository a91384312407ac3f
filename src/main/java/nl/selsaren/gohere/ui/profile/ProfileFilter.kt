package nl.selsaren.gohere.ui.profile

import nl.selsaren.gohere.model.Identifiable

/**
 * Filter deciding which items are accepted.
 */
interface ProfileFilter : Identifiable {
    /**
     * @param item Item to decide whether to be accepted or not.
     * @return false if this item is not to be included.
     */
    fun accepts(item: Any): Boolean
}
