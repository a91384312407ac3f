/*
 * Declares the two profile actions, opening pictures and opening friends.
 */
package nl.selsaren.gohere.ui.profile

interface ProfileActions {
    fun openPictures()

    fun openFriends()
}
