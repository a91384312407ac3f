/*
 * Callback that receives the user of a tapped friend row.
 */
package nl.selsaren.gohere.ui.friends;

import nl.selsaren.gohere.model.User;

public interface OnFriendClickListener {
    void onFriendClicked(User user);
}
