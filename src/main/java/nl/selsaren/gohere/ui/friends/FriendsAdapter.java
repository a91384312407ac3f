/*
 * Shows a list of users in a RecyclerView, one inflated row per user, and passes row taps to the
 * listener given at construction. setFriends hands the adapter's own list and the new list to
 * ListUpdater. The item count and the row bindings read that own list.
 */
package nl.selsaren.gohere.ui.friends;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.radr.app.R;

import java.util.ArrayList;
import java.util.List;

import nl.selsaren.gohere.util.ListUpdater;
import nl.selsaren.gohere.model.User;

class FriendsAdapter extends RecyclerView.Adapter<UserViewHolder> {
    private final List<User> friends = new ArrayList<>();
    private final OnFriendClickListener listener;

    FriendsAdapter(OnFriendClickListener listener) {
        this.listener = listener;
    }

    /**
     * The friends field is final and is not reassigned or edited anywhere else here, so the rows
     * change only through this ListUpdater call.
     */
    void setFriends(List<User> friends) {
        ListUpdater.dispatchUpdates(this.friends, friends, this, new ListUpdater.IdItemCallback());
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user, parent, false);
        return new UserViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        holder.bind(friends.get(position));
    }
}
