package nl.selsaren.gohere.ui.profile

import nl.selsaren.gohere.model.Identifiable

/**
 * Filter deciding which items are accepted.
 */
interface ProfileFilter : Identifiable {
    /**
     * @param item The item with this one's uuid in a newer list.
     * @return true if item has the same contents, so its row need not be bound again.
     */
    fun hasSameContents(item: Any): Boolean
}
