/*
 * Connects a UserViewHolder to its row views. The constructor looks up the picture and name views
 * by id and routes clicks on the row root to onClick, and unbind undoes both.
 */
package nl.selsaren.gohere.ui.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.radr.app.R;

public class UserViewHolder_ViewBinding implements Unbinder {
    private UserViewHolder target;
    private View rootView;

    public UserViewHolder_ViewBinding(final UserViewHolder target, View source) {
        this.target = target;
        target.friendsPicture = (ImageView) source.findViewById(R.id.friend_profile_pic);
        target.friendsName = (TextView) source.findViewById(R.id.friend_name);
        rootView = source.findViewById(R.id.item_friend_root);
        // ButterKnife's debouncing listener ignores rapid repeat clicks, so a quick double tap
        // reaches onClick once.
        rootView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        UserViewHolder target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.friendsPicture = null;
        target.friendsName = null;
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
