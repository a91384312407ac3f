/*
 * Row holder for one user. ButterKnife binds its image and name views, bind fills them from a
 * User, and a tap on the row root passes the last bound user to the listener.
 */
package nl.selsaren.gohere.ui.friends;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.radr.app.R;
import com.squareup.picasso.Picasso;

import nl.selsaren.gohere.extensions.PicassoExtensionsKt;
import nl.selsaren.gohere.model.User;

class UserViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.friend_profile_pic) ImageView friendsPicture;
    @BindView(R.id.friend_name) TextView friendsName;
    private final OnFriendClickListener listener;
    private User user;

    UserViewHolder(View view, OnFriendClickListener listener) {
        super(view);
        this.listener = listener;
        ButterKnife.bind(this, view);
    }

    void bind(User user) {
        // Kept because RecyclerView reuses this holder for other rows; onClick reports whichever
        // user was bound most recently.
        this.user = user;
        Context context = itemView.getContext();
        friendsName.setText(user.getName());
        // Loads the user's image with the light gray color, scaled to friend_icon_size in both
        // dimensions, into the picture view.
        PicassoExtensionsKt.loadUserImage(Picasso.with(context), user,
                android.support.v4.content.ContextCompat.getColor(context, R.color.goHereLightGray))
                .resizeDimen(R.dimen.friend_icon_size, R.dimen.friend_icon_size)
                .into(friendsPicture);
    }

    @OnClick(R.id.item_friend_root)
    void onClick() {
        listener.onFriendClicked(user);
    }
}
