/*
 * ButterKnife binding for MainActivity.DrawerHeaderHolder. The constructor finds the header's
 * background, username and user-picture views in the given source view and stores them in the
 * holder. It also wires clicks on both the username and the picture to the holder's onUserClick.
 * unbind reverses this once, clearing the holder's views and removing both click listeners.
 */
package nl.selsaren.gohere.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.radr.app.R;

public class MainActivity$DrawerHeaderHolder_ViewBinding implements Unbinder {
    private MainActivity.DrawerHeaderHolder target;

    private View usernameClickView;
    private View userPictureClickView;

    /**
     * The click views are kept in fields so unbind can detach their listeners after target's
     * references are cleared.
     */
    public MainActivity$DrawerHeaderHolder_ViewBinding(final MainActivity.DrawerHeaderHolder target, View source) {
        this.target = target;

        View view;
        target.drawerHeader = (ImageView) source.findViewById(R.id.drawer_header_background);
        view = source.findViewById(R.id.drawer_header_username);
        target.usernameView = (TextView) view;
        usernameClickView = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that come right after an accepted
        // one, so rapid taps open the profile once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserClick();
            }
        });
        view = source.findViewById(R.id.drawer_header_user_pic);
        target.userPicture = (ImageView) view;
        userPictureClickView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserClick();
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity.DrawerHeaderHolder target = this.target;
        // A second unbind throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.drawerHeader = null;
        target.usernameView = null;
        target.userPicture = null;
        // The listeners capture target, so removing them stops the views from keeping the holder
        // reachable.
        usernameClickView.setOnClickListener(null);
        usernameClickView = null;
        userPictureClickView.setOnClickListener(null);
        userPictureClickView = null;
    }
}
